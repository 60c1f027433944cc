package unnamed;

import coreLG.GameCanvas;

/** Runs the map's layers: each lives for its ticks; dialog layers are drawn above the rest. */
public final class Popups {
	public static void update() {
		// Walks backwards, so removing an expired layer doesn't skip the next one.
		for (int i = GameCanvas.layers.size() - 1; i >= 0; --i) {
			Layer layer = (Layer) GameCanvas.layers.elementAt(i);
			if (--layer.ticks <= 0) {
				GameCanvas.layers.removeElementAt(i);
			}
		}
	}

	public static void draw(GameGraphics g) {
		for (int i = 0; i < GameCanvas.layers.size(); ++i) {
			Layer layer = (Layer) GameCanvas.layers.elementAt(i);
			// Only dialog layers are painted here.
			if (layer instanceof DialogLayer) {
				layer.paint(g);
			}
		}
	}
}
