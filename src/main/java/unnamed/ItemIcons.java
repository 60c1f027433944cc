package unnamed;

import coreLG.GameCanvas;

import javax.microedition.lcdui.Image;

/** Item icons, 16x16 each, cut from one column by item id. */
public final class ItemIcons {
	private static Image icons = GameCanvas.loadImage("/gui/icons.png");

	public static void draw(GameGraphics g, int id, int x, int y, int transform, int anchor,
			boolean disabled) {
		// The id wraps at the sheet's row count. With a 64-pixel-high sheet, id 5 uses row 1, at y
		// 16.
		g.drawRegion(icons, 0, id % (icons.getHeight() / 16) * 16, 16, 16, transform, x, y, anchor);
		if (disabled) {
			g.setColor(0x808080);
			// A disabled icon is struck through with a grey diagonal.
			g.drawLine(x, y + 15, x + 15, y);
		}
	}
}
