/*
 * Loads one PNG strip and draws single frames of it by clipping; load must run before drawImage,
 * and the getters return zeros until then.
 */
package lib.Resources;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A PNG strip cut into frames of one width; frame i starts at x = i * width.
 */
public class ImageList {
	private Image image = null;
	private int width = 0;
	private int height = 0;
	private int size = 0;

	public void load(final String file, final int frameWidth) throws IOException {
		image = Image.createImage(file);
		width = frameWidth;
		height = image.getHeight();
		// Integer division keeps whole frames only: a 100-pixel strip with frameWidth 12 gives 8
		// frames, and its last 4 pixels are never drawn.
		size = image.getWidth() / frameWidth;
	}

	/**
	 * Draws frame index with its top-left at x, y, clipped to the frame; the caller's clip is
	 * restored afterwards.
	 */
	public void drawImage(final Graphics g, final int index, final int x, final int y) {
		final int clipX = g.getClipX();
		final int clipY = g.getClipY();
		final int clipWidth = g.getClipWidth();
		final int clipHeight = g.getClipHeight();
		g.clipRect(x, y, width, height);
		// The whole strip is shifted left so frame index lands at x, and the clip hides the rest;
		// index 2 with width 12 draws the strip from x - 24.
		g.drawImage(image, x - index * width, y, Graphics.TOP | Graphics.LEFT);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	public int getSize() {
		return size;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
