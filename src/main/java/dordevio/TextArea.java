/*
 * A text list that shows IRC-formatted lines. addIRCText cuts a message at the bold, colour,
 * reverse and underline control characters. Each plain run goes out with the style and colours in
 * force at that point, either to the emotions handler for smiley substitution or to
 * addTextWithURL. buffer drops the oldest item once the count passes the configured limit and
 * shifts the scroll indices to match; clear resets the items and all indices.
 */
package dordevio;

import javax.microedition.lcdui.Font;

import lib.GraphicControls.TextList;

public class TextArea extends TextList {
    
    private int buffer;
    private UIHandler uihandler;
    
    public TextArea(int textListWidth, int textListHeight, int fontSize, int cursorStyle, int buffer, UIHandler uihandler) {
        
        // Call the constructor
        super(        
                textListWidth,                  // list width
                textListHeight,                 // list height
                fontSize,                       // font size
                cursorStyle,                    // cursor style
                uihandler.emotions.smilesList     // icons for smiles
                );

        this.buffer = buffer;
        this.uihandler = uihandler;
    }
    
    
    public void addIRCText(String text, int fontColor, int bgColor, int fontStyle, int fontSize, int textIndex, boolean smiles) {
        
        // Maps an IRC colour number to a getColor palette index; for example IRC 4 gives index 9,
        // which is 0xFF4444.
        int IRCColors[] = {15, 0, 4, 2, 9, 1, 5, 3, 11, 10, 6, 14, 12, 13, 8, 7};
        
        for (int i = 0; i < text.length(); i++) {
            char currentSymbol = text.charAt(i);
            boolean hasTags = 
                    (currentSymbol == '\002') | // Bold
                    (currentSymbol == '\003') | // Colors
                    (currentSymbol == '\026') | // Reversed
                    (currentSymbol == '\037');  // UnderLine
            if (hasTags) {
                // Text before the control character is flushed with the formatting that held
                // before it, so the change applies only to what follows.
                if (!text.substring(0, i).equals("")) {
                    if (smiles)
                        uihandler.emotions.addTextWithSmiles(this, text.substring(0, i), fontColor, bgColor, fontStyle, fontSize, textIndex);
                    else
                        addTextWithURL(text.substring(0, i), fontColor, bgColor, fontStyle, fontSize, textIndex);
                }
                // The flushed prefix and the control character are dropped, and i becomes -1 so
                // the loop's increment restarts scanning at position 0 of the remaining text.
                text = text.substring(i+1);
                i = -1;
                switch (currentSymbol) {
                    case '\002':
                        // XOR toggles, so a second \002 turns bold off again.
                        fontStyle ^= Font.STYLE_BOLD;
                        break;
                    case '\003':
                        // Reads "fg[,bg]" digits after the colour code, at most two each. For
                        // "4,12hi", fg is "4", bg is "12" and the text becomes "hi".
                        String fg = null, bg = null;
                        int j = 0;
                        while (j < text.length()) {
                            char c = text.charAt(j);
                            // A third digit ends the number: "\003123x" gives fg "12" and leaves
                            // "3x" as text.
                            if (c != ',' && (!Character.isDigit(c) || j == 2)) {
                                if (j != 0) {
                                    if (fg == null) {
                                        fg = text.substring(0, j);
                                    } else {
                                        bg = text.substring(0, j);
                                    }
                                    text = text.substring(j);
                                }
                                break;
                            }
                            if (c == ',' && fg != null) {
                                if (j != 0) {
                                    bg = text.substring(0, j);
                                    text = text.substring(j);
                                }
                                break;
                            } else if( c == ',' ) {
                                if (j != 0) {
                                    fg = text.substring(0, j);
                                    if (j != text.length() - 1 && Character.isDigit(text.charAt(j + 1))) {
                                        text = text.substring(j+1);
                                        j = 0;
                                        continue;
                                    }
                                    text = text.substring(j);
                                    break;
                                } else {
                                    // A comma right after \003, as in "\003,5hi", is dropped with
                                    // no colour read, so fg stays null and "5hi" remains as text.
                                    text = text.substring(j+1);
                                    break;
                                }
                            }
                            j++;
                        }
                        // A bare \003 with no digits resets to black on white.
                        if (fg == null) {
                            fontColor = 0x000000;
                            bgColor = 0xFFFFFF;
                        } else {
                            if (fg != null) {
                                // Numbers of 16 or more fall back to IRCColors[2], which is
                                // palette 4, 0x0000AA; only digits are collected, so parseInt gets
                                // a valid number.
                                fontColor = getColor(IRCColors[(Integer.parseInt(fg) < 16) ? Integer.parseInt(fg) : 2]);
                            }
                            if (bg != null) {
                                bgColor = getColor(IRCColors[(Integer.parseInt(bg) < 16) ? Integer.parseInt(bg) : 2]);
                            }
                        }
                        break;
                    case '\026':
                        // The reverse code is rendered as an italic toggle.
                        fontStyle ^= Font.STYLE_ITALIC;
                        break;
                    case '\037':
                        fontStyle ^= Font.STYLE_UNDERLINED;
                        break;
                }
            }
        }
        // Flushes whatever follows the last control code, or the whole text if there were none.
        if (!text.equals("")) {
            if (smiles)
                uihandler.emotions.addTextWithSmiles(this, text, fontColor, bgColor, fontStyle, fontSize, textIndex);
            else
                addTextWithURL(text, fontColor, bgColor, fontStyle, fontSize, textIndex);
        }
    }
    
    public void addIRCText(String text, boolean smiles) { 
        // Uses black on white, plain style, and the current item count as index, placing the text
        // after the last item.
        addIRCText(text, 0x000000, 0xFFFFFF, Font.STYLE_PLAIN, fontSize, items.size(), smiles);
    }
    
    public void addIRCText(String text, int itemIndex, boolean smiles) { 
        addIRCText(text, 0x000000, 0xFFFFFF, Font.STYLE_PLAIN, fontSize, itemIndex, smiles);
    }
    
    public void buffer() {
        // Removes at most one item per call, and only when both topItem and currentItem are above
        // zero, so nothing is trimmed while the view is at the top. The decrements keep both
        // indices on the same items after the shift.
        if (items.size() > buffer)
            if(topItem > 0 && currentItem > 0){
                items.removeElementAt( 0 );
                topItem--;
                currentItem--;
            }
    }
    
    public void clear() {
        items.removeAllElements();
        topPosition = 0;
        topItem = 0;
        currentItem = 0;
    }
    
    /**
     * Takes a palette index from 0 to 15; any other value yields white.
     */
    private int getColor(int numb) {
        switch (numb) {
            case 0:return 0x000000;
            case 1:return 0xAA0000;
            case 2:return 0x00D200;
            case 3:return 0xAA5522;
            case 4:return 0x0000AA;
            case 5:return 0xAA00AA;
            case 6:return 0x00AAAA;
            case 7:return 0xAAAAAA;
            case 8:return 0x444444;
            case 9:return 0xFF4444;
            case 10:return 0x44FF44;
            case 11:return 0xFFFF44;
            case 12:return 0x4444FF;
            case 13:return 0xFF44FF;
            case 14:return 0x44FFFF;
            case 15:return 0xFFFFFF;
        }
        return 0xFFFFFF;
    }
    
    public String getSelectedMessage() {
        return getItemText(currentItem);
    }
}
