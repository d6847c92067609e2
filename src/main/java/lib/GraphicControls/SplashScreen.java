/*
 * Draws a framed splash screen into an off-screen image, ti, which paint copies to the canvas
 * while it is shown. setAttributes must run first: it measures the canvas, picks the bitmap or
 * system font, loads the logo, draws the frame and starts a progressBar thread that animates the
 * IMG_LOAD indicator. setLoadingString and addLoadingString fill three text rows near the bottom,
 * the newest in black and the older ones in lighter greys. updateLoadingString redraws and
 * repaints only that band. Back or cancel keys go to the listener's onCancel.
 */
package lib.GraphicControls;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Font.CopyOfSampleFont;
import lib.Utils.Utils;

/**
 *	<b>SplashScreen</b><br>
 */
public class SplashScreen extends Canvas
{
	private CopyOfSampleFont sampleFont = null;		/* шрифт пикселя */
	private Font font = null;					/* шрифт */
	private int fontSize = Font.SIZE_SMALL;					/* размер шрифта */
	private SplashScreenCommandListener sscl = null;

	/**
	 * Three rows shown newest last: loadingString is the newest, loadingString1 the one before and
	 * loadingString2 the oldest; addLoadingString shifts them along.
	 */
	private String loadingString = " ", loadingString1 = " ",loadingString2 = " ";
	
    private int width;                      	/* ширина поля для вывода управляющего элемента */
    private int height;	                     	/* высота области для вывода заголовков */
    private int fontHeight;                 	/* высота шрифта */

	private Image ti, IMG_LOGO, IMG_LOAD;		/* задник, логотип и индикатор загрузки */
	private progressBar pb;

	private Graphics tg;
	
	/* конструктор */
	public SplashScreen() {
		setFullScreenMode(true);
	}
	
	/**
	 * Drops the oldest row and moves the others up, then cuts the new text to width-15 pixels with
	 * a trailing "..." before redrawing.
	 */
	public void addLoadingString(String str) {
		loadingString2 = loadingString1;
		loadingString1 = loadingString;
		loadingString = str;
		if (fontSize < 0) {
			if (sampleFont.stringWidth(loadingString) > (width-15)) {
				loadingString = Utils.splitString(loadingString,sampleFont,(width-15)-sampleFont.stringWidth("..."))[0];
				loadingString += "...";
			}
		} else {
			if (font.stringWidth(loadingString) > (width-15)) {
				loadingString = Utils.splitString(loadingString,font,(width-15)-font.stringWidth("..."))[0];
				loadingString += "...";
			}
		}
		updateLoadingString();
	}
	
	private void drawLogo() {
		/* создадим красивенькую рамку */
		tg.setColor(180,180,180);
		tg.drawRect(0,0,width-1,height-1);
		tg.setColor(191,193,208);
		tg.drawRect(1,1,width-3,height-3);
		tg.setColor(241,241,241);
		tg.drawRect(1,1,width-4,height-4);
		tg.setColor(219,222,232);
		tg.drawRect(2,2,width-5,height-5);
		tg.setColor(255,255,255);
		tg.drawRect(2,2,width-6,height-6);
		tg.setColor(212,208,200);
		tg.drawRect(3,3,width-7,height-7);
		tg.setColor(241,243,248);
		tg.fillRect(4,4,width-8,height-8);
		
		/* логотип */
		if (IMG_LOGO != null)
			tg.drawImage(IMG_LOGO,width/2-IMG_LOGO.getWidth()/2,20,Graphics.TOP | Graphics.LEFT);
	}
	
	protected void keyPressed(int keyCode)
	{
		// The callback fires only if a listener is set.
		if ((keyCode == Canvas.KEY_POUND)||(keyCode == -7)||(keyCode == -4)||(keyCode == -12))
			if (sscl != null)
			sscl.onCancel(this);
	}

	/**
	 * Returns null when the image cannot be read; drawLogo then skips the logo, and
	 * updateLoadingString applies no clamp for it.
	 */
	private Image loadImageFromFile(String filename)
	{
		Image temp = null;
		try
		{
			temp = Image.createImage(filename);
		} catch(IOException e)
		{
		}
		return temp;
	}

