/*
 * Tests SplashScreen by reading its private fields through reflection and checking them after
 * public calls, with Host.start called first in every test. The tests cover three things: the
 * three visible loading lines scroll, and over-wide text is cut to the screen width; the progress
 * bar thread in field pb lives only while the splash is current; and key 35 reaches the cancel
 * listener.
 */
package lib.GraphicControls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

import dordevio.Host;
import dordevio.Irc;

import org.junit.Test;

public class SplashScreenTest {

	/**
	 * A renamed field makes getDeclaredField throw NoSuchFieldException, so these tests fail at
	 * run time rather than at compile time.
	 */
	static String line(SplashScreen splash, String name) throws Exception {
		Field field = SplashScreen.class.getDeclaredField(name);
		field.setAccessible(true);
		return (String) field.get(splash);
	}

	@Test
	public void keepsTheNewestThreeLinesAndCutsWideOnes() throws Exception {
		Host.start();
		SplashScreen splash = new SplashScreen();
		splash.setAttributes("/images/logo.png", 0, Font.SIZE_SMALL);
		splash.addLoadingString("one");
		splash.addLoadingString("two");
		splash.addLoadingString("three");
		// After four adds only the newest three remain: loadingString2 holds the oldest of them
		// ("two"), and "one" has been dropped.
		splash.addLoadingString("four");
		assertEquals("two", line(splash, "loadingString2"));
		assertEquals("three", line(splash, "loadingString1"));
		assertEquals("four", line(splash, "loadingString"));

		StringBuffer wide = new StringBuffer();
		// Five characters per pass, so the loop stops after 20 passes at exactly 100 characters.
		while (wide.length() < 100)
			wide.append("wide ");
		splash.addLoadingString(wide.toString());
		String cut = line(splash, "loadingString");
		assertTrue(cut.endsWith("..."));
		// Stripping the three-dot suffix must leave a prefix of the original text.
		assertTrue(wide.toString().startsWith(cut.substring(0, cut.length() - 3)));
		// The limit is the screen width minus 15, measured in the small system font, the same size
		// passed to setAttributes.
		assertTrue(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).stringWidth(cut) <= splash.getWidth() - 15);

		SplashScreen noLogo = new SplashScreen();
		// The image path points at a missing resource, so this checks that text still updates when
		// no logo loads.
		noLogo.setAttributes("/images/missing.png", 0, Font.SIZE_SMALL);
		noLogo.addLoadingString("one");
		noLogo.setLoadingString("two");
		assertEquals("two", line(noLogo, "loadingString"));
	}

	static Thread progressBar(SplashScreen splash) throws Exception {
		Field field = SplashScreen.class.getDeclaredField("pb");
		field.setAccessible(true);
		return (Thread) field.get(splash);
	}

	static void show(Displayable displayable) throws InterruptedException {
		Irc.display.setCurrent(displayable);
		Host.waitFor(displayable.getClass());
	}

	@Test
	public void progressBarRunsOnlyWhileTheSplashIsShown() throws Exception {
		Displayable main = Host.start();
		SplashScreen splash = new SplashScreen();
		splash.setAttributes("/images/logo.png", 0, Font.SIZE_SMALL);
		Thread first = progressBar(splash);
		// Calling setAttributes again must end the thread started by the first call; join waits at
		// most 2000 ms.
		splash.setAttributes("/images/logo.png", 0, Font.SIZE_SMALL);
		first.join(2000);
		assertFalse(first.isAlive());

		show(splash);
		show(main);
		// The field is read again after each switch because it may then hold a different thread.
		Thread second = progressBar(splash);
		second.join(2000);
		assertFalse(second.isAlive());
		show(splash);
		assertTrue(progressBar(splash).isAlive());
		show(main);
	}

	@Test
	public void cancelKeyCallsTheListener() throws Exception {
		Host.start();
		final SplashScreen splash = new SplashScreen();
		// The lambda cannot assign a captured local, so a one-element array carries the listener's
		// argument out.
		final SplashScreen[] cancelled = new SplashScreen[1];
		splash.setSSCommandListener(s -> cancelled[0] = s);
		// 35 is Canvas.KEY_POUND in MIDP.
		splash.keyPressed(35);
		assertEquals(splash, cancelled[0]);
	}
}
