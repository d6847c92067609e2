/*
 * A scrollable, word-wrapping list of text and image entries for a MIDP `Graphics` surface, with
 * an optional cursor and a vertical scroll bar. Each entry is a `ListItem` made of `LineItem`
 * rows, and each row is made of `Item` pieces, each a run of text or one image. Adding text splits
 * it at newlines and spaces and packs the pieces into rows narrower than the list; heights pass
 * upward from piece to row to entry. Navigation methods move `currentItem`, `topItem` and
 * `topPosition`, and `paint` draws from `topItem` shifted by `topPosition`. `addTextWithURL` cuts
 * links out of text into separate `TYPE_URL` entries.
 */
package lib.GraphicControls;

import dordevio.UIHandler;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Font.CopyOfSampleFont;
import lib.Resources.ImageList;
import lib.Resources.ResourcesUTF8;
import lib.Utils.Utils;

public class TextList
{
  public static final int TYPE_PLAIN = 0;
  public static final int TYPE_URL = 1;
  public static final int CURSOR_NONE = 0;
  public static final int CURSOR_RECT = 1;  
  private ImageList images;
  /**
   * Set to the given size minus 3; the scroll bar is drawn just right of `textListWidth`, and rows
   * accept content only while narrower than `textListWidth - 5`.
   */
  public int textListWidth;
  public int textListHeight;
  /**
   * A negative value selects the bitmap font; otherwise it is the size passed to `Font.getFont`
   * for text added without an explicit size.
   */
  public int fontSize;
  
  /**
   * Loaded only when `fontSize` is negative and stays null otherwise; text added with size -1 is
   * drawn with it.
   */
  private CopyOfSampleFont sampleFont = null;
    
  private boolean isStyle;
  public static ResourcesUTF8 style;
  public int cursorStyle = CURSOR_NONE;

  /**
   * Holds `ListItem` entries in display order; every index field below refers to this vector.
   */
  public Vector items;

  public Image resImage;

  /**
   * Index of the entry under the cursor; `end` sets it to -1 on an empty list.
   */
  public int currentItem = 0;
  public int topItem = 0;
  /**
   * Pixel offset of the top edge of `topItem` from the top of the view, zero or negative when that
   * entry is partly scrolled out; `drawItems` and the scroll bar both read it.
   */
  public int topPosition = 0;
  
    

  /**
   * For example, `w` = 100 and `h` = 80 give a 97 by 77 text area. `fontSize` < 0 loads the bitmap
   * font.
   */
  public TextList (int w, int h, int fontSize, int cursorStyle, ImageList images)
  {
    textListWidth = w - 3;
    textListHeight = h - 3;
    this.fontSize = fontSize;
    this.cursorStyle = cursorStyle;
    this.images = images;
    // a negative font size selects the bitmap font
    if (fontSize < 0)
      sampleFont = new CopyOfSampleFont("/fonts/font.bin");
    items = new Vector();
  }
  
  /**
   * Adds the image to entry `itemIndex` when that entry exists, otherwise appends a new entry.
   * Nothing happens without an image list or with an index outside it.
   */
  public void addImage (int imageIndex, int itemIndex)
  {
    if (images != null && imageIndex > -1)
    if (imageIndex < images.getSize())
    if (itemIndex < items.size())
      ((ListItem)items.elementAt(itemIndex)).addImage(imageIndex);
    else
      addImage(imageIndex);
  }

  public void addImage (int imageIndex)
  {
    if (images != null && imageIndex > -1)
    if (imageIndex < images.getSize())
    {
      items.addElement(new ListItem());
      ((ListItem)items.lastElement()).addImage(imageIndex);
    }
  }

  /**
   * Same as the indexed form above but for a ready `Image`, with no range check on the image.
   */
  public void addImage (Image image, int itemIndex)
  {
    if (itemIndex < items.size())
      ((ListItem)items.elementAt(itemIndex)).addImage(image);
    else
      addImage(image);
  }

  public void addImage (Image image)
  {
    items.addElement(new ListItem());
    ((ListItem)items.lastElement()).addImage(image);
  }

  public void addItem ()
  {
    items.addElement(new ListItem());
  }
  
