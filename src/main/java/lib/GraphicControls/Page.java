/*
 * Holds one page's data: a title, an image index, an optional menu List, a state and a TextList of
 * the given size, font size and cursor style. The PageControl, buffer size and dimensions are only
 * stored here.
 */
package lib.GraphicControls;

import javax.microedition.lcdui.List;

public class Page {
	/**
	 * state takes one of these values; STATE_NONE is 0.
	 */
	public static final int STATE_ACTION = 4;
	public static final int STATE_ACTIVE = 1;
	public static final int STATE_HLIGHT = 5;
	public static final int STATE_INFO = 3;
	public static final int STATE_MESSAGE = 2;
	public static final int STATE_NONE = 0;

	private int buffersize;
	private int fontsize;
	private int height;
	public int imageIndex;
	public List menuList;

	private PageControl pagecontrol;
	public int state;
	public TextList textlist;
	public String title;
	private int width;

	public Page(final PageControl _pagecontrol, final String _title, final int _imageIndex, final List _menuList, final int w, final int h, final int _cursorStyle, final int _buffersize, final int _fontsize) {
		title = _title;
		menuList = _menuList;
		width = w;
		height = h;
		buffersize = _buffersize;
		fontsize = _fontsize;
		pagecontrol = _pagecontrol;
		imageIndex = _imageIndex;
		textlist = new TextList(w, h, _fontsize, _cursorStyle, null);
	}
}