	/**
	 * The indicator stops while the splash is hidden and starts again when it is shown.
	 */
	protected void hideNotify() {
		if (pb != null)
			pb.loading = false;
	}

	/**
	 * Starts a new indicator only if one existed and hideNotify stopped it; before setAttributes
	 * pb is null, so nothing starts.
	 */
	protected void showNotify() {
		if ((pb != null) && !pb.loading) {
			pb = new progressBar(this);
			pb.start();
		}
	}

	protected void paint(Graphics g) {
		if (isShown())
			g.drawImage(ti,0,0,Graphics.TOP | Graphics.LEFT);
	}
    
	/* устанавливает динамический дисплей */
	public void setAttributes(String logoFilename,int heightdiff,int fontSize) {
		this.fontSize = fontSize;
		// A new indicator replaces the old one, which stops.
		if (pb != null)
			pb.loading = false;
		pb = null;
		// heightdiff is added to the canvas height, so a negative value shrinks the drawing area
		// from the bottom.
		width = getWidth();                             	/* определяем ширину */
        height = getHeight()+heightdiff;                 	/* определяем высоту */
		if (fontSize < 0) {									/* если задан шрифт пикселя */
			sampleFont = new CopyOfSampleFont("/fonts/font.bin");	/* подгружаем шрифт */
			fontHeight = sampleFont.height;					/* определяем высоту шрифта */
		} else {
			font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize );/* стандартный шрифт */
			fontHeight = font.getHeight();                 	/* определяем высоту шрифта */
		}
		IMG_LOGO = loadImageFromFile(logoFilename);
		
		// The off-screen image holds the whole screen. The frame and logo are drawn once here;
		// later updates overwrite only the text band and the indicator.
		ti = Image.createImage(width,height);
		tg = ti.getGraphics();
		
		drawLogo();
		
