package unnamed;

import coreLG.GameCanvas;

/** A dialog with a text field; its OK and close commands are set by setup. */
public final class InputDialog extends DialogLayer {
	public TextInput textField = new TextInput();

	public InputDialog() {
		super("", null, null);
	}

	/** type is the MIDP TextField constraint of the phone's own editor (0: any text). */
	public final void setup(String title, MenuCommand ok, MenuCommand close, int type) {
		this.text = title;
		this.textField.constraints = type;
		// Clears the previous entry, so each opening starts empty.
		this.textField.setText("");
		this.setCommands(ok, close);
	}

	public final void show() {
		// Only a focused field takes keys.
		this.textField.focused = true;
		GameCanvas.dialog = this;
	}

	public final void handleKey(int keyCode) {
		this.textField.handleKey(keyCode);
	}

	public final void paint(GameGraphics g) {
		super.paint(g);
		g.setColor(0xffffff);
		g.fillRect(this.x + 8, this.y + 30, this.w - 16, 20);
		// The cursor blinks: it shows for 5 of every 10 frames.
		GameFont.borderFont.drawString(g, this.textField.getText()
				+ (GameCanvas.frameCount % 10 < 5 ? "|" : ""), this.x + 12, this.y + 33, 0);
	}
}
