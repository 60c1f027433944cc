package unnamed;

import coreLG.GameCanvas;

/** The wait icon over the screen until the answer to a request comes, 100 frames at most. */
public final class WaitDialog {
	public boolean isOpen;
	private int ticks;

	public static void show() {
		GameCanvas.overlay.isOpen = true;
		// Restarts the 100-frame timeout for each new request.
		GameCanvas.overlay.ticks = 0;
	}

	public final void paint(GameGraphics g) {
		if (++this.ticks > 100) {
			this.isOpen = false;
		}
		GameCanvas.drawWaitIcon(GameCanvas.halfWidth, GameCanvas.halfHeight, g);
	}
}
