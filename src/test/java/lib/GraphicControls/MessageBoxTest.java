package lib.GraphicControls;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import dordevio.Host;
import dordevio.Irc;

import org.junit.Test;

public class MessageBoxTest {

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
				assertTrue(i % width > 4 && i % width < width - 4);
			}
		}
		assertTrue(titleBottom > 0);
		assertTrue("text at " + textTop + ", title down to " + titleBottom, textTop > titleBottom && textTop < image.getHeight());
	}
}