  /**
   * Empty text is ignored. An index past the end must equal `items.size()`, because the freshly
   * appended entry is then looked up at `itemIndex`. A size of -1 routes the text to the bitmap
   * font and ignores colour and style.
   */
  public void addText (String text, int color, int bgColor, int style, int size, int itemIndex)
  {
    if (text.length() > 0)
    if (itemIndex < items.size())
      if (size == -1)
        ((ListItem)items.elementAt(itemIndex)).addText(text, sampleFont);
      else        
        ((ListItem)items.elementAt(itemIndex)).addText(text, color, bgColor, style, size);
    else
    {
    items.addElement(new ListItem());
      if (size == -1)
        ((ListItem)items.elementAt(itemIndex)).addText(text, sampleFont);
    else
      ((ListItem)items.elementAt(itemIndex)).addText(text, color, bgColor, style, size);
    }
  }

  /**
   * Appending at `items.size()` always creates a new entry.
   */
  public void addText (String text, int color, int bgColor, int style, int size)
  {
    addText(text, color, bgColor, style, size, items.size());
  }

  public void addText (String text, int itemIndex)
  {
    addText(text, UIHandler.textcolorp, 0xffffff, Font.STYLE_PLAIN, fontSize, itemIndex);
  }

  public void addText (String text)
  {
    addText(text, UIHandler.textcolorp, 0xffffff, Font.STYLE_PLAIN, fontSize);
  }
  
  public void addTextWithURL (String text, int color, int bgColor, int style, int size, int itemIndex)
  {
    if (text.length() > 0)
    {
      int urlIndex = text.toLowerCase().indexOf("http://");
      if (urlIndex == -1)
        urlIndex = text.toLowerCase().indexOf("https://");
      if (urlIndex == -1)
        urlIndex = text.toLowerCase().indexOf("ftp://");
      if (urlIndex == -1)
        urlIndex = text.toLowerCase().indexOf("mailto:");
      if (urlIndex == -1)
        urlIndex = text.toLowerCase().indexOf("www.");
      
      if (urlIndex > -1)
      { 
        String temp = text;
        // The character just before the link is dropped, as it is taken to be a separator. A link
        // at index 1 loses its one leading character and no text entry is made for it.
        if (urlIndex > 1)
        {
          temp = temp.substring(0, urlIndex - 1);
          addTextWithURL(temp, color, bgColor, style, size, itemIndex);
        }
        
        temp = text.substring(urlIndex);
        // find the end of the URL
        int splitIndex;
        // The link runs while the characters are in '-'..':' (which includes '.', '/', digits and
        // ':'), '@'..'Z', 'a'..'z', or are one of ? = _ & %; the first other character, such as a
        // space, ends it.
        for (splitIndex = 0; splitIndex < temp.length(); splitIndex++)
        {
          char ch = temp.charAt(splitIndex);
          if ((ch < '-' || ch > ':') && (ch < '@' || ch > 'Z') && (ch < 'a' || ch > 'z') && 
            ch != '?' && ch != '=' && ch != '_' && ch != '&' && ch != '%')
            break;
        }
        if (splitIndex > -1)
        {
          addURL(temp.substring(0, splitIndex), bgColor);
          temp = temp.substring(splitIndex);
          // The remainder goes to a new entry; if it is empty, the recursion adds nothing.
          addTextWithURL(temp, color, bgColor, style, size, items.size());
        }
        else
          addURL(temp, bgColor);        
      }
      else
        addText(text, color, bgColor, style, size, itemIndex);
    }    
  }

  /**
   * Uses the list's default colours and font size and starts a new entry.
   */
  public void addTextWithURL (String text)
  {
    addTextWithURL(text, UIHandler.textcolorp, 0xffffff, Font.STYLE_PLAIN, fontSize, items.size());
  }

  /**
   * Each URL is its own TYPE_URL item, drawn blue (0xff) and underlined at the list's font size;
   * the bitmap font draws it in its own colour.
   */
  public void addURL (String URL, int bgColor)
  {
    items.addElement(new ListItem());
    ((ListItem)items.lastElement()).type = TYPE_URL;
    if (fontSize < 0)
      ((ListItem)items.lastElement()).addText(URL, sampleFont);
    else
      ((ListItem)items.lastElement()).addText(URL, 0xff, bgColor, Font.STYLE_UNDERLINED, fontSize);
  }

  /**
   * Resets the scroll state with the contents, so the next paint starts from the top.
   */
  public void clear ()
  {
    items.removeAllElements();
    topPosition = 0;
    topItem = 0;
    currentItem = 0;
  }

  /**
   * Only the vector changes; `currentItem`, `topItem` and `topPosition` keep their values.
   */
  public void deleteItem (int index)
  {
    items.removeElementAt(index);    
  }

