/*
 * Draws text with TextList into an off-screen 176 by 200 image and measures how many pixel rows
 * lie between the first and last black pixel. Comparing that span with the small font's height
 * shows whether a long word wrapped and whether an empty line was kept.
 */
package lib.GraphicControls;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import dordevio.Host;

import org.junit.Test;

public class TextListTest {

	/** How many rows lie between the first and the last row with black ink, both included. */
	static int inkSpan(String text) {
		TextList textList = new TextList(176, 200, Font.SIZE_SMALL, 0, null);
		textList.addText(text);
		Image image = Image.createImage(176, 200);
		textList.paint(image.getGraphics(), 0, 0);
		// Pixels are row-major with a width of 176, so i / 176 gives the row; only values exactly
		// equal to 0x000000 count as ink.
		int[] pixels = Host.pixels(image);
		int first = -1, last = -1;
		for (int i = 0; i < pixels.length; i++)
			if (pixels[i] == 0x000000) {
				if (first < 0)
					first = i / 176;
				last = i / 176;
			}
		// With no black pixel, first and last stay at -1 and the result is 1, not 0.
		return last - first + 1;
	}

	@Test
	public void wrapsWordsWiderThanALineAndKeepsEmptyLines() throws Exception {
		Host.start();
		int fontHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
		StringBuffer word = new StringBuffer();
		while (word.length() < 100)
			word.append('w');
		// One hundred w's are far wider than 176 pixels, so they must wrap onto at least three
		// lines.
		assertTrue(inkSpan(word.toString()) > 2 * fontHeight);
		// a, an empty line, b
		assertTrue(inkSpan("a\n\nb") > 2 * fontHeight);
		// Two adjacent lines stay under two font heights, so the previous check's larger span
		// comes from the kept empty line.
		assertTrue(inkSpan("a\nb") < 2 * fontHeight);
	}
}
