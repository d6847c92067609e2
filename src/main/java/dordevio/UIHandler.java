/*
 * Holds the colours and wallpaper flag as statics shared by every list. Each instance gets its own
 * Emotions, built from the smiley codes and the strip at /images/smiles.png, which TextArea uses
 * to swap codes for pictures.
 */
package dordevio;

import lib.GraphicControls.Emotions;

/**
 * Colours of the lists and the smileys that TextArea draws.
 */
public class UIHandler {
	public static int textcolorp = 0x000000;
	public static int cursorcolorp = 0xC8DCFA;
	public static int backcolorp = 0xFFFFFF;
	/** When set, lists draw /images/wallpaper.png behind their lines. */
	public static boolean backgroundpic = false;

	/**
	 * Row i holds the codes of image i in /images/smiles.png.
	 */
	private static final String[][] SMILES = {
		{ ":)", ":-)" },
		{ ":(", ":-(" },
		{ ";)", ";-)" },
		{ ":D", ":-D" },
		{ ":P", ":-P" },
		{ ":O", ":-O" }
	};

	public Emotions emotions;

	public UIHandler() {
		emotions = new Emotions(SMILES, "/images/smiles.png", 12);
	}
}
