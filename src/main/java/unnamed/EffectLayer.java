/*
 * Holds each ring as {x, y, age}. update ages the rings and drops old ones; draw traces an ellipse
 * whose size grows with age.
 */
package unnamed;

import java.util.Vector;

/** Rings that grow and fade where a player appears on the map. */
public final class EffectLayer {
	private Vector rings = new Vector();

	public final void add(int x, int y) {
		this.rings.addElement(new int[] { x, y, 0 });
	}

	public final void update() {
		// Iterates backwards so removing a ring does not skip the next one.
		for (int i = this.rings.size() - 1; i >= 0; --i) {
			int[] r = (int[]) this.rings.elementAt(i);
			// A ring lives 13 frames: it is removed once its age passes 12.
			if (++r[2] > 12) {
				this.rings.removeElementAt(i);
			}
		}
	}

	public final void draw(GameGraphics g) {
		g.setColor(0xfff080);
		for (int i = 0; i < this.rings.size(); ++i) {
			int[] r = (int[]) this.rings.elementAt(i);
			// d = 4 x age, so the ellipse is twice as wide as it is tall; at age 5 it spans 40 by
			// 20 px.
			int d = r[2] * 4;
			g.g.drawArc(r[0] - d, r[1] - d / 2, d * 2, d, 0, 360);
		}
	}
}
