/*
 * Builds the box GameCanvas.show* creates as its single open dialog. While it is open, step()
 * sends input only to handleInput and paint() draws it above every layer except the wait overlay.
 * Its buttons carry ids 1 (left) and 2 (right) and report back through onEvent, which either runs
 * the matching command or closes the box.
 */
package unnamed;

import coreLG.GameCanvas;

/**
 * A modal box of text with up to two commands on the soft keys (or touch buttons). A missing
 * left command is an OK that closes the box; a loading box shows the wait icon for 100 frames at
 * most.
 */
public class DialogLayer extends Layer implements ButtonListener {
	public String text;
	public boolean loading;
	protected MenuCommand left;
	protected MenuCommand right;
	private Button leftButton;
	private Button rightButton;
	protected int x;
	protected int y;
	protected int w;
	protected int h;

	public DialogLayer(String text, MenuCommand left, MenuCommand right) {
		this.text = text;
		this.w = GameCanvas.screenWidth - 20;
		this.h = 100;
		this.x = 10;
		// A 100 px box centred vertically with a 10 px margin on both sides.
		this.y = (GameCanvas.height - this.h) / 2;
		this.setCommands(left, right);
	}

	protected final void setCommands(MenuCommand left, MenuCommand right) {
		this.left = left;
		this.right = right;
		// The left button always exists, so a box can always be closed; with no left command it
		// shows the OK caption.
		this.leftButton = new Button(left != null ? left.caption : Texts.ok(), this, 1, null);
		this.leftButton.x = this.x + 4;
		this.leftButton.y = this.y + this.h - 28;
		this.rightButton = null;
		if (right != null) {
			this.rightButton = new Button(right.caption, this, 2, null);
			this.rightButton.x = this.x + this.w - 72;
			this.rightButton.y = this.leftButton.y;
		}
	}

	public void paint(GameGraphics g) {
		UiHelper.drawFrame(g, this.x, this.y, this.w, this.h);
		GameFont f = GameFont.normalFont;
		int lineY = this.y + 6;
		String line = "";
		String rest = this.text + " ";
		// Word wrap: the added trailing space makes the last word end at a space like the others.
		// A line is drawn once adding the next word would pass w-12, and that word starts the next
		// line.
		for (int sp; (sp = rest.indexOf(' ')) >= 0; rest = rest.substring(sp + 1)) {
			String word = rest.substring(0, sp);
			if (line.length() > 0 && f.getWidth(line + " " + word) > this.w - 12) {
				f.drawString(g, line, this.x + this.w / 2, lineY, 2);
				lineY += f.getHeight();
				line = word;
			} else {
				line = line.length() > 0 ? line + " " + word : word;
			}
		}
		f.drawString(g, line, this.x + this.w / 2, lineY, 2);
		if (this.loading) {
			GameCanvas.drawWaitIcon(this.x + this.w / 2, this.y + this.h - 25, g);
			return;
		}
		ButtonBar.draw(g, this.leftButton, null, this.rightButton);
	}

	public void handleInput() {
		if (!this.loading) {
			// If both are pressed in one frame, the left button wins.
			if (GameCanvas.keys[12] || UiHelper.isPressed(this.leftButton)) {
				this.leftButton.press();
			} else if (this.rightButton != null
					&& (GameCanvas.keys[13] || UiHelper.isPressed(this.rightButton))) {
				this.rightButton.press();
			}
		} else if (++this.ticks > 100) {
			GameCanvas.closeDialog();
		}
		// Drops the pointer state so a tap on the box is not seen by whatever gets input after it.
		GameCanvas.clearPointer();
	}

	public final void onEvent(int id, Object sender) {
		MenuCommand cmd = id == 1 ? this.left : this.right;
		// Only the left id can find a null command, because the right button is made only when
		// there is a right command.
		if (cmd == null) {
			GameCanvas.closeDialog();
		} else {
			cmd.perform();
		}
	}
}
