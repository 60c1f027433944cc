package unnamed;

import coreLG.GameCanvas;

/** A screen of the game; the canvas runs the current one each frame. */
public abstract class GameScreen {
	public static int width;
	public static int height;

	/** The base screen takes no input of its own. */
	public void handleInput() {
	}

	public void onKeyPressed(int keyCode) {
	}

	public void onShow() {
		// Showing a screen makes it current, so the canvas runs its update and render from then
		// on.
		GameCanvas.currentScreen = this;
	}

	public abstract void update();

	public abstract void render(GameGraphics g);

	public abstract void loadResources();
}
