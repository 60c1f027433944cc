/*
 * Wraps the frame's MIDP Graphics, forwarding each call to it unchanged. The wrapper lives only
 * for one paint() call. g is public, so callers such as EffectLayer use Graphics calls this class
 * does not wrap.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing surface of the game: the MIDP Graphics of the frame being painted.
 */
public final class GameGraphics {
	public static int scaleFactor = 1;
	public Graphics g;

	public GameGraphics(Graphics g) {
		this.g = g;
	}

	public final void setColor(int rgb) {
		this.g.setColor(rgb);
	}

	public final void fillRect(int x, int y, int w, int h) {
		this.g.fillRect(x, y, w, h);
	}

	public final void drawRect(int x, int y, int w, int h) {
		this.g.drawRect(x, y, w, h);
	}

	public final void fillArc(int x, int y, int w, int h, int start, int arc) {
		this.g.fillArc(x, y, w, h, start, arc);
	}

	public final void drawLine(int x1, int y1, int x2, int y2) {
		this.g.drawLine(x1, y1, x2, y2);
	}

	public final void drawImage(Image img, int x, int y, int anchor) {
		this.g.drawImage(img, x, y, anchor);
	}

	public final void drawRegion(Image img, int sx, int sy, int w, int h, int transform,
			int x, int y, int anchor) {
		this.g.drawRegion(img, sx, sy, w, h, transform, x, y, anchor);
	}

	public final void drawString(String s, Font font, int x, int y, int anchor) {
		// The font is set on every call because the Graphics keeps one current font for all
		// strings.
		this.g.setFont(font);
		this.g.drawString(s, x, y, anchor);
	}

	public final void translate(int x, int y) {
		// Translations add up; GameCanvas.resetClip undoes them by subtracting the current totals.
		this.g.translate(x, y);
	}

	public final int getTranslateX() {
		return this.g.getTranslateX();
	}

	public final int getTranslateY() {
		return this.g.getTranslateY();
	}

	public final void setClip(int x, int y, int w, int h) {
		this.g.setClip(x, y, w, h);
	}
}
