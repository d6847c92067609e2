/*
 * Callbacks that PageControl calls from keyPressed: one for each navigation or fire key, then
 * onKeyPress for every key.
 */
package lib.GraphicControls;

public interface PageControlCommandListener
{
    public void onDown(PageControl pageControl);
	public void onEnter(PageControl pageControl);
    public void onKeyPress(PageControl pageControl,int keyCode);
    public void onLeft(PageControl pageControl);
    public void onRight(PageControl pageControl);
    public void onUp(PageControl pageControl);
}
