/*
 * Test helper that boots the MIDlet in a headless emulator once and shares it across every test
 * class. It also offers helpers to wait for a screen, press named device buttons and read painted
 * pixels.
 */
package dordevio;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Starts the real MIDlet once for the whole test run and hands out its main window.
 */
public class Host {
	private static Displayable main;

	public static synchronized Displayable start() throws InterruptedException {
		if (main == null) {
			// Runs the emulator with an in-memory record store and the system class loader, so the
			// MIDlet's statics such as Irc.display are the ones the tests read.
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "dordevio.Irc" });
			main = waitFor(lib.GraphicControls.PageControl.class);
		}
		return main;
	}

	/** Waits up to ten seconds for a displayable of that class to be current. */
	public static Displayable waitFor(Class type) throws InterruptedException {
		// Polls every 50 ms, 200 times. It returns whatever is current at the end, even if the
		// class never matched, so callers assert on the result.
		for (int i = 0; i < 200 && !(Irc.display != null && type.isInstance(Irc.display.getCurrent())); i++)
			Thread.sleep(50);
		return Irc.display.getCurrent();
	}

	/** Presses and releases the emulator's button of that name, as a click on it does. */
	public static void click(String name) {
		Device device = DeviceFactory.getDevice();
		J2SEInputMethod inputMethod = (J2SEInputMethod) device.getInputMethod();
		for (int i = 0; i < device.getButtons().size(); i++) {
			J2SEButton button = (J2SEButton) device.getButtons().elementAt(i);
			if (button.getName().equals(name)) {
				// Every button with a matching name is pressed and released, passing no character.
				inputMethod.buttonPressed(button, '\0');
				inputMethod.buttonReleased(button, '\0');
			}
		}
	}

	/** The image's pixels as 0xRRGGBB, row by row. */
	public static int[] pixels(Image image) {
		int[] rgb = new int[image.getWidth() * image.getHeight()];
		image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		for (int i = 0; i < rgb.length; i++)
			rgb[i] &= 0xFFFFFF;
		return rgb;
	}
}
