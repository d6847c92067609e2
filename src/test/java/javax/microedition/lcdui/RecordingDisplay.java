/*
 * calls builds one text log in the form "vibrate 200 flash 200 ", which IrcTest compares whole; it
 * is put in place by assigning it to Irc.display.
 */
package javax.microedition.lcdui;

/**
 * A Display that notes each vibrate and flashBacklight it is asked for, then hands it on.
 */
public class RecordingDisplay extends Display {
	public final StringBuffer calls = new StringBuffer();

	public boolean vibrate(int duration) {
		calls.append("vibrate ").append(duration).append(' ');
		return super.vibrate(duration);
	}

	public boolean flashBacklight(int duration) {
		calls.append("flash ").append(duration).append(' ');
		return super.flashBacklight(duration);
	}
}
