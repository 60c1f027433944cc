package unnamed;

import javax.microedition.lcdui.Image;

/** What the match scene shares with the player registry: the local slot and its panels. */
public final class GameScene {
	public static byte mySlot;
	public static Image arrowImage = Resources.selectArrow;
	public static boolean showDebugInfo;
	public static String blockingMessage = "";
	public static TurnCounter turnPanel = new TurnCounter();
	public static ScrollList playerPanel = new ScrollList();

	static {
		// the player panel: a row a slot, four in view
		playerPanel.itemHeight = 20;
		playerPanel.height = 80;
		playerPanel.count = 8;
		// maxScroll 80 is eight rows of 20 (160) less the 80 in view, so the last row can scroll
		// to the bottom.
		playerPanel.maxScroll = 80;
	}
}
