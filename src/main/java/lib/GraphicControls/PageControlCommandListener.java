package lib.GraphicControls;

/**
 * Callbacks from PageControl.keyPressed; onKeyPress follows every key, after any specific
 * callback.
 */
public abstract interface PageControlCommandListener
{
    public abstract void onDown(PageControl pageControl);
	public abstract void onEnter(PageControl pageControl);
    public abstract void onKeyPress(PageControl pageControl,int keyCode);
    public abstract void onLeft(PageControl pageControl);
    public abstract void onRight(PageControl pageControl);
    public abstract void onUp(PageControl pageControl);
}
