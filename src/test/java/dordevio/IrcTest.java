/*
 * Runs the real MIDlet through Host and checks the Status page it builds, the Back command, the
 * sound players and the vibrate and flash calls. All tests share one running program, so each
 * leaves the main window and the real display in place.
 */
package dordevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.RecordingDisplay;
import javax.sound.sampled.Clip;

import lib.GraphicControls.PageControl;

import org.junit.Test;

public class IrcTest {
	@Test
	public void startShowsStatusPageWithTextArea() throws Exception {
		assertTrue(Host.start() instanceof PageControl);
		PageControl pageControl = (PageControl) Host.start();
		assertEquals(1, pageControl.getSize());
		assertEquals("Status", pageControl.getPage(0).title);
		assertTrue(pageControl.getPage(0).textlist instanceof TextArea);
		assertTrue(Images.icons.getSize() > 0);
	}

	@Test
	public void poundShowsTheMenuAndBackReturns() throws Exception {
		PageControl pageControl = (PageControl) Host.start();
		// The POUND button is expected to open the page's menu, the List holding Back and Exit,
		// and SOFT1 to fire Back, whose handler makes the PageControl current again.
		Host.click("POUND");
		assertSame(pageControl.getPage(0).menuList, Host.waitFor(List.class));
		Host.click("SOFT1");
		assertSame(pageControl, Host.waitFor(PageControl.class));
	}

	/** The host's sound line behind one of Resources' players. */
	static Clip clip(String player) throws Exception {
		// Reads Resources' private static player field, then that player's private clip field,
		// which is expected to be a javax.sound Clip.
		Field field = Resources.class.getDeclaredField(player);
		field.setAccessible(true);
		Object sound = field.get(null);
		Field clip = sound.getClass().getDeclaredField("clip");
		clip.setAccessible(true);
		return (Clip) clip.get(sound);
	}

	@Test
	public void eachSoundStartsItsPlayerAndStopsTheOthers() throws Exception {
		Host.start();
		String[] players = { "info", "action", "message" };
		Runnable[] plays = { Resources::playInfo, Resources::playAction, Resources::playMsg };
		for (int i = 0; i < plays.length; i++) {
			plays[i].run();
			Clip playing = clip(players[i]);
			// Playback starts asynchronously, so the test waits up to two seconds for the line to
			// run.
			for (int wait = 0; wait < 200 && !playing.isRunning(); wait++)
				Thread.sleep(10);
			assertTrue(players[i], playing.isRunning());
			// The "hi" player must stay silent, and every player started earlier must have been
			// stopped by the later one.
			assertFalse(clip("hi").isRunning());
			for (int j = 0; j < i; j++)
				assertFalse(players[j], clip(players[j]).isRunning());
		}
	}

	@Test
	public void vibrateAndFlashReachTheDisplay() throws Exception {
		Host.start();
		Display display = Irc.display;
		RecordingDisplay recording = new RecordingDisplay();
		// The real display is swapped out and restored in finally, so later tests still use it.
		Irc.display = recording;
		try {
			Resources.vibrate();
			Resources.LCDFlash();
		} finally {
			Irc.display = display;
		}
		assertEquals("vibrate 200 flash 200 flash 1 flash 200 ", recording.calls.toString());
	}
}