  /**
   * Moves the cursor one entry down, or scrolls through an entry taller than the view.
   * `getItemsHeight(topItem, currentItem) + topPosition` is the bottom edge of the cursor entry,
   * measured from the top of the view.
   */
  public void down ()
  {
    if (currentItem < items.size())
    {
      // The cursor advances only while its entry ends inside the view and is not the last one.
      if ((getItemsHeight(topItem, currentItem) + topPosition) < textListHeight && currentItem < items.size() - 1)
      {
        currentItem++;
      }
      // When the cursor entry reaches the bottom, an entry taller than the view scrolls 24 px at a
      // time, so it can be read piece by piece. Otherwise the view scrolls so that the entry's
      // bottom sits 2 px above the view's bottom.
      if ((getItemsHeight(topItem, currentItem) + topPosition) >= textListHeight)
        if (((ListItem)items.elementAt(currentItem)).height + topPosition > textListHeight)
        {
          topPosition -= 24;
          // Stops the 24 px step once the tall entry's end would come up too far, setting `height
          // + topPosition` to `textListHeight - 2`.
          if (((ListItem)items.elementAt(currentItem)).height + topPosition < textListHeight)
            topPosition = textListHeight - ((ListItem)items.elementAt(currentItem)).height - 2;
        }
        else
          if (getItemsHeight(topItem, currentItem) + topPosition == textListHeight)
          {
            // The entry ended exactly on the bottom edge, so the cursor takes one more step before
            // scrolling.
            if (currentItem < items.size() - 1)
              currentItem++;
            if (((ListItem)items.elementAt(currentItem)).height + topPosition > textListHeight)
              topPosition -= 24;
            else
              topPosition -= getItemsHeight(topItem, currentItem) + topPosition - textListHeight + 2;
          }
          else
            topPosition -= getItemsHeight(topItem, currentItem) + topPosition - textListHeight + 2;

      // Drops entries that are fully scrolled out above and adds their height back to
      // `topPosition`, so nothing moves on screen. For example, -35 with a 30 px entry becomes -5
      // with the next entry on top. Heights of 30 and view 77, with the cursor moving to entry 2
      // from the top, give an offset of -15.
      while ((((ListItem)items.elementAt(topItem)).height + topPosition <= 0) && (topItem < items.size() - 1))
      {
        topPosition += ((ListItem)items.elementAt(topItem)).height;
        topItem++;
      }
    }
  }

  /**
   * `paintY` already includes `topPosition`, so `tmpY` recovers the unscrolled start. `paintY -
   * tmpY` is then each entry's position relative to the view top, and drawing stops at the first
   * entry that starts at or below the bottom edge.
   */
  private void drawItems (Graphics g, int paintX, int paintY)
  {
    paintY += 2;
    if (!items.isEmpty())
    {
    int item = topItem;
    int tmpY = paintY - topPosition;
    while (paintY - tmpY < textListHeight & item < items.size())
    {
      // The cursor is a filled band in the cursor colour, drawn before the entry so the text sits
      // on top. Gray lines frame it on four sides with the corners left open.
      if (item == currentItem & cursorStyle == CURSOR_RECT)
      {
        g.setColor(UIHandler.cursorcolorp);
        g.fillRect(paintX + 3, paintY, textListWidth - 6, ((ListItem)items.elementAt(item)).height);        
        
        g.setColor(0xB4B4B4);
        g.drawLine(paintX + 2, paintY, paintX + 2, paintY + ((ListItem)items.elementAt(item)).height - 1);

        g.drawLine(paintX + 3, paintY - 1, paintX + textListWidth - 4, paintY - 1);
        g.drawLine(paintX + 3, paintY + ((ListItem)items.elementAt(item)).height, paintX + textListWidth - 4, paintY + ((ListItem)items.elementAt(item)).height);

        g.drawLine(paintX + textListWidth - 3, paintY, paintX + textListWidth - 3, paintY + ((ListItem)items.elementAt(item)).height - 1);

      }
      ((ListItem)items.elementAt(item)).paint(g, paintX, paintY);
      paintY = paintY + ((ListItem)items.elementAt(item)).height;
      item++;
    }
    }
  }

