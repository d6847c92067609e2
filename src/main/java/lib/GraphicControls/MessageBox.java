/*
 * Shows a titled message on a Canvas: a TextList lays out the text inside a margin box, keys
 * scroll it or send the left, centre and right Commands to a CommandListener, and paint draws the
 * title, the soft-key markers and the list. A title wider than the box is scrolled by a
 * low-priority runningTitle thread that rewrites the title field and repaints the title strip;
 * hideNotify stops it and showNotify restarts it. The first constructor has no listener or
 * commands and can only return to a saved Displayable; the second goes full screen and sends
 * commands. show makes the box current and plays the sound for its type.
 */
package lib.GraphicControls;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Font.CopyOfSampleFont;
import lib.Utils.Utils;

public class MessageBox extends Canvas {
	/**
	 * These values are passed as the type argument and chosen between in playSound; any other
	 * value plays no sound.
	 */
	public final static int TYPE_ALARM = 0;
	public final static int TYPE_CONFIRMATION = 2;
	public final static int TYPE_ERROR = 3;
	public final static int TYPE_INFO = 1;
	public final static int TYPE_WARNING = 4;

	private CommandListener cl;
	private Command cmd_center;
	private Command cmd_left;
	private Command cmd_right;
	private Display display;
	private Displayable displayable;
	private Font font;
	private int fontHeight;
	private int fontSize;
	private int height;
	/**
	 * Added to the canvas height before the margins are taken; a negative value shrinks the box.
	 */
	private int heightdiff;
	private int left;
	private String text;
	public TextList textlist;
	private int top;
	private int type;
	private int width;
	private Image ti;
	private Graphics tg;
	private String title = null;
	private runningTitle rt;
	private CopyOfSampleFont sampleFont;

