/*
 * Tests MessageBox on the running program: which keys scroll its text and which fire its three
 * commands, that an over-wide title scrolls only while the box is shown, and that the message is
 * painted inside the box below the title.
 */
package lib.GraphicControls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import dordevio.Host;
import dordevio.Irc;

import org.junit.Test;

public class MessageBoxTest {

	@Test
	public void keysScrollAndCallTheirCommands() throws Exception {
		Host.start();
		final StringBuffer called = new StringBuffer();
		Command left = new Command("Left", Command.OK, 1);
		Command centre = new Command("Centre", Command.OK, 1);
		Command right = new Command("Right", Command.OK, 1);
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < 60; i++)
			text.append("word ");
		// Sixty words make the text taller than the box so it can scroll; the listener records
		// each command label it receives.
		MessageBox box = new MessageBox(Irc.display, (c, d) -> called.append(c.getLabel()).append(' '), left, centre, right, "Title", text.toString(),
				MessageBox.TYPE_INFO, Font.SIZE_SMALL, 0);
		// Key 56, the 8 key, scrolls the text up, making topPosition negative; key 50, the 2 key,
		// scrolls it back to 0.
		box.keyPressed(56);
		assertTrue(box.textlist.topPosition < 0);
		box.keyPressed(50);
		assertEquals(0, box.textlist.topPosition);
		box.keyPressed(48);
		box.keyPressed(-5);
		box.keyPressed(42);
		box.keyPressed(35);
		// Keys 48 and -5 both fire the centre command, 42 fires the left and 35 the right.
		assertEquals("Centre Centre Left Right ", called.toString());

		MessageBox noRight = new MessageBox(Irc.display, (c, d) -> called.append(c.getLabel()), left, centre, null, "Title", "Text",
				MessageBox.TYPE_INFO, Font.SIZE_SMALL, 0);
		// With no right command, the 35 key closes the box and shows the displayable given here,
		// the main window.
		noRight.setDisplayable(Host.start());
		noRight.show();
		Host.waitFor(MessageBox.class);
		noRight.keyPressed(35);
		assertTrue(Host.waitFor(PageControl.class) instanceof PageControl);
	}

	/** Waits up to two seconds for the title to differ from the one given. */
	static String titleAfter(MessageBox box, String title) throws InterruptedException {
		for (int i = 0; i < 200 && box.getTitle().equals(title); i++)
			Thread.sleep(10);
		return box.getTitle();
	}

	@Test
	public void wideTitleRunsOnlyWhileTheBoxIsShown() throws Exception {
		// wider than the box, though shorter than the count that the width of 'D' gives
		Displayable main = Host.start();
		MessageBox box = new MessageBox(Irc.display, main, "@mmmmmmmmmmmmmmmmm", "Text", MessageBox.TYPE_INFO, Font.SIZE_SMALL, 0);
		box.show();
		Host.waitFor(MessageBox.class);
		// The running title starts empty and is filled in by the box, so the first wait is for any
		// text and the second for changed text.
		String running = titleAfter(box, "");
		assertTrue(running.length() > 0);
		assertNotEquals(running, titleAfter(box, running));

		box.keyPressed(35);
		Host.waitFor(PageControl.class);
		// The 600 ms give the scrolling time to stop once the box is hidden; after that the title
		// must not change over the next 1.1 seconds.
		Thread.sleep(600);
		String stopped = box.getTitle();
		Thread.sleep(1100);
		assertEquals(stopped, box.getTitle());

		// Showing the box again restarts the scrolling, and the 35 key closes it so later tests
		// find the main window.
		box.show();
		Host.waitFor(MessageBox.class);
		assertNotEquals(stopped, titleAfter(box, stopped));
		box.keyPressed(35);
		Host.waitFor(PageControl.class);
	}

	@Test
	public void messageIsDrawnInsideTheBoxUnderTheTitle() throws Exception {
		Host.start();
		MessageBox box = new MessageBox(Irc.display, null, "Title", "Hello world", MessageBox.TYPE_INFO, Font.SIZE_SMALL, 0);
		int width = box.getWidth();
		Image image = Image.createImage(width, box.getHeight());
		box.paint(image.getGraphics());
		int[] pixels = Host.pixels(image);

		// the title is green, the message black
		int titleBottom = 0, textTop = Integer.MAX_VALUE;
		for (int i = 0; i < pixels.length; i++) {
			if (pixels[i] == 0x00FF00)
				titleBottom = Math.max(titleBottom, i / width);
			if (pixels[i] == 0x000000) {
				textTop = Math.min(textTop, i / width);
				// Every black pixel must lie more than 4 pixels inside the left and right edges.
				assertTrue(i % width > 4 && i % width < width - 4);
			}
		}
		assertTrue(titleBottom > 0);
		// The message's first black row must lie below the lowest green row and inside the image.
		assertTrue("text at " + textTop + ", title down to " + titleBottom, textTop > titleBottom && textTop < image.getHeight());
	}
}