  /**
   * Draws a track just right of the text area and, when the content is taller than the view, a
   * thumb whose size and place follow the content.
   */
  private void drawScrollBar (Graphics g, int paintX, int paintY)
  {
    int scrollBarX = paintX + 1 + textListWidth;
    g.setColor(0xff0000);
    // paintX and paintY are the list's top-left, as passed to paint.
    g.drawRect(scrollBarX - 1, paintY + 1, 4, textListHeight);

    
    g.setColor(0xE6FF14);
    g.drawRect(scrollBarX, paintY + 1, 1, textListHeight);

    if (!items.isEmpty())
    {
    // `scale` is the content-to-view height ratio in thousandths. For example, 154 px of content
    // in a 77 px view gives 2000, a 38 px thumb, and a thumb moved 15 px down after 30 px of
    // scrolling.
    int scale = getItemsHeight(0, items.size() - 1) * 1000 / textListHeight;
    // The thumb offset is the pixels above the view, which are the heights before `topItem` minus
    // `topPosition`, divided by the ratio.
    int scrollBarY = paintY + 1;
    if (scale != 0)
    scrollBarY += (-topPosition + this.getItemsHeight(0, topItem) - ((ListItem)items.elementAt(topItem)).height) * 1000 / scale;
    
    int scrollBarHeight = 0;
    if (scale != 0)
      scrollBarHeight = textListHeight * 1000 / scale;
    // A thumb at least as tall as the track means everything fits, so only the track is drawn.
    if ( scrollBarHeight < textListHeight)
    {
      g.setColor(0xAAC8FA);
      g.fillRect(scrollBarX, scrollBarY, 2,  scrollBarHeight);
      g.setColor(0x6482B4);
      g.fillRect(scrollBarX + 1, scrollBarY, 1,  scrollBarHeight);
      
      g.setColor(100, 100, 100);
      g.drawRect(scrollBarX - 1, scrollBarY, 3, scrollBarHeight);
    }
    }
  }

  /**
   * Puts the cursor on the last entry. If the content is taller than the view, it aligns that
   * entry's bottom 2 px above the view's bottom; otherwise `topPosition` keeps its value.
   */
  public void end()
  {
    topItem = 0;
    currentItem = items.size() - 1;
    if (getItemsHeight(0, currentItem) > textListHeight)
    {
      // Example: four 30 px entries in a 77 px view give 77 - 120 - 2 = -45; the loop then makes
      // entry 1 the top entry at -15.
      topPosition = textListHeight - getItemsHeight(0, currentItem) - 2;
      while (((ListItem)items.elementAt(topItem)).height + topPosition <= 0 & topItem < items.size() - 2)
      {
        topPosition += ((ListItem)items.elementAt(topItem)).height;
        topItem++;
      }
    }
  }

  /**
   * Returns the raw text added to the entry (images add nothing), or an empty string for an index
   * out of range.
   */
  public String getItemText (int index)
  {
    if (index > -1 && index < items.size())
      return ((ListItem)items.elementAt(index)).text;
    return "";
  }
  
  /**
   * An index out of range throws from `Vector.elementAt`.
   */
  public int getItemType (int index)
  {
    return ((ListItem)items.elementAt(index)).type;
  }

  /**
   * Both bounds are inclusive, and `from` > `to` gives 0, as with `(0, -1)` on an empty list.
   */
  private int getItemsHeight (int from, int to)
  {
    int height = 0;
    for (int i = from; i <= to; i++)
      height = height + ((ListItem)items.elementAt(i)).height;
    return height;
  }

  public void home ()
  {
    topPosition = 0;
    currentItem = 0;
    topItem = 0;
  }

  /**
   * Inserts before `index`, shifting later entries; `index` must lie within 0..`items.size()`. The
   * scroll indices are not adjusted.
   */
  public void insertImage (int imageIndex, int index)
  {
    if (images != null && imageIndex > -1)
    if (imageIndex < images.getSize())
    {
      items.insertElementAt(new ListItem(), index);
      ((ListItem)items.elementAt(index)).addImage(imageIndex);
    }
  }

  public void insertImage (Image image, int index)
  {
    items.insertElementAt(new ListItem(), index);
    ((ListItem)items.elementAt(index)).addImage(image);
  }

  /**
   * Unlike `addText`, this always creates an entry, even for empty text, and always uses the
   * list's default font settings.
   */
  public void insertText (String text, int index)
  {
    items.insertElementAt(new ListItem(), index);
    if (fontSize < 0)
      ((ListItem)items.elementAt(index)).addText(text, sampleFont);
    else
      ((ListItem)items.elementAt(index)).addText(text, UIHandler.textcolorp, 0xffffff, Font.STYLE_PLAIN, fontSize);
  }

