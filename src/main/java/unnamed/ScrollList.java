package unnamed;

import coreLG.GameCanvas;

/**
 * A list of count rows of itemHeight that a finger drags; it may be dragged past either end,
 * and eases back to its range on release. A tap selects a row.
 */
public final class ScrollList {
	public int x;
	public int y;
	public int width;
	public int height;
	public int itemHeight;
	public int columns;
	public int count;
	public boolean isVertical;
	public int scroll;
	public int targetScroll;
	public int minScroll;
	public int maxScroll;
	public boolean canSwitchPage = true;
	public int selected = -1;
	private boolean dragging;
	private boolean moved;
	private int startY;
	private int startScroll;

	public final void handleTouch() {
		if (GameCanvas.pointerDown && GameCanvas.pointerIn(this.x, this.y, this.width, this.height)) {
			// Consumes the press, so nothing under the list also takes it.
			GameCanvas.pointerDown = false;
			this.dragging = true;
			this.moved = false;
			this.canSwitchPage = true;
			this.startY = GameCanvas.pointerY;
			this.startScroll = this.scroll;
		}
		if (this.dragging && GameCanvas.pointerDragged) {
			// A drag counts as a move once the finger is more than 4 pixels from where it went
			// down. Shorter movements still count as a tap.
			this.moved |= Math.abs(GameCanvas.pointerY - this.startY) > 4;
			// Scroll follows the finger directly, even past either end.
			this.scroll = this.targetScroll = this.startScroll - (GameCanvas.pointerY - this.startY);
		}
		if (this.dragging && GameCanvas.pointerReleased) {
			this.dragging = false;
			if (!this.moved) {
				// The row is found in content coordinates. A tap 30 pixels below y, with scroll 40
				// and rows of 20, picks row 3.
				int row = (GameCanvas.pointerY - this.y + this.scroll) / this.itemHeight;
				// A tap below the last row clears the selection.
				this.selected = row < this.count ? row : -1;
			}
			// On release, the target is clamped to the range, and update eases the scroll back
			// into it.
			this.targetScroll = Math.max(this.minScroll, Math.min(this.maxScroll, this.scroll));
		}
	}

	/** Eases the scroll toward its target while no finger holds it. */
	public final void update() {
		if (!this.dragging) {
			// Halves the distance each frame. Below 2 it snaps, because integer halving of 1 gives
			// 0 and would stall.
			this.scroll += (this.targetScroll - this.scroll) / 2;
			if (Math.abs(this.targetScroll - this.scroll) < 2) {
				this.scroll = this.targetScroll;
			}
		}
	}

	/** Moves the selection to the row starting at pos, scrolling just enough to show it. */
	public final void scrollTo(int pos) {
		this.selected = pos / this.itemHeight;
		if (pos < this.targetScroll) {
			this.targetScroll = pos;
		} else if (pos + this.itemHeight > this.targetScroll + this.height) {
			this.targetScroll = pos + this.itemHeight - this.height;
		}
		this.targetScroll = Math.max(this.minScroll, Math.min(this.maxScroll, this.targetScroll));
	}

	public final void select(int index) {
		this.scrollTo(index * this.itemHeight);
	}
}
