package unnamed;

import coreLG.GameCanvas;

/** Draws buttons where they stand on a touch screen, else as soft key labels at the bottom. */
public final class ButtonBar {
	public static void draw(GameGraphics g, Button left, Button center, Button right) {
		Button[] buttons = { left, center, right };
		for (int i = 0; i < 3; ++i) {
			Button b = buttons[i];
			// Null slots are skipped.
			if (b == null) {
				continue;
			}
			if (GameCanvas.touchScreen) {
				UiHelper.drawFrame(g, b.x, b.y, 68, 24);
				GameFont.normalFont.drawString(g, b.caption, b.x + 34, b.y + 5, 2);
			} else {
				// Soft key labels: left at x 2 and left-aligned; centre at half the width; right
				// right-aligned, 2 px in from the edge.
				GameFont.normalFont.drawStringBorder(g, b.caption,
						i * GameCanvas.screenWidth / 2 + (i == 0 ? 2 : i == 2 ? -2 : 0),
						GameCanvas.height - GameFont.normalFont.getHeight() - 1, i == 0 ? 0 : i == 1 ? 2 : 1,
						GameFont.borderFont);
			}
		}
	}
}