		// The progressBar constructor creates IMG_LOAD, and updateLoadingString reads its width,
		// so loading strings can only be set after this call.
		pb = new progressBar(this);
		pb.start();
		repaint();
	}

	/**
	 * Replaces only the newest row and keeps the two older ones, then trims and redraws the same
	 * way addLoadingString does.
	 */
	public void setLoadingString(String str) {
		loadingString = str;
		if (fontSize < 0) {
			if (sampleFont.stringWidth(loadingString) > (width-15)) {
				loadingString = Utils.splitString(loadingString,sampleFont,(width-15)-sampleFont.stringWidth("..."))[0];
				loadingString += "...";
			}
		} else {
			if (font.stringWidth(loadingString) > (width-15)) {
				loadingString = Utils.splitString(loadingString,font,(width-15)-font.stringWidth("..."))[0];
			loadingString += "...";
			}
		}
		updateLoadingString();
	}

	public void setSSCommandListener(SplashScreenCommandListener sscl)
	{
		this.sscl = sscl;
	}

	/**
	 * updateLoadingString
	 *
	 * Обновление строк загрузки
	 */
    private void updateLoadingString() {
		// The band holds three rows of fontHeight and ends 5 pixels above the bottom; with height
		// 208 and fontHeight 12, topPos is 167. The clip keeps drawing inside the inner area of
		// the frame.
		int topPos = height-(3*fontHeight)-5;
		tg.setClip(4,topPos,width-8,3*fontHeight+1);
		tg.setColor(241,243,248);
		tg.fillRect(4,topPos,width-8,(2*fontHeight)+4);
		// The third row is cleared only to the left of the indicator, so the indicator image at
		// the right is not erased.
		tg.fillRect(4,topPos+(2*fontHeight),(width-IMG_LOAD.getWidth())-10,fontHeight+1);
		topPos = topPos-2;
		
		String temp;
		
		if (fontSize < 0) {
			Utils.drawFramedText(tg,sampleFont,loadingString2,6,topPos,0xffffff,0xcdcdcd);
			topPos += fontHeight;
			Utils.drawFramedText(tg,sampleFont,loadingString1,6,topPos,0xffffff,0x909090);
			temp = loadingString;
			// loadingString is already trimmed to width-15; here a copy is cut again, only for
			// drawing, to leave room for the indicator, while loadingString keeps the longer text.
			if (sampleFont.stringWidth(loadingString) > (width-15)-IMG_LOAD.getWidth()) {
				temp = Utils.splitString(loadingString,sampleFont,(width-IMG_LOAD.getWidth()-15)-sampleFont.stringWidth("..."))[0];
				temp += "...";
			}
		topPos += fontHeight;
			Utils.drawFramedText(tg,sampleFont,temp,6,topPos,0xffffff,0x000000);
		} else {
			Utils.drawFramedText(tg,font,loadingString2,6,topPos,0xffffff,0xcdcdcd);
			topPos += fontHeight;
			Utils.drawFramedText(tg,font,loadingString1,6,topPos,0xffffff,0x909090);
			temp = loadingString;
			if (font.stringWidth(loadingString) > (width-15)-IMG_LOAD.getWidth()) {
				temp = Utils.splitString(loadingString,font,(width-IMG_LOAD.getWidth()-15)-font.stringWidth("..."))[0];
				temp += "...";
			}
			topPos += fontHeight;
			Utils.drawFramedText(tg,font,temp,6,topPos,0xffffff,0x000000);
		}
		// This returns to 4 pixels above the first cleared row. For example, with height 208 and
		// fontHeight 12, the first row is 167 and the repaint starts at 163. The clamp keeps the
		// repaint below the logo, if there is one, which is drawn at y 20.
		topPos = topPos-(2*fontHeight)-2;
		if ((IMG_LOGO != null) && (topPos < (20+IMG_LOGO.getHeight()+5)))
			topPos = 20+IMG_LOGO.getHeight()+7;
        repaint(4,topPos,width-8,3*fontHeight+8);
    }
	
	/**
	 * Copies the current indicator frame to the bottom-right corner, 6 pixels from the right edge
	 * and 5 from the bottom, and repaints only that rectangle.
	 */
	private void updateProgressBar() {
		tg.drawImage(IMG_LOAD,(width-IMG_LOAD.getWidth())-6,(height-IMG_LOAD.getHeight())-5,Graphics.TOP | Graphics.LEFT);
		repaint((width-IMG_LOAD.getWidth())-6,(height-IMG_LOAD.getHeight())-5,IMG_LOAD.getWidth(),IMG_LOAD.getHeight());
	}
	
	/**
	 * Redraws a 26x8 bar of four 6-pixel cells while loading is true, with one highlighted cell
	 * that moves every 500 ms and wraps after the fourth. Setting loading to false ends run at the
	 * next check of the loop.
	 */
	private static class progressBar extends Thread {
		public volatile boolean loading;
		public Graphics temp;

		private final SplashScreen splashScreen;

		public progressBar(final SplashScreen splashScreen) {
			this.splashScreen = splashScreen;
			loading = true;
			// Each new progressBar replaces the shared IMG_LOAD with a fresh blank image and draws
			// into it through temp.
			splashScreen.IMG_LOAD = Image.createImage(26,8);
			temp = splashScreen.IMG_LOAD.getGraphics();
		}
		
		public void run()
		{
			int i = 0;
			while (loading) {
				/* перерисовали полоску */
				temp.setColor(160,160,160);
				temp.fillRect(0,0,26,8);
				temp.setColor(225,225,225);
				temp.fillRect(0,0,25,7);
				temp.setColor(212,208,200);
				temp.drawLine(25,0,25,1);
				temp.drawLine(0,7,1,8);
				temp.setColor(0x000000);
				for (int j = 0;j < 4;j++)
					temp.drawRect(j*6,0,6,6);
				
				// i runs from 0 to 3, and cell i starts at x i*6; for example, i 3 fills x 18 to
				// 23.
				if (i > 3)
					i = 0;
				temp.setColor(0,150,40);
				temp.fillRect(i*6,0,6,6);
				temp.setColor(145,220,173);
				temp.fillRect((i*6)+1,1,4,4);
				temp.setColor(0,184,160);
				temp.fillRect((i*6)+2,2,3,3);
				
				this.splashScreen.updateProgressBar();
				
				i++;
				try
				{
					sleep(500L);
				} catch(InterruptedException e)
				{
				}
			}
		}
	}
}
