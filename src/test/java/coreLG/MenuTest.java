/*
 * Drives menus the way a user would: Phone.key, choose and tap each run frames of the live
 * program. Every request the client sends is confirmed by the line the server process prints,
 * found through Phone.awaitServer. awaitAnswer then also checks the dialog that answers the
 * request and closes it. All tests share one program started in @BeforeClass, so each begins with
 * Phone.reset.
 */
package coreLG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ColorPickerPanel;
import unnamed.Lobby;
import unnamed.MapScreen;
import unnamed.NpcCharacter;
import unnamed.PopupMenu;
import unnamed.ShopItem;

public class MenuTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	/**
	 * Waits for the printed "<name>: <request>" line, then runs frames until a dialog is shown and
	 * no longer loading. Its text must end with the request's first word; for "roomList [-1]" that
	 * word is "roomList". Key 12 must then close it.
	 */
	private static void awaitAnswer(String request) throws Exception {
		Phone.awaitServer(MyMidlet.myPlayer.name + ": " + request);
		Phone.until(() -> GameCanvas.dialog != null && !GameCanvas.dialog.loading);
		assertFalse(GameCanvas.overlay.isOpen);
		assertTrue(GameCanvas.dialog.text.endsWith(request.split(" ")[0]));
		Phone.key(12);
		assertNull(GameCanvas.dialog);
	}

	@Test
	public void sidePanelEntriesSendTheirRequestsAndTheAnswerEndsTheWait() throws Exception {
		// Each row of the list opened by key 12 must send its request. The overlay must be open
		// for all but the last row (i = 5, "missions"), and choosing "training" leaves
		// Lobby.trainingMode set.
		int[] rows = { 0, 1, 4, 5, 8, 9 };
		String[] requests = { "ranking", "friendList", "roomList [-1]", "clanInfo", "training", "missions" };
		for (int i = 0; i < rows.length; ++i) {
			Phone.reset(480, 400);
			Phone.key(12);
			Phone.choose(rows[i]);
			assertEquals(i != 5, GameCanvas.overlay.isOpen);
			Phone.paint();
			awaitAnswer(requests[i]);
		}
		assertTrue(Lobby.trainingMode);
	}

	@Test
	public void npcMenuSendsItsEntryWithTheNameAsMinusOne() throws Exception {
		Phone.reset(700, 420);
		// Taps twice at 20 pixels above the fourth NPC. Entry 0 must send menuChoice [-1, 3], and
		// after key 5, entry 2 must send menuChoice [1, 3].
		NpcCharacter npc = (NpcCharacter) MapScreen.npcList.elementAt(3);
		Phone.tapWorld(npc.x, npc.y - 20);
		Phone.tapWorld(npc.x, npc.y - 20);
		Phone.choose(0);
		awaitAnswer("menuChoice [-1, 3]");
		Phone.key(5);
		Phone.choose(2);
		awaitAnswer("menuChoice [1, 3]");
	}

	@Test
	public void playChoosesAModeThenATeamOrRooms() throws Exception {
		Phone.reset(480, 400);
		MapScreen screen = (MapScreen) GameCanvas.currentScreen;
		// Command 19 opens the mode list. Entry 0 joins at once with [0, -1], entry 3 opens
		// listMenu where entry 1 gives [3, 1], and entry 1 then entry 0 asks for roomList [1].
		screen.handleCommand(19, null);
		Phone.choose(0);
		awaitAnswer("quickJoin [0, -1]");
		screen.handleCommand(19, null);
		Phone.choose(3);
		assertSame(GameCanvas.listMenu, PopupMenu.current);
		Phone.choose(1);
		awaitAnswer("quickJoin [3, 1]");
		screen.handleCommand(19, null);
		Phone.choose(1);
		Phone.choose(0);
		awaitAnswer("roomList [1]");
		// After joinMode(1), entry 1 opens listMenu again. Entry 4 followed by key 12 must send
		// quickJoin [4, 0].
		Lobby.joinMode((byte) 1);
		Phone.choose(1);
		assertSame(GameCanvas.listMenu, PopupMenu.current);
		Phone.choose(4);
		Phone.key(12);
		awaitAnswer("quickJoin [4, 0]");
	}

	@Test
	public void avengerAndPlayNeedEnergy() throws Exception {
		Phone.reset(480, 400);
		MapScreen screen = (MapScreen) GameCanvas.currentScreen;
		// Command 20 must show a loading dialog and set avengerMode. With energy at 0, both
		// command 20 and play entry 2 show the energy message instead. The energy is put back
		// afterwards for the tests that follow.
		screen.handleCommand(20, null);
		assertTrue(GameCanvas.dialog.loading && Lobby.avengerMode);
		awaitAnswer("avengerBattle");
		int energy = MyMidlet.profile.energy;
		MyMidlet.profile.energy = 0;
		screen.handleCommand(20, null);
		assertEquals("Năng lượng avenger đã cạn", GameCanvas.dialog.text);
		screen.handleCommand(19, null);
		Phone.choose(2);
		assertEquals("Năng lượng avenger đã cạn", GameCanvas.dialog.text);
		MyMidlet.profile.energy = energy;
	}

	@Test
	public void shopPagesWrapAndSelectSendsTheRow() throws Exception {
		Phone.reset(480, 400);
		Phone.key(12);
		Phone.choose(3);
		// Opening the shop requests page 0. Key 2 on page 0 must request the last page, pageCount
		// - 1, so paging wraps backwards.
		Phone.awaitServer("itemRequest [1, -1, 0]");
		Phone.until(() -> GameCanvas.shopPanel.isActive);
		assertEquals(0, ColorPickerPanel.pageIndex);
		Phone.paint();
		Phone.key(2);
		Phone.awaitServer("itemRequest [1, -1, " + (ColorPickerPanel.pageCount - 1) + "]");
		Phone.until(() -> ColorPickerPanel.pageIndex == ColorPickerPanel.pageCount - 1);
		// Presses key 8 once more than the item count and expects the request for page 0 again, so
		// paging also wraps forwards.
		for (int i = 0; i <= ShopItem.items.size(); ++i) {
			Phone.key(8);
		}
		Phone.awaitServer("itemRequest [1, -1, 0]");
		Phone.until(() -> ColorPickerPanel.pageIndex == 0);
		// Two key 8 presses and key 12 must buy the item at index 1, which closes the shop and
		// opens a dialog.
		Phone.key(8);
		Phone.key(8);
		Phone.key(12);
		short id = ((ShopItem) ShopItem.items.elementAt(1)).id;
		Phone.awaitServer("itemRequest [2, " + id + ", -1] \"Cửa hàng\"");
		Phone.until(() -> !GameCanvas.shopPanel.isActive && GameCanvas.dialog != null);
	}
}
