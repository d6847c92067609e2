/*
 * Loads a bitmap font from a resource and draws it pixel by pixel onto an LCDUI Graphics. The
 * constructor reads a glyph count, stored as the first byte plus one, then the glyph height and
 * one width byte per glyph. It then reads every row of every glyph as whole bytes and keeps each
 * row as a string of bits. drawString and the width methods shift Cyrillic code points 1040–1103
 * down by 848, so 1040 becomes 192, and use the result as the glyph index. Style and colours set
 * through the setters apply to every glyph drawn afterwards.
 */
package lib.Font;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class CopyOfSampleFont {
	/**
	 * setStyle accepts exactly these three values, 0 to 2.
	 */
	public static final int STYLE_BOLD = 0;
	public static final int STYLE_PLAIN = 1;
	public static final int STYLE_UNDERLINED = 2;
	public int bgColor;
	public int fontColor;
	private String[][] fontData;
	public int height;
	private InputStream in;
	public int size;
	public int style;
	public int[] width;

	public CopyOfSampleFont(String fontFileName)
	{
		this.style = STYLE_PLAIN;

		this.bgColor = 0xFFFFFF;
		this.fontColor = 0;

		this.in = getClass().getResourceAsStream(fontFileName);
		try {
			// Any exception, including a missing resource, is swallowed, leaving the fields not
			// yet read unset.
			this.size = (this.in.read() + 1);
			this.height = this.in.read();

			this.width = new int[this.size];

			for (int i = 0; i < this.size; i++) {
				this.width[i] = this.in.read();
			}

			this.fontData = new String[this.size][this.height];

			// each glyph row is stored as a string of bits
			for (int i = 0; i < this.size; i++)
			{
				for (int j = 0; j < this.height; j++)
				{
					this.fontData[i][j] = "";
					// A row takes whole bytes, so a 10-pixel glyph stores 16 bits per row and
					// drawChar reads only the first 10.
					for (int k = 0; k < bytesPerSymbol(this.width[i]); k++)
					{
						this.fontData[i][j] += DecToBin(this.in.read());
					}
				}
			}
			this.in.close();
		}
		catch (Exception e)
		{
		}
	}

  private String DecToBin(int input)
  {
    String result = Integer.toBinaryString(input);
    // Left-pads to eight digits, so 5 becomes 00000101.
    if (result.length() < 8) {
      result = "00000000".substring(result.length()) + result;
    }
    return result;
  }

  private int bytesPerSymbol(int width)
  {
    if (width <= 8) {
      return 1;
    }
    // This is width % 8; a width of 16 needs 2 bytes, and 10 also needs 2.
    if (width - width / 8 * 8 == 0) {
      return width / 8;
    }
    return width / 8 + 1;
  }

  public void drawChar(Graphics g, int ch, int left, int top)
  {
    int x = left;
    int bold = 0;
    // Bold and underlined both widen each glyph by one column.
    if ((this.style == STYLE_BOLD) || (this.style == STYLE_UNDERLINED)) {
      bold = 1;
    }
    // A white background counts as transparent and is not filled.
    if (this.bgColor != 0xFFFFFF)
    {
      g.setColor(this.bgColor);
      g.fillRect(left, top, this.width[ch] + bold, this.height);
    }
    g.setColor(this.fontColor);
    if (this.style == STYLE_UNDERLINED) {
      // The underline sits on the row just below the glyph.
      g.drawLine(x, top + this.height, x + this.width[ch] + bold, top + this.height);
    }
    for (int i = 0; i < this.height; i++)
    {
      for (int j = 0; (j < this.width[ch]) && (j < this.fontData[ch][i].length()); j++)
      {
        // '0' bits are inked and '1' bits stay blank.
        if (this.fontData[ch][i].charAt(j) == '0') {
          // When bold is 1, each pixel becomes a two-pixel line, thickening the glyph by one
          // column.
          g.drawLine(x, top, x + bold, top);
        }
        x++;
      }
      top++;
      x = left;
    }
  }

  public void drawString(Graphics g, String text, int left, int top)
  {
    for (int i = 0; i < text.length(); i++)
    {
      int ch = text.charAt(i);
      // map Cyrillic letters onto the font's 8-bit positions
      if ((ch >= 1040) && (ch <= 1103)) {
        ch -= 848;
      }
      drawChar(g, ch, left, top);
      // The advance uses width[ch] alone, so the extra bold column overlaps the next glyph.
      left += this.width[ch];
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
    // Keeps only the low 24 RGB bits and drops any alpha byte.
    this.bgColor = (RGB & 0xFFFFFF);
  }

  public void setBgColor(int red, int green, int blue)
  {
    if ((red < 0) || (red > 255) || (green < 0) || (green > 255) || 
      (blue < 0) || (blue > 255)) {
      throw new IllegalArgumentException("Value out of range");
    }
    // Packs the components as 0xRRGGBB; for example (255, 0, 16) gives 0xFF0010.
    this.bgColor = (red << 16 | green << 8 | blue);
  }

  public void setFontColor(int RGB)
  {
    this.fontColor = (RGB & 0xFFFFFF);
  }

  public void setFontColor(int red, int green, int blue)
  {
    if ((red < 0) || (red > 255) || (green < 0) || (green > 255) || 
      (blue < 0) || (blue > 255)) {
      throw new IllegalArgumentException("Value out of range");
    }
    this.fontColor = (red << 16 | green << 8 | blue);
  }

  public void setStyle(int style)
  {
    if ((style < 0) || (style > 2)) {
      throw new IllegalArgumentException("Value out of range");
    }
    this.style = style;
  }

  public int stringWidth(String str)
  {
    int result = 0;
    for (int i = 0; i < str.length(); i++)
    {
      int ch = str.charAt(i);
      if ((ch >= 1040) && (ch <= 1103)) {
        ch -= 848;
      }
      result += this.width[ch];
    }
    return result;
  }

  public int substringWidth(String str, int index1, int index2)
  {
    int result = 0;
    // index2 is exclusive; the same Cyrillic shift applies before the width lookup.
    for (int i = index1; i < index2; i++)
    {
      int ch = str.charAt(i);
      if ((ch >= 1040) && (ch <= 1103)) {
        ch -= 848;
      }
      result += this.width[ch];
    }
    return result;
  }

  public int substringWidth(String str, int index1)
  {
    int result = 0;
    for (int i = index1; i < str.length(); i++)
    {
      int ch = str.charAt(i);
      if ((ch >= 1040) && (ch <= 1103)) {
        ch -= 848;
      }
      result += this.width[ch];
    }
    return result;
  }
}