  /**
   * Does nothing unless the content is taller than the view less 5 px. Otherwise it scrolls a full
   * view height, or only as far as needed to bring the last entry's bottom to the view's bottom.
   */
  public void pageDown ()
  {
    if (getItemsHeight(0, items.size() - 1) > textListHeight - 5)
    {
    // At least two view heights of content remain from the top entry, so a whole page can be
    // skipped.
    if (getItemsHeight(topItem, items.size() - 1) + topPosition >= textListHeight * 2)
    {
      topPosition -= textListHeight;
      while (((ListItem)items.elementAt(topItem)).height + topPosition < 0 & topItem < items.size() - 2)
      {
        topPosition += ((ListItem)items.elementAt(topItem)).height;
        topItem++;
      }
    }
    else
    {
      // Example: four 30 px entries in a 77 px view, from the top, give -43. The loop below makes
      // entry 1 the top at -13, then the cursor walks to entry 3, which becomes the top at 0.
      topPosition -= getItemsHeight(topItem, items.size() - 1) + topPosition - textListHeight;
      
      while (((ListItem)items.elementAt(topItem)).height + topPosition <= 0 & topItem < items.size() - 2)
      {
        topPosition += ((ListItem)items.elementAt(topItem)).height;
        topItem++;
      }
    }
    // The cursor moves to the first item reaching past the bottom edge, and that item then becomes
    // the top item, shown from its top.
    while (topPosition + getItemsHeight(topItem, currentItem) < textListHeight & currentItem < items.size())
      currentItem++;
    topItem = currentItem;
    topPosition = 0;
    }
  }

  /**
   * Moves the top entry back until the entries from it to the old top entry fill at least the view
   * height. The cursor lands on the new top entry.
   */
  public void pageUp ()
  {
    int oldTopItem = topItem;
    if (getItemsHeight(0, topItem) > textListHeight)
    {
    topPosition = 0;
    // Example: 30 px entries with top entry 3 and view 77: 30 and 60 are below 77, 90 is not, so
    // entry 1 becomes the top entry.
    while (getItemsHeight(topItem, oldTopItem) < textListHeight & topItem > 0)  
      topItem--;
    }
    else
    {
      // Everything up to the current top fits in one view, so this jumps straight to the start.
      topPosition = 0;
      topItem = 0;
    }
    currentItem = topItem;
  }
  
  /**
   * Clips to the list area plus the scroll bar column, draws the background, entries and scroll
   * bar, then restores the caller's clip before drawing the frame.
   */
  public void paint (Graphics g, int x, int y)
  {
      g.setColor(UIHandler.backcolorp);

      // The caller's clip is saved so it can be restored, leaving later drawing unaffected.
      int clipX = g.getClipX();
      int clipY = g.getClipY();
      int clipWidth = g.getClipWidth();
      int clipHeight = g.getClipHeight();
        
      g.setClip(x + 1, y + 1, textListWidth + 3, textListHeight + 3);
      
      g.fillRect(x, y, textListWidth, textListHeight);
      
      // The wallpaper is loaded from the resource on every paint; if loading fails, the background
      // fill already drawn stays.
      if (UIHandler.backgroundpic)
      {
        String wallpaper = "/images/wallpaper.png";
        try {
          Image image = Image.createImage(wallpaper);
          g.drawImage(image, x, y, 0);
        } catch (IOException e) {
          // draw without wallpaper
        }
      }
      else
      {
        g.setColor(UIHandler.backcolorp);
        g.fillRect(x, y, textListWidth, textListHeight + 3);
      }
    
    // The extra pixel matches the inset of the frame drawn below, and `topPosition` shifts every
    // entry up by the scrolled amount.
    drawItems(g, x + 1, y + 1 + topPosition);
    drawScrollBar(g, x, y);
    
    g.setClip(clipX, clipY, clipWidth, clipHeight);    
    g.setColor(100, 100, 100);
    g.drawRect(x + 1, y + 1, textListWidth + 2, textListHeight);
  }

  /**
   * Existing entries keep the rows they were wrapped into at the old width. The image list is left
   * as it was, and the bitmap font is only reloaded, never cleared.
   */
  public void setAttributes (int w, int h, int fontSize, int cursorStyle, ImageList images)
  {
    textListWidth = w - 3;
    textListHeight = h - 3;
    this.fontSize = fontSize;
    this.cursorStyle = cursorStyle;
    if (fontSize < 0)
      sampleFont = new CopyOfSampleFont("/fonts/font.bin");
  }

