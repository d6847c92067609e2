/*
 * Drives PageControl on the running program's display. The tests cover paging and cursor keys, the
 * memory figures toggled by key 0, and the rule of exactly one active page through show, delete
 * and replace. They also check the header's colour for each page state, and that body updates
 * leave the header's pixels untouched. The helpers build a control with one List per title, paint
 * it to an image of its own size and press keys while polling for a result.
 */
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
		// The key stays held while polling, up to 2000 sleeps of one millisecond, since the change
		// may land only after keyPressed returns.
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
		// Key 54, the 6 key, moves to the next page and wraps from the last page to the first; key
		// 52, the 4 key, goes back and wraps from the first to the last.
		press(pageControl, 54, () -> pageControl.activePage == 1);
		pageControl.showPage(2);
		press(pageControl, 54, () -> pageControl.activePage == 0);
		press(pageControl, 52, () -> pageControl.activePage == 2);
		final TextList textlist = pageControl.getPage(2).textlist;
		textlist.addText("first");
		textlist.addText("second");
		// Key 56, the 8 key, moves the cursor from the first line to the second.
		press(pageControl, 56, () -> textlist.currentItem == 1);
	}

	/** The colours painted in the rectangle. */
	static Set<Integer> colours(PageControl pageControl, int x0, int y0, int x1, int y1) {
		int[] pixels = paint(pageControl);
		Set<Integer> colours = new HashSet<Integer>();
		for (int y = y0; y < y1; y++)
			for (int x = x0; x < x1; x++)
				colours.add(pixels[y * pageControl.getWidth() + x]);
		return colours;
	}

	/** The colours in the bottom-left corner, two lines high and 20 pixels wide. */
	static Set<Integer> memoryCorner(PageControl pageControl) {
		// For a control 208 pixels high with a 13-pixel font, this reads rows 182 to 207 and
		// columns 0 to 19.
		return colours(pageControl, 0, pageControl.getHeight() - 2 * pageControl.getFontHeight(), 20, pageControl.getHeight());
	}

	@Test
	public void key0ShowsAndHidesReadableMemoryFigures() throws Exception {
		PageControl pageControl = pageControl("One");
		// The first press shows the figures as black on white; the second hides them, leaving no
		// black.
		pageControl.keyPressed(48);
		pageControl.keyReleased(48);
		assertTrue(memoryCorner(pageControl).containsAll(Arrays.asList(0x000000, 0xFFFFFF)));
		pageControl.keyPressed(48);
		pageControl.keyReleased(48);
		assertFalse(memoryCorner(pageControl).contains(0x000000));
	}

	@Test
	public void scrollKeysMoveTheCursorAsTheirCommentsSay() throws Exception {
		final PageControl pageControl = pageControl("One");
		final TextList textlist = pageControl.getPage(0).textlist;
		for (int i = 0; i < 40; i++)
			textlist.addText("line " + i);
		// Key 57, the 9 key, pages down, leaving the cursor on the new top line with no partial
		// scroll.
		pageControl.keyPressed(57);
		pageControl.keyReleased(57);
		assertTrue(textlist.currentItem > 0);
		assertEquals(textlist.currentItem, textlist.topItem);
		assertEquals(0, textlist.topPosition);
		// Key 55, the 7 key, jumps to the last of the 40 lines and scrolls the view.
		pageControl.keyPressed(55);
		pageControl.keyReleased(55);
		assertEquals(39, textlist.currentItem);
		assertTrue(textlist.topItem > 0);
		// Key 51, the 3 key, pages up and puts the cursor on the top line.
		pageControl.keyPressed(51);
		pageControl.keyReleased(51);
		assertEquals(textlist.topItem, textlist.currentItem);
		assertTrue(textlist.currentItem < 39);
		final int cursor = textlist.currentItem;
		// Holding key 50, the 2 key, moves the cursor up one line.
		press(pageControl, 50, () -> textlist.currentItem == cursor - 1);
		// Key 49, the 1 key, returns the cursor and the view to the very start.
		pageControl.keyPressed(49);
		pageControl.keyReleased(49);
		assertEquals(0, textlist.currentItem);
		assertEquals(0, textlist.topItem);
		assertEquals(0, textlist.topPosition);
	}

	@Test
	public void pagesKeepOneActivePage() throws Exception {
		PageControl pageControl = pageControl("One", "Two", "Three");
		// A new control makes its first page active and marks the rest STATE_NONE.
		assertEquals(0, pageControl.activePage);
		assertEquals(Page.STATE_ACTIVE, pageControl.getPage(0).state);
		assertEquals(Page.STATE_NONE, pageControl.getPage(1).state);

		pageControl.showPage(2);
		// Deleting the active last page makes the one before it active.
		pageControl.delPage(2);
		assertEquals(2, pageControl.getSize());
		assertEquals(1, pageControl.activePage);
		assertEquals(Page.STATE_ACTIVE, pageControl.getPage(1).state);

		Page page = new Page(pageControl, "New", 0, new List("New", List.IMPLICIT), 100, 100, 1, 999, Font.SIZE_SMALL);
		// setPage replaces a page in place, and a page put where the active one was becomes
		// active.
		pageControl.setPage(1, page);
		assertEquals(2, pageControl.getSize());
		assertEquals(page, pageControl.getPage(1));
		assertEquals(Page.STATE_ACTIVE, page.state);

		pageControl = pageControl("One", "Two", "Three");
		pageControl.showPage(1);
		// Deleting a page before the active one shifts the active index down with it, so "Two"
		// stays active at index 0.
		pageControl.delPage(0);
		assertEquals(0, pageControl.activePage);
		assertEquals("Two", pageControl.getPage(0).title);
		assertEquals(Page.STATE_NONE, pageControl.getPage(1).state);
		pageControl.addPage("Three", new List("Three", List.IMPLICIT), 0, null);
		pageControl.showPage(2);
		// Replacing an inactive page leaves the active index and the other pages' states as they
		// were.
		pageControl.setPage(0, new Page(pageControl, "New", 0, new List("New", List.IMPLICIT), 100, 100, 1, 999, Font.SIZE_SMALL));
		assertEquals(2, pageControl.activePage);
		assertEquals(Page.STATE_NONE, pageControl.getPage(1).state);

		// more tabs than the header holds, the active one drawn first
		pageControl = pageControl("One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten", "Eleven", "Twelve");
		pageControl.showPage(11);
		pageControl.showPage(5);
		// With twelve pages, active "Six" at index 5 moves to 4 after the delete, and the top band
		// must still contain the colour the header test finds while page 0 is active.
		pageControl.delPage(0);
		assertEquals("Six", pageControl.getPage(pageControl.activePage).title);
		assertTrue(colours(pageControl, 0, 0, pageControl.getWidth(), 4).contains(0x969600));
	}

	@Test
	public void headerDrawsEachStateInItsColour() throws Exception {
		PageControl pageControl = pageControl("One", "Two");
		// the tab's edge colour for each state, active first
		int[][] states = { { Page.STATE_NONE, 0xAAAAAA }, { Page.STATE_MESSAGE, 0xAA00AA }, { Page.STATE_INFO, 0x0000AA },
				{ Page.STATE_ACTION, 0x0000AA }, { Page.STATE_HLIGHT, 0xAA0000 } };
		// Before any state change, the top band holds the colour of the active page. Each state is
		// then set on the inactive page 1 and must show its colour within one font height of the
		// top; STATE_INFO and STATE_ACTION share a colour.
		assertTrue(colours(pageControl, 0, 0, pageControl.getWidth(), 4).contains(0x969600));
		for (int i = 0; i < states.length; i++) {
			pageControl.getPage(1).state = states[i][0];
			pageControl.updateHeader();
			assertTrue("state " + states[i][0], colours(pageControl, 0, 0, pageControl.getWidth(), pageControl.getFontHeight()).contains(states[i][1]));
		}
	}

	@Test
	public void bodyTextIsDrawnUnderTheHeader() throws Exception {
		PageControl pageControl = pageControl("One");
		int width = pageControl.getWidth();
		int[] before = paint(pageControl);
		int line = 0;
		// The header's bottom edge is taken as the first row whose rightmost pixel is black.
		while (before[line * width + width - 1] != 0x000000)
			line++;

		pageControl.getPage(0).textlist.addText("Hello world");
		pageControl.updateBody();
		int[] after = paint(pageControl);

		boolean text = false;
		for (int i = 0; i < after.length; i++) {
			// Every row down to that edge must be identical after the update, and some new black
			// must appear below it.
			if (i / width <= line)
				assertEquals("header pixel " + i, before[i], after[i]);
			else if (after[i] == 0x000000 && before[i] != 0x000000)
				text = true;
		}
		assertTrue(text);
	}
}
