/*
 * Irc implements this and exits the MIDlet from onCancel.
 */
package lib.GraphicControls;

/**
 * Callback from SplashScreen.keyPressed when the cancel key is pressed.
 */
public interface SplashScreenCommandListener
{
    public void onCancel(SplashScreen splashScreen);
}
