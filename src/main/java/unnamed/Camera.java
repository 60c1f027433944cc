package unnamed;

import coreLG.GameCanvas;

/** The view onto the map. Mode 1 follows the focused actor, 9 is a free pan, 0 is fixed. */
public final class Camera {
	public static int mode;
	public static int x;
	public static int y;
	public static int targetX;
	public static int targetY;

	public static void followPlayer() {
		mode = 1;
	}

	public final void update() {
		GamePlayer p = PlayerManager.getFocusedActor();
		if (mode == 1 && p != null) {
			// Facing right puts the player at screen x halfWidth + 40, and facing left at
			// halfWidth - 40. The feet sit 12 px below centre.
			targetX = p.x + (p.facing == 2 ? -40 : 40) - GameCanvas.halfWidth;
			targetY = p.y - GameCanvas.halfHeight - 12;
		}
		x = ease(x, targetX);
		y = ease(y, targetY);
	}

	private static int ease(int v, int target) {
		// Moves a third of the gap each frame and snaps once within 2 px. Going from 0 toward 30
		// gives 10, then 16, then 20.
		return Math.abs(target - v) < 3 ? target : v + (target - v) / 3;
	}

	/** Keeps the view, and where it is heading, inside minX..maxX and minY..maxY. */
	public static void clamp(int minX, int maxX, int minY, int maxY) {
		x = fit(x, minX, maxX - GameScreen.width);
		targetX = fit(targetX, minX, maxX - GameScreen.width);
		y = fit(y, minY, maxY - GameScreen.height);
		targetY = fit(targetY, minY, maxY - GameScreen.height);
	}

	private static int fit(int v, int min, int max) {
		// When the map is narrower than the screen, max is below min and the view pins to min.
		return v > max ? Math.max(max, min) : Math.max(v, min);
	}

	public static void apply(GameGraphics g) {
		g.translate(-x, -y);
	}
}
