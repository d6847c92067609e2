/*
 * Checks that a font size of -1, given where other code passes Font.SIZE_SMALL, makes the font,
 * PageControl, TextList, MessageBox and SplashScreen draw visible ink with the bitmap font read
 * from /fonts/font.bin. The tests look for black or red pixels in given rectangles rather than
 * comparing exact images.
 */
package lib.GraphicControls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import dordevio.Host;
import dordevio.Images;
import dordevio.Irc;
import lib.Font.CopyOfSampleFont;

import org.junit.Test;

public class BitmapFontTest {

	/** Whether the rectangle holds a pixel of that colour. */
	static boolean has(int[] pixels, int width, int colour, int x0, int y0, int x1, int y1) {
		// Rows y0 to y1 and columns x0 to x1 are half-open, and pixels is row-major with rows
		// width long.
		for (int y = y0; y < y1; y++)
			for (int x = x0; x < x1; x++)
				if (pixels[y * width + x] == colour)
					return true;
		return false;
	}

	@Test
	public void fontFileHasGlyphsAndDrawsThem() throws Exception {
		Host.start();
		CopyOfSampleFont font = new CopyOfSampleFont("/fonts/font.bin");
		// The file is expected to hold 256 glyphs, and widths add up per character: "Ab" measures
		// width['A'] + width['b'].
		assertEquals(256, font.size);
		assertTrue(font.height > 0);
		assertEquals(font.width['A'] + font.width['b'], font.stringWidth("Ab"));
		// Ж у к sit at 0xC6, 0xF3 and 0xEA
		assertEquals(font.width[0xC6] + font.width[0xF3] + font.width[0xEA], font.stringWidth("\u0416\u0443\u043A"));

		Image image = Image.createImage(20, 20);
		font.setFontColor(0xFF0000);
		font.drawString(image.getGraphics(), "A", 2, 2);
		// Red must appear inside A's cell, from 2,2 across its width and down the font height.
		assertTrue(has(Host.pixels(image), 20, 0xFF0000, 2, 2, 2 + font.width['A'], 2 + font.height));
	}

	@Test
	public void pageControlDrawsTitleAndLinesInTheBitmapFont() throws Exception {
		Host.start();
		PageControl pageControl = new PageControl();
		pageControl.setAttributes(Irc.display, -1, 0, Images.icons);
		pageControl.addPage("Bitmap", new List("Bitmap", List.IMPLICIT), 0, null);
		pageControl.getPage(0).textlist.addText("Hello");
		pageControl.updateBody();
		int width = pageControl.getWidth();
		int[] pixels = PageControlTest.paint(pageControl);
		// The header is taken as one font height plus 3 pixels. The title's ink is looked for
		// between x 16 and 40 inside it, and the body line's ink from 4 pixels below it.
		int line = pageControl.getFontHeight() + 3;
		assertTrue(has(pixels, width, 0x000000, 16, 3, 40, line - 1));
		assertTrue(has(pixels, width, 0x000000, 4, line + 4, width - 10, line + 4 + pageControl.getFontHeight()));
		// Key 48, the 0 key, toggles the memory figures, which must show as black on white in the
		// corner.
		pageControl.keyPressed(48);
		pageControl.keyReleased(48);
		assertTrue(PageControlTest.memoryCorner(pageControl).containsAll(Arrays.asList(0x000000, 0xFFFFFF)));
	}

	@Test
	public void textListTakesLinksInsertsAndALaterBitmapFont() throws Exception {
		Host.start();
		TextList textList = new TextList(176, 200, -1, 0, null);
		textList.addTextWithURL("see http://example.com now");
		textList.insertText("first", 0);
		// addTextWithURL gives three items with the link second, and insertText at 0 puts "first"
		// ahead of them, so the link is at index 2.
		assertEquals(4, textList.items.size());
		assertEquals("first", textList.getItemText(0));
		assertEquals(TextList.TYPE_URL, textList.getItemType(2));
		assertEquals(" now", textList.getItemText(3));

		TextList switched = new TextList(176, 200, Font.SIZE_SMALL, 0, null);
		// setAttributes after construction switches the list from the system font to the bitmap
		// font before any text is added.
		switched.setAttributes(176, 200, -1, 0, null);
		switched.addText("Hello");
		Image image = Image.createImage(176, 200);
		switched.paint(image.getGraphics(), 0, 0);
		assertTrue(has(Host.pixels(image), 176, 0x000000, 4, 4, 170, 30));
	}

	@Test
	public void messageBoxDrawsRunningTitleAndMessageInTheBitmapFont() throws Exception {
		Host.start();
		MessageBox box = new MessageBox(Irc.display, null, "A title far wider than the box can show at once", "Hello", MessageBox.TYPE_INFO, -1, 0);
		// The title is filled in after construction, so the test waits up to two seconds for it to
		// be non-empty before painting.
		for (int i = 0; i < 200 && box.getTitle().length() == 0; i++)
			Thread.sleep(10);
		int width = box.getWidth();
		Image image = Image.createImage(width, box.getHeight());
		box.paint(image.getGraphics());
		int[] pixels = Host.pixels(image);
		int row = 0;
		// Finds the first row with black ink, then the first row after that band without any; the
		// message must put black below that row.
		while (!has(pixels, width, 0x000000, 0, row, width, row + 1))
			row++;
		while (has(pixels, width, 0x000000, 0, row, width, row + 1))
			row++;
		// the title's band of ink, then the message's below it
		assertTrue(row > 1 && has(pixels, width, 0x000000, 0, row, width, box.getHeight()));
	}

	@Test
	public void splashScreenDrawsLoadingLineInTheBitmapFont() throws Exception {
		Host.start();
		SplashScreen splash = new SplashScreen();
		splash.setAttributes("/images/logo.png", 0, -1);
		splash.addLoadingString("Loading");
		Irc.display.setCurrent(splash);
		for (int i = 0; i < 200 && !splash.isShown(); i++)
			Thread.sleep(10);
		Image image = Image.createImage(splash.getWidth(), splash.getHeight());
		splash.paint(image.getGraphics());
		// The splash is taken down again and the main window restored, so later tests find
		// PageControl current.
		Irc.display.setCurrent(Host.start());
		Host.waitFor(PageControl.class);
		// The loading line is looked for in the bottom quarter of the splash.
		assertTrue(has(Host.pixels(image), splash.getWidth(), 0x000000, 4, splash.getHeight() * 3 / 4, splash.getWidth() - 40, splash.getHeight()));
	}
}