  public void setImageList (ImageList imageList)
  {
    images = imageList;
  }

  /**
   * Moves the cursor to the entry above while that entry is still on screen. Otherwise it scrolls
   * a partly hidden top entry down by 24 px, clamped at 0, or brings the previous entry in as the
   * new top. Nothing happens at the very start.
   */
  public void up ()
  {
    if (currentItem > 0 || topPosition < 0)
    if (currentItem > topItem)
      currentItem--;
    else
      if (topPosition < 0)
      {
        topPosition += 24;
        if (topPosition > 0)
          topPosition = 0;
      }
      else
      {
        // A previous entry taller than the view is shown from its bottom, so scrolling up
        // continues through it in 24 px steps.
        topPosition = 0;
        topItem--;
        currentItem--;
          if (((ListItem)items.elementAt(currentItem)).height > textListHeight)
          topPosition = textListHeight - ((ListItem)items.elementAt(currentItem)).height;
      }
  }
    
  /**
   * One list entry: a stack of rows whose heights are summed into `height` after every addition.
   * `text` keeps the raw text for `getItemText`.
   */
  private class ListItem
  {
    public String text = "";
    public int height = 0;
    public int type = TYPE_PLAIN;
    /**
     * `LineItem` rows, top to bottom; new content always goes into the last row.
     */
    private Vector lines;
        
    public ListItem()
    {
      lines = new Vector();
    }
        
    /**
     * Starts a row if there is none, and opens a new row when the image does not fit in the last
     * one.
     */
    public void addImage (int imageIndex)
    {
        if (lines.isEmpty())
          lines.addElement(new LineItem());          
        if (!((LineItem)lines.lastElement()).addImage(imageIndex))
        {
          lines.addElement(new LineItem());
          ((LineItem)lines.lastElement()).addImage(imageIndex);
        }
        getHeight();
      }

    public void addImage (Image image)
    {
      if (lines.isEmpty())
        lines.addElement(new LineItem());
      if (!((LineItem)lines.lastElement()).addImage(image))
      {
        lines.addElement(new LineItem());
        ((LineItem)lines.lastElement()).addImage(image);
      }
      getHeight();
    }
    
    /**
     * Wraps text drawn with the bitmap font. The text is split into newline-separated segments,
     * and each segment into space-separated words that are packed into rows.
     */
    public void addText (String text, CopyOfSampleFont sampleFont)
    {
      this.text += text;
      if (lines.isEmpty())
        lines.addElement(new LineItem());
      
      // A CRLF turns into two newlines and a lone CR into one newline before splitting.
      text = Utils.replace(text, "\r\n", "\n\n");
      text = Utils.replace(text, "\r", "\n");
      String[] strings = Utils.splitString(text, "\n");
      for (int i = 0; i < strings.length; i++)
      {
        if (!strings[i].equals(""))
        {
          // Text with several segments starts each non-empty segment on a new row. Text with a
          // single segment continues the last row, so successive calls flow together.
          if (strings.length > 1)
            lines.addElement(new LineItem());
          String[] words = Utils.splitString(strings[i], " ");

          for (int j = 0; j < words.length; j++)
          {
            // Each word carries a trailing space. A word that does not fit opens a new row, and an
            // empty word coming from doubled spaces becomes a lone space there.
            if (!((LineItem)lines.lastElement()).addText(words[j] + " ", sampleFont))
            {
              lines.addElement(new LineItem());
              if (words[j].length() == 0)
              {
                ((LineItem)lines.lastElement()).addText(" ", sampleFont);
              }
              else
              {
                if (!((LineItem)lines.lastElement()).addText(words[j] + " ", sampleFont))
                {
                  // the word is wider than a line: break it into pieces
                  String[] word = Utils.splitString(words[j], sampleFont, textListWidth - 10);
                  for (int k = 0; k < word.length; k++)
                  {
                    if (!((LineItem)lines.lastElement()).addText(word[k], sampleFont))
                    {
                      lines.addElement(new LineItem());
                      ((LineItem)lines.lastElement()).addText(word[k], sampleFont);
                    }
                  }
                  ((LineItem)lines.lastElement()).addText(" ", sampleFont);
                }
              }
            }
          }
        }
        else
        {
          // An empty segment becomes a row holding one space, so it keeps a line's height.
          lines.addElement(new LineItem());
          ((LineItem)lines.lastElement()).addText(" ", sampleFont);
        }
      }
      getHeight();
    }
    