	public MessageBox(final Display disp, final Displayable d, final String title, final String text, final int type, final int fnt, final int hdiff) {
		this.text = null;
		font = null;
		sampleFont = null;
		display = disp;
		displayable = d;
		this.title = title;
		this.text = text;
		this.type = type;
		fontSize = fnt;
		heightdiff = hdiff;

		// Width and height lose the margin on both sides, and a box taller than it is wide is
		// squared off by pushing top down. For a 176x220 canvas with hdiff 0, width is 168 and
		// height is 188; since 188 > 168, top becomes 20 and height becomes 158.
		width = getWidth();
		height = getHeight() + hdiff;
		left = 4;
		top = 16;
		width -= 2 * left;
		height -= 2 * top;
		if (height > width) {
			top = height - width;
			height = width - 10;
		}

		// a negative font size selects the bitmap font
		if (fnt < 0) {
			sampleFont = new CopyOfSampleFont("/fonts/font.bin");
			fontHeight = sampleFont.height;
			// The title scrolls only when it is wider than the box less 12 pixels; otherwise no
			// thread is started and rt stays null.
			if (sampleFont.stringWidth(title) > width - 12) {
				rt = new runningTitle(this);
				rt.setPriority(Thread.MIN_PRIORITY);
				rt.start();
			}
		} else {
			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fnt);
			fontHeight = font.getHeight();
			if (font.stringWidth(title) > width - 12) {
				rt = new runningTitle(this);
				rt.setPriority(Thread.MIN_PRIORITY);
				rt.start();
			}
		}
		// create a text list for displaying the message
		textlist = new TextList(width - 10, height - 2 * fontHeight - 14, fnt, TextList.CURSOR_NONE, null);
		textlist.addText(text);
	}

	public MessageBox(final Display disp, final CommandListener cl, final Command cmd_left, final Command cmd_center, final Command cmd_right, final String title,
			final String text, final int type, final int fnt, final int hdiff) {
		this.text = null;
		font = null;
		sampleFont = null;
		setFullScreenMode(true);
		display = disp;
		this.cl = cl;
		this.cmd_left = cmd_left;
		this.cmd_center = cmd_center;
		this.cmd_right = cmd_right;
		this.title = title;
		this.text = text;
		this.type = type;
		fontSize = fnt;
		heightdiff = hdiff;

		width = getWidth();
		height = getHeight() + hdiff;
		// After hdiff is added, a screen no taller than 120 pixels gets no margins, so the whole
		// canvas is used.
		if (height > 120) {
			left = 4;
			top = 16;
		} else {
			left = 0;
			top = 0;
		}
		width -= 2 * left;
		height -= 2 * top;
		if (height > width) {
			top = height - width;
			height = width - 10;
		}

		// The title and the markers always use the small system font here, so fnt reaches only the
		// TextList.
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		fontHeight = font.getHeight();
		// create a text list for displaying the message
		textlist = new TextList(width - 10, height - 2 * fontHeight - 14, fnt, TextList.CURSOR_NONE, null);
		textlist.addText(text);

		if (font.stringWidth(title) > width - 12) {
			rt = new runningTitle(this);
			rt.setPriority(Thread.MIN_PRIORITY);
			rt.start();
		}
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	@Override
	protected void keyPressed(final int key) {
		// Each scroll key moves the list and repaints the whole canvas. The command checks below
		// are separate ifs, so they run after any scroll.
		if ((getGameAction(key) == Canvas.UP) || (key == Canvas.KEY_NUM2) || (key == -13)) {
			textlist.up();
			repaint(0, 0, getWidth(), getHeight());
		} else if ((getGameAction(key) == Canvas.DOWN) || (key == Canvas.KEY_NUM8) || (key == -14)) {
			textlist.down();
			repaint(0, 0, getWidth(), getHeight());
		} else if (key == Canvas.KEY_NUM9) {
			textlist.pageDown();
			repaint(0, 0, getWidth(), getHeight());
		} else if (key == Canvas.KEY_NUM3) {
			textlist.pageUp();
			repaint(0, 0, getWidth(), getHeight());
		} else if (key == Canvas.KEY_NUM1) {
			textlist.home();
			repaint(0, 0, getWidth(), getHeight());
		} else if (key == Canvas.KEY_NUM7) {
			textlist.end();
			repaint(0, 0, getWidth(), getHeight());
		}
		// Commands are sent only when one was given, and only the second constructor sets any,
		// along with the listener.
		if ((getGameAction(key) == Canvas.FIRE) || (key == Canvas.KEY_NUM0)) {
			if (cmd_center != null) {
				cl.commandAction(cmd_center, null);
			}
		}
		if ((key == Canvas.KEY_STAR) || (key == -6) || (key == -1) || (key == -11)) {
			if (cmd_left != null) {
				cl.commandAction(cmd_left, null);
			}
		}
		// The right key prefers cmd_right; without it, the box hands the screen back to the saved
		// Displayable.
		if ((key == -4) || (key == -7) || (key == Canvas.KEY_POUND) || (key == -12)) {
			if (cmd_right != null) {
				cl.commandAction(cmd_right, null);
			} else if (displayable != null) {
				display.setCurrent(displayable);
			}
		}
	}

	@Override
	protected void paint(final Graphics g) {
		// clear the background
		g.setColor(241, 243, 248);
		g.fillRect(0, 0, getWidth(), getHeight());

		if (sampleFont != null) {
			// The title is centred in the box at left + width/2 less half the string width.
			Utils.drawFramedText(g, sampleFont, title, left + width / 2 - sampleFont.stringWidth(title) / 2, top + 5, 0x00ffffff, 0);
		} else {
			Utils.drawFramedText(g, font, title, left + width / 2 - font.stringWidth(title) / 2, top + 5, 0x00ffffff, 0x0000ff00);
		}

		if (cmd_left != null) {
			if (sampleFont != null) {
				// With the bitmap font the markers sit just above the bottom of the box; with the
				// system font they sit on the last font line of the canvas.
				Utils.drawFramedText(g, sampleFont, "*", left + 10, top + height - fontHeight - 6, 0x0000ff00, 0);
			} else {
				Utils.drawFramedText(g, font, "*", left + 10, getHeight() - fontHeight, 0x00ffff00, 0);
			}
		}
		if (cmd_center != null) {
			if (sampleFont != null) {
				Utils.drawFramedText(g, sampleFont, "+", left + width / 2 - 2, top + height - fontHeight - 6, 0x000000ff, 0);
			} else {
				Utils.drawFramedText(g, font, "+", left + width / 2 - 2, getHeight() - fontHeight, 0x000000ff, 0);
			}
		}
		// The # marker is drawn whenever the right key does something, either by sending a command
		// or by going back.
		if ((cmd_right != null) || (displayable != null)) {
			if (sampleFont != null) {
				Utils.drawFramedText(g, sampleFont, "#", left + width - 15, top + height - fontHeight - 6, 0x00ff0000, 0);
			} else {
				Utils.drawFramedText(g, font, "#", left + width - 15, getHeight() - fontHeight, 0x00ff0000, 0);
			}
		}

		// The list starts below the title line and an 8-pixel gap.
		textlist.paint(g, left + 5, top + fontHeight + 8);
	}

	public void playSound() {
		// play the sound matching the message type
		if (type == TYPE_ALARM) {
			// play the alarm sound
			AlertType.ALARM.playSound(display);
		} else if (type == TYPE_INFO) {
			// play the information sound
			AlertType.INFO.playSound(display);
		} else if (type == TYPE_CONFIRMATION) {
			// play the confirmation sound
			AlertType.CONFIRMATION.playSound(display);
		} else if (type == TYPE_ERROR) {
			// play the error sound
			AlertType.ERROR.playSound(display);
		} else if (type == TYPE_WARNING) {
			// play the warning sound
			AlertType.WARNING.playSound(display);
		}
	}

	/**
	 * A running title stops while the box is hidden and goes on from where it stood when the box is
	 * shown again.
	 */
	@Override
	protected void hideNotify() {
		if (rt != null) {
			rt.run = false;
		}
	}

	@Override
	protected void showNotify() {
		// The old thread's temp holds the title rotated to where it stopped; copying it back into
		// title lets the new thread's constructor take it as its starting text.
		if ((rt != null) && !rt.run) {
			title = rt.temp;
			rt = new runningTitle(this);
			rt.setPriority(Thread.MIN_PRIORITY);
			rt.start();
		}
	}

	public void setDisplayable(final Displayable d) {
		displayable = d;
	}

	/**
	 * The list is cleared first, so the new text replaces the old one instead of being added after
	 * it.
	 */
	public void setText(final String text) {
		this.text = text;
		textlist.clear();
		textlist.addText(text);
	}

	/**
	 * While a running title is active its thread overwrites title on every tick, so a value set
	 * here is replaced within 500 ms.
	 */
	public void setTitle(final String ttl) {
		title = ttl;
	}

	/**
	 * The box becomes current before the sound plays.
	 */
	public void show() {
		display.setCurrent(this);
		playSound();
	}

	/**
	 * Scrolls a title that is too wide for the box by rotating it one character left every 500 ms.
	 * It loops until run is set to false, which hideNotify does. A title of wide characters may be
	 * shorter than the estimate; then all of it is shown.
	 */
	private static class runningTitle extends Thread {
		public volatile boolean run;
		private int size;
		private String temp;
		private final MessageBox owner;

		public runningTitle(final MessageBox _owner) {
			owner = _owner;
			run = true;
			temp = owner.title;
			// The number of visible characters is estimated from the width of 'D' in the font in
			// use: a 168-pixel box and an 8-pixel 'D' give (168 - 20) / 8 = 18 characters. Setting
			// title to "" hides it until the first tick.
			size = (owner.width - 20) / (owner.font != null ? owner.font.charWidth('D') : owner.sampleFont.width['D']);
			owner.title = "";
		}

		@Override
		public void run() {
			while (run) {
				// Shows up to size leading characters, then rotates; the repaint covers only the
				// title strip.
				owner.title = temp.substring(0, Math.min(size, temp.length()));
				// rotate the title one character to the left
				temp = temp.substring(1) + temp.charAt(0);
				owner.repaint(owner.left + 10, owner.top + 5, owner.width - 25, owner.fontHeight + 5);
				try {
					Thread.sleep(500);
				} catch (final InterruptedException e) {
				}
			}
		}
	}

}
