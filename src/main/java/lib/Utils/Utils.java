/*
 * Static helpers for drawing outlined text and for cutting strings by delimiter or by pixel width.
 * Each drawing and width-splitting helper comes in two forms, one for the system Font and one for
 * the CopyOfSampleFont bitmap font. The width split measures through one private method that
 * dispatches on the font's class.
 */
package lib.Utils;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import lib.Font.CopyOfSampleFont;

/**
 * Text helpers shared by the controls; each takes the system font or the bitmap font.
 */
public class Utils {

	/**
	 * Draws text in frameColor at the eight positions one pixel round x, y, then in textColor at
	 * x, y (top-left).
	 */
	public static void drawFramedText(final Graphics g, final Font font, final String text, final int x, final int y, final int frameColor, final int textColor) {
		g.setFont(font);
		g.setColor(frameColor);
		// The nine offsets include 0,0, so the frame colour is drawn under the centre too and is
		// then covered by the text colour.
		for (int dx = -1; dx <= 1; dx++)
			for (int dy = -1; dy <= 1; dy++)
				g.drawString(text, x + dx, y + dy, Graphics.TOP | Graphics.LEFT);
		g.setColor(textColor);
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * The same outline for the bitmap font; the font object keeps textColor as its colour
	 * afterwards.
	 */
	public static void drawFramedText(final Graphics g, final CopyOfSampleFont font, final String text, final int x, final int y, final int frameColor, final int textColor) {
		font.setFontColor(frameColor);
		for (int dx = -1; dx <= 1; dx++)
			for (int dy = -1; dy <= 1; dy++)
				font.drawString(g, text, x + dx, y + dy);
		font.setFontColor(textColor);
		font.drawString(g, text, x, y);
	}

	/**
	 * Kilobytes, rounded down.
	 */
	public static String getKBytes(final long bytes) {
		// 2047 bytes give "1", and 1023 give "0".
		return String.valueOf(bytes / 1024);
	}

	/**
	 * Replaces every non-overlapping match from left to right: replacing "aa" with "b" in "aaa"
	 * gives "ba".
	 */
	public static String replace(final String text, final String from, final String to) {
		final StringBuffer result = new StringBuffer();
		int start = 0;
		int index;
		while ((index = text.indexOf(from, start)) > -1) {
			result.append(text.substring(start, index)).append(to);
			start = index + from.length();
		}
		return result.append(text.substring(start)).toString();
	}

	/**
	 * The pieces between delimiters; empty pieces are kept, so "a  b" split at " " gives "a", ""
	 * and "b".
	 */
	public static String[] splitString(final String text, final String delimiter) {
		final Vector pieces = new Vector();
		int start = 0;
		int index;
		while ((index = text.indexOf(delimiter, start)) > -1) {
			pieces.addElement(text.substring(start, index));
			start = index + delimiter.length();
		}
		// The rest after the last delimiter is always added, so "a," gives "a" and "", and text
		// without the delimiter gives one piece.
		pieces.addElement(text.substring(start));
		return toArray(pieces);
	}

	/**
	 * Cuts text into pieces that each fit in width pixels, every piece as long as fits (at least
	 * one character); element 0 is the longest prefix that fits.
	 */
	public static String[] splitString(final String text, final Font font, final int width) {
		return split(text, font, width);
	}

	public static String[] splitString(final String text, final CopyOfSampleFont font, final int width) {
		return split(text, font, width);
	}

	private static String[] split(final String text, final Object font, final int width) {
		final Vector pieces = new Vector();
		int start = 0;
		while (start < text.length()) {
			// A piece starts with one character even when that character alone is wider than
			// width, so the loop always advances; empty text gives an empty array.
			int end = start + 1;
			// Each check measures the whole candidate piece one character longer, not a running
			// sum of character widths.
			while (end < text.length() && stringWidth(font, text.substring(start, end + 1)) <= width)
				end++;
			pieces.addElement(text.substring(start, end));
			start = end;
		}
		return toArray(pieces);
	}

	private static int stringWidth(final Object font, final String text) {
		if (font instanceof Font)
			return ((Font) font).stringWidth(text);
		// Any font other than Font is cast to CopyOfSampleFont, so any other type fails here with
		// a ClassCastException.
		return ((CopyOfSampleFont) font).stringWidth(text);
	}

	private static String[] toArray(final Vector pieces) {
		final String[] result = new String[pieces.size()];
		pieces.copyInto(result);
		return result;
	}
}
