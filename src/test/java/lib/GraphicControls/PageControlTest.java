package lib.GraphicControls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import dordevio.Host;
import dordevio.Images;
import dordevio.Irc;

import org.junit.Test;

public class PageControlTest {

	static PageControl pageControl(String... titles) throws InterruptedException {
		Host.start();
		PageControl pageControl = new PageControl();
		pageControl.setAttributes(Irc.display, Font.SIZE_SMALL, 0, Images.icons);
		for (int i = 0; i < titles.length; i++)
			pageControl.addPage(titles[i], new List(titles[i], List.IMPLICIT), 0, null);
		return pageControl;
	}

	static int[] paint(PageControl pageControl) {
		Image image = Image.createImage(pageControl.getWidth(), pageControl.getHeight());
		pageControl.paint(image.getGraphics());
		return Host.pixels(image);
	}

	/** Presses the key, waits up to two seconds for done, releases the key. */
	static void press(PageControl pageControl, int keyCode, BooleanSupplier done) throws InterruptedException {
		pageControl.keyPressed(keyCode);
		for (int i = 0; i < 2000 && !done.getAsBoolean(); i++)
			Thread.sleep(1);
		pageControl.keyReleased(keyCode);
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void directionKeysSwitchPagesAndMoveTheCursor() throws Exception {
		final PageControl pageControl = pageControl("One", "Two", "Three");
		// gives the JIT time to compile the changer's loop, as in a program that has run a while
		Thread.sleep(1000);
		press(pageControl, 54, () -> pageControl.activePage == 1);
		pageControl.showPage(2);
		press(pageControl, 54, () -> pageControl.activePage == 0);
		press(pageControl, 52, () -> pageControl.activePage == 2);
		final TextList textlist = pageControl.getPage(2).textlist;
		textlist.addText("first");
		textlist.addText("second");
		press(pageControl, 56, () -> textlist.currentItem == 1);
	}

	/** The colours in the bottom-left corner, two lines high and 20 pixels wide. */
	static Set<Integer> memoryCorner(PageControl pageControl) {
		int[] pixels = paint(pageControl);
		Set<Integer> colours = new HashSet<Integer>();
		for (int y = pageControl.getHeight() - 2 * pageControl.getFontHeight(); y < pageControl.getHeight(); y++)
			for (int x = 0; x < 20; x++)
				colours.add(pixels[y * pageControl.getWidth() + x]);
		return colours;
	}

	@Test
	public void key0ShowsAndHidesReadableMemoryFigures() throws Exception {
		PageControl pageControl = pageControl("One");
		pageControl.keyPressed(48);
		pageControl.keyReleased(48);
		assertTrue(memoryCorner(pageControl).containsAll(Arrays.asList(0x000000, 0xFFFFFF)));
		pageControl.keyPressed(48);
		pageControl.keyReleased(48);
		assertFalse(memoryCorner(pageControl).contains(0x000000));
	}

	@Test
	public void bodyTextIsDrawnUnderTheHeader() throws Exception {
		PageControl pageControl = pageControl("One");
		int width = pageControl.getWidth();
		int[] before = paint(pageControl);
		int line = 0;
		while (before[line * width + width - 1] != 0x000000)
			line++;

		pageControl.getPage(0).textlist.addText("Hello world");
		pageControl.updateBody();
		int[] after = paint(pageControl);

		boolean text = false;
		for (int i = 0; i < after.length; i++) {
			if (i / width <= line)
				assertEquals("header pixel " + i, before[i], after[i]);
			else if (after[i] == 0x000000 && before[i] != 0x000000)
				text = true;
		}
		assertTrue(text);
	}
}
