package unnamed;

import coreLG.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The base sprite of the map, standing with its feet at (x, y). Facing 2 is right, 0 left.
 */
public class Actor {
	private static Image body = GameCanvas.loadImage("/actor.png");
	/**
	 * Codes of the player menu, paired by index with Texts.playerMenu, which needs at least five
	 * entries.
	 */
	private static final int[] PLAYER_CODES = { 6, 11113, 7, 9, 10 };
	public int x;
	public int y;
	public String name;
	public int playerId = -1;
	public int slotIndex = -1;
	public int facing = 2;
	public short headPart;
	public short bodyPart;
	public short legPart;
	public short extraPart;
	protected int ticks;
	private int frame;

	public void tick() {
		++this.ticks;
	}

	/** The idle bob: one pixel down every other 4 ticks. */
	public final void animate() {
		// 0 for ticks 0-3, 1 for ticks 4-7, and so on; drawAt adds it to y.
		this.frame = this.ticks / 4 % 2;
	}

	public final void drawAt(GameGraphics g, int x, int y) {
		// Facing 0 mirrors the image; the image is anchored at its bottom centre.
		g.drawRegion(body, 0, 0, body.getWidth(), body.getHeight(),
				this.facing == 0 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x,
				y + this.frame, Graphics.BOTTOM | Graphics.HCENTER);
	}

	/**
	 * Opens the menu of the focused actor's target: a player's actions, with the player as value,
	 * or an NPC's list, its name first.
	 */
	public static void onSelected() {
		GamePlayer me = PlayerManager.getFocusedActor();
		// The current screen must implement CommandHandler.
		CommandHandler screen = (CommandHandler) GameCanvas.currentScreen;
		NamedVector menu = new NamedVector("menu");
		if (me.targetPlayer != null) {
			for (int i = 0; i < PLAYER_CODES.length; ++i) {
				menu.addElement(new MenuCommand(Texts.playerMenu[i], screen, PLAYER_CODES[i],
						me.targetPlayer));
			}
		} else if (me.targetNpc != null) {
			// Every NPC entry, the name included, carries code 8 and no value.
			menu.addElement(new MenuCommand(me.targetNpc.name, screen, 8, null));
			for (int i = 0; i < Texts.npcMenu.length; ++i) {
				menu.addElement(new MenuCommand(Texts.npcMenu[i], screen, 8, null));
			}
		} else {
			// With no target, no menu opens.
			return;
		}
		GameCanvas.listMenu.open(menu);
	}
}
