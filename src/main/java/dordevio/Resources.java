/*
 * Keeps four static sound players and static helpers for backlight flashing and vibration. The
 * play methods need the constructor to have run, since the players are assigned only there. The
 * constructor builds each player from a sound resource and starts the greeting one at once. Each
 * play method stops every player before starting its own, so only one sound plays at a time.
 */
package dordevio;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class Resources {
    private static Player action;
    private static Player hi;
    private static Player info;
    private InputStream is;
    private static Player message;

    public Resources() {
        // Any failure ends the block, leaving this player and all later ones unassigned.
        try {
            is = getClass().getResourceAsStream("/sounds/hi.midi");
            hi = Manager.createPlayer(is, "audio/mpeg");
            hi.start();
            is = getClass().getResourceAsStream("/sounds/info.midi");
            info = Manager.createPlayer(is, "audio/mpeg");
            is = getClass().getResourceAsStream("/sounds/action.midi");
            action = Manager.createPlayer(is, "audio/mpeg");
            is = getClass().getResourceAsStream("/sounds/mess.midi");
            message = Manager.createPlayer(is, "audio/mpeg");
        } catch (Exception e) {
        }
    }

    /**
     * Issues three backlight flash requests in a row: 200 ms, 1 ms, then 200 ms.
     */
    public static void LCDFlash() {
        LCDOn();
        LCDOff();
        LCDOn();
    }

    public static void LCDOff() {
        Irc.display.flashBacklight(1);
    }

    public static void LCDOn() {
        Irc.display.flashBacklight(200);
    }

    public static void playAction() {
        try {
            stopAllSounds();
            action.start();
        } catch (MediaException e) {
        }
    }

    public static void playInfo() {
        try {
            stopAllSounds();
            info.start();
        } catch (MediaException e) {
        }
    }

    public static void playMsg() {
        try {
            stopAllSounds();
            message.start();
        } catch (MediaException e) {
        }
    }

    /**
     * A MediaException from any stop skips the remaining stops, and the caller's start as well.
     */
    private static void stopAllSounds() throws MediaException {
        hi.stop();
        info.stop();
        action.stop();
        message.stop();
    }

    public static void vibrate() {
        Irc.display.vibrate(200);
    }
}