    /**
     * Same wrapping as the bitmap-font version, measured with the system font of the given style
     * and size.
     */
    public void addText (String text, int color, int bgColor, int style, int size)
    {
      this.text += text;
      if (lines.isEmpty())
        lines.addElement(new LineItem());
      
      text = Utils.replace(text, "\r\n", "\n\n");
      text = Utils.replace(text, "\r", "\n");
      String[] strings = Utils.splitString(text, "\n");
      for (int i = 0; i < strings.length; i++)
      {
        if (!strings[i].equals(""))
        {
          if (strings.length > 1)
            lines.addElement(new LineItem());
          String[] words = Utils.splitString(strings[i], " ");

          for (int j = 0; j < words.length; j++)
          {
            if (!((LineItem)lines.lastElement()).addText(words[j] + " ", color, bgColor, style, size))
            {
              lines.addElement(new LineItem());
              if (words[j].length() == 0)
              {
                ((LineItem)lines.lastElement()).addText(" ", color, bgColor, style, size);
              }
              else
              {
                if (!((LineItem)lines.lastElement()).addText(words[j] + " ", color, bgColor, style, size))
                {
                  // the word is wider than a line: break it into pieces
                  String[] word = Utils.splitString(words[j], Font.getFont(Font.FACE_SYSTEM, style, size), textListWidth - 10);
                  for (int k = 0; k < word.length; k++)
                  {
                    if (!((LineItem)lines.lastElement()).addText(word[k], color, bgColor, style, size))
                    {
                      lines.addElement(new LineItem());
                      ((LineItem)lines.lastElement()).addText(word[k], color, bgColor, style, size);
                    }
                  }
                }
              }
            }
          }
        }
        else
        {
          lines.addElement(new LineItem());
          ((LineItem)lines.lastElement()).addText(" ", color, bgColor, style, size);
        }
      }
      getHeight();
    }

    /**
     * Recomputed after every addition, because the scrolling code in `TextList` reads `height`
     * directly.
     */
    private void getHeight ()
    {
      height = 0;
      for (int i = 0; i < lines.size(); i++)
        height += ((LineItem)lines.elementAt(i)).height;
    }

    public void paint (Graphics g, int x, int y)
    {
      // The 3 px indent keeps content clear of the cursor frame's left edge.
      x += 3;
      if (!lines.isEmpty())
      {
        for (int i = 0; i < lines.size(); i++)
        {
          ((LineItem)lines.elementAt(i)).paint(g, x, y);
          y += ((LineItem)lines.elementAt(i)).height;
        }                
      }
    }
   }

  /**
   * One row of pieces laid out left to right. `width` is their total width, and `height` is the
   * tallest piece. Every piece's height is raised to the row height so that `Item.paint` puts all
   * pieces on a common bottom line.
   */
  private class LineItem
  {
    public int width = 0;
    public int height = 0;
    private Vector items;
    public LineItem()
    {
      items = new Vector();
    }
        
    /**
     * Every indexed image has the image list's single width and height.
     */
    public boolean addImage (int imageIndex)
    {
      // Content fits only while the new total stays strictly below `textListWidth - 5`. For
      // example, with a width of 97 the limit is 92: a row 80 px wide rejects a 12 px piece.
      if (width + images.getWidth() < textListWidth - 5)
      {
        width += images.getWidth();
        items.addElement(new Item(imageIndex));
        // A taller piece raises the row and every earlier piece; otherwise the new piece takes the
        // existing row height.
        if (height < images.getHeight())
        {
          height = images.getHeight();
          for (int i = 0; i < items.size(); i++)
            if (((Item)items.elementAt(i)).height < height)
              ((Item)items.elementAt(i)).height = height;
        }
        else
          ((Item)items.lastElement()).height = height;
        return true;
      }       
      return false;
    }

    public boolean addImage (Image image)
    {
      if (width + image.getWidth() < textListWidth - 5)
      {
        width += image.getWidth();
        items.addElement(new Item(image));
        if (height < image.getHeight())
        {
          height = image.getHeight();
          for (int i = 0; i < items.size(); i++)
            if (((Item)items.elementAt(i)).height < height)
              ((Item)items.elementAt(i)).height = height;
        }
        else
          ((Item)items.lastElement()).height = height;        
        return true;
      }
      return false;
    }

