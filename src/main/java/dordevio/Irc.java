/*
 * Boots the program. startApp shows a splash on the shared static display and starts run on a new
 * thread. run loads sounds, icons and smileys in that order, posting a loading line before each,
 * then builds the main PageControl with a single Status page and makes it current. The Status list
 * carries Back and Exit, both handled in commandAction, and cancelling the splash also exits.
 * Other classes and the tests reach the screen through the static display, so it must be set
 * before run starts.
 */
package dordevio;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import lib.GraphicControls.Page;
import lib.GraphicControls.PageControl;
import lib.GraphicControls.SplashScreen;
import lib.GraphicControls.SplashScreenCommandListener;

/**
 * The MIDlet: shows the splash while sounds, icons and smileys load, then the main window with
 * its Status page.
 */
public class Irc extends MIDlet implements SplashScreenCommandListener, CommandListener, Runnable {
	/**
	 * Set in startApp; tests read it and may swap it for a while.
	 */
	public static Display display;

	private SplashScreen splash;
	private PageControl pageControl;
	private Command backCommand = new Command("Back", Command.BACK, 1);
	private Command exitCommand = new Command("Exit", Command.EXIT, 2);

	protected void startApp() {
		display = Display.getDisplay(this);
		splash = new SplashScreen();
		splash.setAttributes("/images/logo.png", 0, Font.SIZE_SMALL);
		splash.setSSCommandListener(this);
		display.setCurrent(splash);
		// loads on its own thread, so the splash is painted while it runs
		new Thread(this).start();
	}

	public void run() {
		splash.addLoadingString("Loading sounds");
		new Resources();
		splash.addLoadingString("Loading icons");
		new Images();
		splash.addLoadingString("Loading smiles");
		UIHandler uihandler = new UIHandler();

		pageControl = new PageControl();
		pageControl.setAttributes(display, Font.SIZE_SMALL, 0, Images.icons);
		List menu = new List("Status", List.IMPLICIT);
		menu.addCommand(backCommand);
		menu.addCommand(exitCommand);
		menu.setCommandListener(this);
		pageControl.addPage("Status", menu, 0, null);
		Page page = pageControl.getPage(0);
		// Replaces the page's default list with a TextArea three pixels larger each way, reading
		// the old list's size before dropping it; 999 is the line limit, and the smiley table
		// comes from uihandler.
		page.textlist = new TextArea(page.textlist.textListWidth + 3, page.textlist.textListHeight + 3, Font.SIZE_SMALL, TextArea.CURSOR_RECT, 999, uihandler);
		display.setCurrent(pageControl);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == backCommand)
			display.setCurrent(pageControl);
		else if (c == exitCommand)
			exit();
	}

	public void onCancel(SplashScreen splashScreen) {
		exit();
	}

	private void exit() {
		destroyApp(true);
		notifyDestroyed();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
