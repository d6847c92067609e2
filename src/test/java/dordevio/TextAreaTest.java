/*
 * Tests TextArea on the running program. IRC control codes must draw exactly like the same text
 * added with explicit styles, and colour codes take at most two digits. Smiley codes must turn
 * into images, the line buffer must trim only when scrolled, and each address must become its own
 * link item.
 */
package dordevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import lib.GraphicControls.TextList;

import org.junit.Test;

public class TextAreaTest {

	static TextArea textArea() throws InterruptedException {
		Host.start();
		// 176 by 200 pixels, small font and a 999-line limit, with a fresh UIHandler for smileys.
		return new TextArea(176, 200, Font.SIZE_SMALL, 1, 999, new UIHandler());
	}

	static int[] paint(TextList textList) {
		Image image = Image.createImage(176, 200);
		textList.paint(image.getGraphics(), 0, 0);
		return Host.pixels(image);
	}

	@Test
	public void ircCodesStyleTheTextThatFollows() throws Exception {
		TextArea irc = textArea();
		irc.addIRCText("plain \002bold\002 back \0034,1red\003 reset \026reverse\026 \037under", false);
		// The control codes are removed from the text; what they do is checked by the pixel
		// comparison below.
		assertEquals("plain bold back red reset reverse under", irc.getItemText(0));

		TextArea styled = textArea();
		int size = Font.SIZE_SMALL;
		styled.addText("plain ", 0x000000, 0xFFFFFF, Font.STYLE_PLAIN, size, 0);
		styled.addText("bold", 0x000000, 0xFFFFFF, Font.STYLE_BOLD, size, 0);
		styled.addText(" back ", 0x000000, 0xFFFFFF, Font.STYLE_PLAIN, size, 0);
		// Colour code 4,1 is expected to mean 0xFF4444 on black, a bare colour code and the second
		// bold code return to the defaults, and the reverse code draws like italic.
		styled.addText("red", 0xFF4444, 0x000000, Font.STYLE_PLAIN, size, 0);
		styled.addText(" reset ", 0x000000, 0xFFFFFF, Font.STYLE_PLAIN, size, 0);
		styled.addText("reverse", 0x000000, 0xFFFFFF, Font.STYLE_ITALIC, size, 0);
		styled.addText(" ", 0x000000, 0xFFFFFF, Font.STYLE_PLAIN, size, 0);
		styled.addText("under", 0x000000, 0xFFFFFF, Font.STYLE_UNDERLINED, size, 0);
		assertArrayEquals(paint(styled), paint(irc));
	}

	@Test
	public void colourNumbersTakeAtMostTwoDigits() throws Exception {
		TextArea textArea = textArea();
		textArea.addIRCText("\00304,0142 apples", false);
		textArea.addIRCText("\003123456789012345 pears", false);
		// After \003 only 04 and 01 are read as colours, leaving "42 apples"; in the second line
		// no comma follows "12", so it is the only number taken and the rest stays as text.
		assertEquals("42 apples", textArea.getItemText(0));
		assertEquals("3456789012345 pears", textArea.getItemText(1));
	}

	@Test
	public void smileyCodesBecomeImages() throws Exception {
		TextArea textArea = textArea();
		textArea.addIRCText("hi :) there", true);
		// The smiley is removed from the text, leaving both spaces around it.
		assertEquals("hi  there", textArea.getItemText(0));
		// the smileys' placeholder strip is one flat colour
		int[] pixels = paint(textArea);
		Arrays.sort(pixels);
		assertTrue(Arrays.binarySearch(pixels, 0xF0C828) >= 0);
	}

	@Test
	public void bufferDropsTheOldestLineOnlyPastItsSizeAndScrolledPastIt() throws Exception {
		Host.start();
		// A 60-pixel-high area with a limit of 7 lines, so 8 lines exceed both the limit and the
		// view.
		TextArea textArea = new TextArea(176, 60, Font.SIZE_SMALL, 1, 7, new UIHandler());
		for (int i = 0; i < 8; i++)
			textArea.addIRCText("line " + i, false);
		// While the view is at the top, nothing is dropped even with 8 lines.
		textArea.buffer();
		assertEquals(8, textArea.items.size());

		textArea.end();
		int topItem = textArea.topItem;
		assertTrue(topItem > 0);
		// Once scrolled to the end, one call drops the oldest line and shifts topItem down by one
		// so the same lines stay in view; the selection still holds the newest line.
		textArea.buffer();
		assertEquals(7, textArea.items.size());
		assertEquals(topItem - 1, textArea.topItem);
		assertEquals("line 7", textArea.getSelectedMessage());
		textArea.buffer();
		assertEquals(7, textArea.items.size());

		textArea.clear();
		assertTrue(textArea.items.isEmpty());
		assertEquals("", textArea.getSelectedMessage());
	}

	@Test
	public void eachAddressIsOneLinkItem() throws Exception {
		String[] addresses = { "http://example.com/a?b=1", "https://www.example.com/a", "ftp://files.example.com/x_y", "mailto:me@example.com", "www.example.com/a" };
		for (int i = 0; i < addresses.length; i++) {
			TextArea textArea = textArea();
			textArea.addIRCText("see " + addresses[i] + " now", true);
			// Text before the address keeps no trailing space, while the text after it keeps its
			// leading one.
			assertEquals(3, textArea.items.size());
			assertEquals("see", textArea.getItemText(0));
			assertEquals(TextList.TYPE_PLAIN, textArea.getItemType(0));
			assertEquals(addresses[i], textArea.getItemText(1));
			assertEquals(TextList.TYPE_URL, textArea.getItemType(1));
			assertEquals(" now", textArea.getItemText(2));
			assertEquals(TextList.TYPE_PLAIN, textArea.getItemType(2));
		}
	}
}
