package unnamed;

import coreLG.GameCanvas;

import javax.microedition.lcdui.Image;

/** The HUD message shown over the scene for a short while, and the HUD's shared state. */
public final class HudState {
	public static boolean active;
	public static Image notifyIcon = GameCanvas.loadImage("/gui/notify.png");
	public String message = "";
	public boolean showMessage;
	private int shownTicks;

	/** Keys that steer the game rather than type: soft, arrow and phone keys. */
	public static boolean isControlKey(int keyCode) {
		// Anything below 32 covers control codes and the negative game and soft key codes. Digits,
		// * and # are the keypad.
		return keyCode < 32 || keyCode == '*' || keyCode == '#' || keyCode >= '0' && keyCode <= '9';
	}

	public final void paint(GameGraphics g) {
		if (this.showMessage) {
			GameFont.titleFont.drawStringBorder(g, this.message, GameCanvas.halfWidth,
					GameCanvas.height / 3, 2, GameFont.borderFont);
			// The message stays for about 30 paints, then it clears and the count restarts for the
			// next message.
			if (++this.shownTicks > 30) {
				this.shownTicks = 0;
				this.showMessage = false;
			}
		}
	}
}
