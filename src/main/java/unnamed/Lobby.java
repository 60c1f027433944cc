package unnamed;

import coreLG.GameCanvas;

/** Joining a match from the map: modes, teams, rooms, and the shop. */
public final class Lobby {
	// The lobby popup of each mode (0 any, 1-4 for 1 VS 1 to 4 VS 4); one-player teams have no
	// team choice. Each is the tail of 13, 14, 22, 26, as are the labels of Texts.lobbyMenu.
	public static int[][] modes = { { 22, 26 }, { 22, 26 }, { 13, 14, 22, 26 },
			{ 13, 14, 22, 26 }, { 13, 14, 22, 26 } };
	public static int modeIndex;
	public static boolean avengerMode;
	public static boolean trainingMode;

	/** Leaves the map's menus for the lobby. */
	public static void prepare() {
		GameCanvas.sidePanel.hide();
		avengerMode = false;
		trainingMode = false;
	}

	public static void joinMode(byte mode) {
		modeIndex = mode;
		// mode indexes modes, so it must be from 0 to 4.
		int[] codes = modes[mode];
		NamedVector menu = new NamedVector("lobby");
		for (int i = 0; i < codes.length; ++i) {
			// Labels are taken from the tail of lobbyMenu to line up with the codes. With two
			// codes, labels 2 and 3 are used.
			menu.addElement(new MenuCommand(Texts.lobbyMenu[i + 4 - codes.length],
					(CommandHandler) GameCanvas.currentScreen, codes[i], null));
		}
		GameCanvas.listMenu.open(menu);
	}

	public static void selectTeam(byte team) {
		GameService.getInstance().quickJoin((byte) modeIndex, team, null);
		// The wait icon stays until the answer comes, or for 100 frames at most.
		WaitDialog.show();
	}

	public static void openRoomList() {
		GameService.getInstance().requestRoomList((byte) modeIndex);
		WaitDialog.show();
	}

	public static void openModeList() {
		((CommandHandler) GameCanvas.currentScreen).handleCommand(19, null);
	}

	/** Asks for the shop's first page; the page opens the panel when it comes. */
	public static void openShop() {
		GameCanvas.shopPanel.title = Texts.panelTitleText();
		// Type 1 asks for the plain shop and type 3 for a linked avatar's shop. Page 0 is the
		// first page.
		GameService.getInstance().sendItemRequest((byte) (GamePlayer.myInfo.linked == null ? 1 : 3),
				(short) -1, null, (byte) 0);
		WaitDialog.show();
	}
}