    public boolean addText (String text, CopyOfSampleFont sampleFont)
    {
      if (width + sampleFont.stringWidth(text) < textListWidth - 5)
      {
        width += sampleFont.stringWidth(text);
        items.addElement(new Item(text, sampleFont));
        if (height < sampleFont.height)
        {
          height = sampleFont.height;
          for (int i = 0; i < items.size(); i++)
            if (((Item)items.elementAt(i)).height < height)
              ((Item)items.elementAt(i)).height = height;
        }
        else
          ((Item)items.lastElement()).height = height;
        return true;
      }
      return false;
    }

    /**
     * Returns false without changing the row when the text does not fit, leaving the caller to
     * open a new row.
     */
    public boolean addText (String text, int color, int bgColor, int style, int size)
    {
      Font font = Font.getFont(Font.FACE_SYSTEM, style, size);
      if (width + font.stringWidth(text) < textListWidth - 5)
      {
        width += font.stringWidth(text);
        items.addElement(new Item(text, color, bgColor, style, size));
        if (height < font.getHeight())
        {
          height = font.getHeight();
          for (int i = 0; i < items.size(); i++)
            if (((Item)items.elementAt(i)).height < height)
              ((Item)items.elementAt(i)).height = height;
        }
        else
          ((Item)items.lastElement()).height = height;
        font = null;
        return true;
      }
      font = null;
      return false;
    }

    public void paint (Graphics g, int x, int y)
    {
      if (!items.isEmpty())
      {
      for (int i = 0; i < items.size(); i++)
      {
        ((Item)items.elementAt(i)).paint(g, x, y);
        x += ((Item)items.elementAt(i)).width;
      }
      }
    }
  }

  /**
   * One piece of a row, which is exactly one of: an `Image`, an index into the image list,
   * bitmap-font text, or system-font text. `paint` checks them in that order.
   */
  private class Item
  {
    public String text = null;
    public int fontColor;
    public int bgColor;
    public int fontStyle;
    public int fontSize;
    public Image image = null;
    public int imageIndex = -1;
    private CopyOfSampleFont sampleFont = null;
    private String upr;
    /**
     * `width` and `height` start as the natural size; `LineItem` may later raise `height` to the
     * row height.
     */
    public int width;
    public int height;

    /**
     * `sampleFont` must be non-null, as it is measured here.
     */
    public Item (String text, CopyOfSampleFont sampleFont)
    {
      this.text = text;
      this.sampleFont = sampleFont;
      width = sampleFont.stringWidth(text);
      height = sampleFont.height;
    }

    public Item (String text, int fontColor, int bgColor, int fontStyle, int fontSize)
    {
      this.text = text;
      this.fontColor = fontColor;
      this.bgColor = bgColor;
      this.fontStyle = fontStyle;
      this.fontSize = fontSize;
      Font font = Font.getFont(Font.FACE_SYSTEM, fontStyle, fontSize);
      width = font.stringWidth(text);
      height = font.getHeight();    
      font = null;
    }
   
    public Item (int imageIndex)
    {
      this.imageIndex = imageIndex;
      width = images.getWidth();
      height = images.getHeight();
    }
   
    public Item (Image image)
    {
      this.image = image;
      width = image.getWidth();
      height = image.getHeight();
    }
   
    /**
     * Each kind is drawn at `y + height - naturalHeight`, so a shorter piece sits on the bottom of
     * its taller row.
     */
    public void paint (Graphics g, int x, int y)
    {
      if (image != null)
      {
        g.drawImage(image, x, y + height - image.getHeight(), Graphics.TOP | Graphics.LEFT);
        x += image.getWidth();
      }
      else
        if (images != null && imageIndex > -1 && imageIndex < images.getSize())
            {
              images.drawImage(g, imageIndex, x, y + height - images.getHeight());
              x += images.getWidth();
            }
          else
        if (text != null)
          if (sampleFont != null)
            sampleFont.drawString(g, text, x, y + height - sampleFont.height);
          else
          {
            Font font = Font.getFont(Font.FACE_SYSTEM, fontStyle, fontSize);
            g.setFont(font);
            // white background is treated as transparent
            if (bgColor != 0xffffff)
            {
              g.setColor(bgColor);
              g.fillRect(x, y + height - font.getHeight(), font.stringWidth(text), font.getHeight());
            }
            g.setColor(fontColor);
            g.drawString(text, x, y + height - font.getHeight(), Graphics.TOP | Graphics.LEFT);
            font = null;
          }
    }
  }
}
