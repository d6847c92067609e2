package lib.GraphicControls;

/**
 * Callback from SplashScreen.keyPressed when the cancel key is pressed.
 */
public abstract interface SplashScreenCommandListener
{
    public abstract void onCancel(SplashScreen splashScreen);
}
