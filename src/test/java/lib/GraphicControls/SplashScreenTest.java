package lib.GraphicControls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Font;

import dordevio.Host;

import org.junit.Test;

public class SplashScreenTest {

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
		splash.addLoadingString("four");
		assertEquals("two", line(splash, "loadingString2"));
		assertEquals("three", line(splash, "loadingString1"));
		assertEquals("four", line(splash, "loadingString"));

		StringBuffer wide = new StringBuffer();
		while (wide.length() < 100)
			wide.append("wide ");
		splash.addLoadingString(wide.toString());
		String cut = line(splash, "loadingString");
		assertTrue(cut.endsWith("..."));
		assertTrue(wide.toString().startsWith(cut.substring(0, cut.length() - 3)));
		assertTrue(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).stringWidth(cut) <= splash.getWidth() - 15);

		SplashScreen noLogo = new SplashScreen();
		noLogo.setAttributes("/images/missing.png", 0, Font.SIZE_SMALL);
		noLogo.addLoadingString("one");
		noLogo.setLoadingString("two");
		assertEquals("two", line(noLogo, "loadingString"));
	}

	@Test
	public void cancelKeyCallsTheListener() throws Exception {
		Host.start();
		final SplashScreen splash = new SplashScreen();
		final SplashScreen[] cancelled = new SplashScreen[1];
		splash.setSSCommandListener(s -> cancelled[0] = s);
		splash.keyPressed(35);
		assertEquals(splash, cancelled[0]);
	}
}
