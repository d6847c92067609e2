/*
 * Offers the same public methods as the bitmap font but reads no font data: the constructor
 * ignores the file name, and drawString outlines one red 8×8 box per character. The width methods
 * report 8 pixels per character, and the colour and style setters do nothing, so the fields keep
 * their initial values.
 */
package lib.Font;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class SampleFont
{
  public static final int STYLE_BOLD = 0;
  public static final int STYLE_PLAIN = 1;
  public static final int STYLE_UNDERLINED = 2;
  public int bgColor;
  public int fontColor;
  private String[][] fontData;
  public int height;
  private InputStream in;
  public int size;
  public int style = STYLE_PLAIN;
  public int[] width;

  public SampleFont(String fontFileName)
  {
    this.bgColor = 0xDFDFFF;
    this.fontColor = 0;
  }

  public void drawString(Graphics g, String text, int left, int top)
  {
    g.setColor(0xFF0000);
    for (int i = 0; i < text.length(); i++)
    {
      // Each box spans from four pixels above top to four below.
      g.drawRect(left, top - 4, 8, 8);
      left += 8;
    }
  }

  private int getBgColor()
  {
    return this.bgColor;
  }

  private int getFontColor()
  {
    return this.fontColor;
  }

  private int getStyle()
  {
    return this.style;
  }

  public void setBgColor(int RGB)
  {
  }

  public void setBgColor(int red, int green, int blue)
  {
  }

  public void setFontColor(int RGB)
  {
  }

  public void setFontColor(int red, int green, int blue)
  {
  }

  public void setStyle(int style)
  {
  }

  public int stringWidth(String str)
  {
    return str.length() * 8;
  }

  public int substringWidth(String str, int index1, int index2)
  {
    // index2 is exclusive, so ("hello", 1, 3) gives 16; out-of-range indices make substring throw.
    return str.substring(index1, index2).length() * 8;
  }

  public int substringWidth(String str, int index1)
  {
    return str.substring(index1).length() * 8;
  }
}
