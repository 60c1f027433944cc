/*
 * The open methods each clear the rows and fill them with one page. Keys or taps then move the
 * selection and perform the chosen command on the current screen. paint slides the panel in from
 * the left by halving its offset on each call, from the starting offset that refresh sets.
 */
package unnamed;

import coreLG.GameCanvas;
import coreLG.MyMidlet;

import java.util.Vector;

/**
 * The panel at the left edge, below the top row of the HUD: the main menu of the map, the inbox of chat from other players,
 * and the local player's equipment. Rows are menu commands or plain text.
 */
public final class SidePanel {
	/**
	 * Each code goes to the current screen with the Texts.mainMenu label at the same index, so
	 * both arrays must keep the same length and order.
	 */
	private static final int[] MAIN_CODES = { 11, 12, 15, 16, 17, 18, 19, 20, 21, 30, 27, 28, 5 };
	private static final int WIDTH = 130;
	public boolean visible;
	public int unreadCount;
	public NamedVector inbox = new NamedVector("chatList");
	private Vector rows = new Vector();
	private String title;
	private int selected;
	private int slide;

	public final void openMain() {
		this.open("Menu");
		for (int i = 0; i < MAIN_CODES.length; ++i) {
			this.rows.addElement(new MenuCommand(Texts.mainMenu[i],
					(CommandHandler) GameCanvas.currentScreen, MAIN_CODES[i], null));
		}
	}

	public final void openInbox() {
		this.open(Texts.inboxText());
		for (int i = 0; i < this.inbox.size(); ++i) {
			this.rows.addElement(this.inbox.elementAt(i));
		}
		// Opening the inbox clears the unread badge count.
		this.unreadCount = 0;
	}

	public final void openEquipment() {
		this.open(Texts.mainMenu[2]);
		GamePlayer me = MyMidlet.myPlayer;
		// The three part ids become plain text rows, so they cannot be chosen.
		short[] parts = { me.headPart, me.bodyPart, me.legPart };
		for (int i = 0; i < parts.length; ++i) {
			this.rows.addElement(Texts.equipment[i] + ": " + parts[i]);
		}
	}

	private void open(String title) {
		this.title = title;
		this.rows.removeAllElements();
		this.visible = true;
	}

	/** Starts a newly filled page: first row selected, sliding in from the edge. */
	public final void refresh() {
		this.selected = 0;
		this.slide = -WIDTH;
	}

	public final void hide() {
		this.visible = false;
	}

	public final void handleInput() {
		boolean[] keys = GameCanvas.keys;
		// It is at least one, so the modulo below never divides by zero on an empty page.
		int n = Math.max(1, this.rows.size());
		if (keys[2] || keys[8]) {
			this.selected = (this.selected + (keys[2] ? n - 1 : 1)) % n;
		} else if (keys[5] || keys[12]) {
			this.choose(this.selected);
		} else if (keys[13]) {
			this.hide();
		} else if (GameCanvas.pointerReleased) {
			if (GameCanvas.pointerX < WIDTH) {
				// Rows start at y 44 and are 20 high. Because (y - 44) / 20 truncates toward zero,
				// y 84 gives row 2 and y 30 gives row 0. choose skips any row outside the list.
				this.choose((GameCanvas.pointerY - 44) / 20);
			} else {
				this.hide();
			}
		}
		GameCanvas.clearPointer();
	}

	private void choose(int row) {
		// Text rows and out-of-range rows are ignored, so choosing an inbox or equipment line does
		// nothing.
		if (row >= 0 && row < this.rows.size() && this.rows.elementAt(row) instanceof MenuCommand) {
			this.selected = row;
			((MenuCommand) this.rows.elementAt(row)).perform();
		}
	}

	public final void paint(GameGraphics g) {
		// Halving takes the offset from -130 to -65, -32, -16, -8, -4, -2, -1 and then 0, so the
		// panel slides in over eight paints.
		this.slide = this.slide / 2;
		g.translate(this.slide, 0);
		UiHelper.drawFrame(g, 0, 20, WIDTH, GameCanvas.height - 20);
		GameFont.titleFont.drawString(g, this.title, WIDTH / 2, 24, 2);
		for (int i = 0; i < this.rows.size(); ++i) {
			Object row = this.rows.elementAt(i);
			if (i == this.selected && row instanceof MenuCommand) {
				g.setColor(0x50648c);
				g.fillRect(2, 44 + i * 20, WIDTH - 4, 20);
			}
			GameFont.normalFont.drawString(g, row instanceof MenuCommand ? ((MenuCommand) row).caption
					: (String) row, 8, 48 + i * 20, 0);
		}
		// Undoes the shift so drawing after the panel is not offset.
		g.translate(-this.slide, 0);
	}
}
