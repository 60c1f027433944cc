/*
 * A centred list popup driven by keys or taps: open lays it out and makes it current, handleInput
 * moves the selection or chooses a row each frame, and paint draws the frame with the selected row
 * highlighted.
 */
package unnamed;

import coreLG.GameCanvas;

/**
 * A list of menu commands over the screen; current is the open one. Choosing an entry hides it,
 * sets selectedIndex and performs the command.
 */
public final class PopupMenu {
	public static PopupMenu current;
	public boolean visible;
	public int selectedIndex;
	private NamedVector items;
	private int x;
	private int y;
	private int w = 150;

	public final void open(NamedVector items) {
		this.items = items;
		this.selectedIndex = 0;
		this.visible = true;
		// Centred on the screen width and on the list's height of 20 pixels a row; for example,
		// three rows on a 320-high canvas start at y 130.
		this.x = (GameCanvas.screenWidth - this.w) / 2;
		this.y = (GameCanvas.height - items.size() * 20) / 2;
		current = this;
	}

	public final void handleInput() {
		boolean[] keys = GameCanvas.keys;
		int n = this.items.size();
		if (keys[2] || keys[8]) {
			// keys[2] moves back one row and keys[8] forward, wrapping at both ends; with four
			// rows, back from row 0 gives 3.
			this.selectedIndex = (this.selectedIndex + (keys[2] ? n - 1 : 1)) % n;
		} else if (keys[5] || keys[12]) {
			this.choose(this.selectedIndex);
		} else if (keys[13]) {
			this.hide();
		} else if (GameCanvas.pointerReleased) {
			if (GameCanvas.pointerIn(this.x, this.y, this.w, n * 20)) {
				// The row is the tap's offset below the top divided by the 20-pixel row height.
				this.choose((GameCanvas.pointerY - this.y) / 20);
			} else {
				this.hide();
			}
		}
		// Pointer state is cleared after each pass, whether or not it was used.
		GameCanvas.clearPointer();
	}

	private void hide() {
		this.visible = false;
		current = null;
	}

	private void choose(int index) {
		// It hides before it performs, so a command that opens another menu leaves that menu as
		// current instead of having it cleared afterwards.
		this.hide();
		this.selectedIndex = index;
		((MenuCommand) this.items.elementAt(index)).perform();
	}

	public final void paint(GameGraphics g) {
		UiHelper.drawFrame(g, this.x - 2, this.y - 2, this.w + 4, this.items.size() * 20 + 4);
		for (int i = 0; i < this.items.size(); ++i) {
			if (i == this.selectedIndex) {
				g.setColor(0x50648c);
				g.fillRect(this.x, this.y + i * 20, this.w, 20);
			}
			GameFont.normalFont.drawString(g, ((MenuCommand) this.items.elementAt(i)).caption,
					this.x + this.w / 2, this.y + i * 20 + 4, 2);
		}
	}
}
