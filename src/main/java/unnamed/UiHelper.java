package unnamed;

import coreLG.GameCanvas;

public final class UiHelper {
	public static int viewWidth;
	public static int viewHeight;

	/** A dark panel with a light border. */
	public static void drawFrame(GameGraphics g, int x, int y, int w, int h) {
		g.setColor(0x1c2a3a);
		g.fillRect(x, y, w, h);
		g.setColor(0xc8b070);
		// drawRect covers w + 1 pixels, so w - 1 keeps the border inside the fill.
		g.drawRect(x, y, w - 1, h - 1);
	}

	/** A tap released on the button consumes the release. */
	public static boolean isPressed(Button b) {
		// Buttons are hit-tested at a fixed 68x24 size.
		if (GameCanvas.pointerReleased && GameCanvas.pointerIn(b.x, b.y, 68, 24)) {
			GameCanvas.pointerReleased = false;
			return true;
		}
		return false;
	}
}
