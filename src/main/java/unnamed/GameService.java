package unnamed;

import coreLG.GameCanvas;
import coreLG.MyMidlet;

/**
 * The requests the client sends (one command each, in the order below, from 1) and the handling
 * of the server's events: 1 welcome, 2 player joined or moved, 3 player left, 4 chat, 5 invite,
 * 6 challenge, 7 shop page, 8 text.
 */
public final class GameService {
	private static GameService instance = new GameService();
	private static final int[] NONE = {};

	public static GameService getInstance() {
		return instance;
	}

	private static void send(int cmd, int[] values, String text) {
		Connection.getInstance().send(cmd, values, text);
	}

	public final void sendChat(String text) {
		send(1, NONE, text);
	}

	public final void sendPosition(short x, short y) {
		send(2, new int[] { x, y }, null);
	}

	public final void sendPlayerAction(byte action, int playerId, byte item, int value) {
		send(3, new int[] { action, playerId, item, value }, null);
	}

	public final void challengeSlot(byte slot) {
		send(4, new int[] { slot }, null);
	}

	public final void acceptChallenge() {
		send(5, NONE, null);
	}

	/** An entry of the targeted NPC's menu, sent with that NPC's id. */
	public final void sendMenuChoice(byte choice) {
		send(6, new int[] { choice, PlayerManager.getFocusedActor().selectedId }, null);
	}

	public final void requestPlayerInfo(int playerId) {
		send(7, new int[] { playerId }, null);
	}

	public final void sendFriendAction(byte action, int playerId) {
		send(8, new int[] { action, playerId }, null);
	}

	public final void requestRanking() {
		send(9, NONE, null);
	}

	public final void requestFriendList() {
		send(10, NONE, null);
	}

	public final void requestRoomList(byte mode) {
		send(11, new int[] { mode }, null);
	}

	public final void requestClanInfo() {
		send(12, NONE, null);
	}

	public final void startAvengerBattle() {
		send(13, NONE, null);
	}

	public final void requestTraining() {
		send(14, NONE, null);
	}

	public final void quickJoin(byte mode, byte team, String password) {
		send(15, new int[] { mode, team }, password);
	}

	public final void requestMissions() {
		send(16, NONE, null);
	}

	public final void sendItemRequest(byte type, short id, String text, byte page) {
		send(17, new int[] { type, id, page }, text);
	}

	/** Handles the events read since the last frame. */
	public final void update() {
		Object[] m;
		// Handles every queued event in one frame; the loop ends when poll returns null.
		while ((m = Connection.getInstance().poll()) != null) {
			// m[0] holds the values with the event code first, and m[1] holds the text.
			this.handle((int[]) m[0], (String) m[1]);
		}
	}

	private void handle(int[] v, String text) {
		// The cast runs before the switch, so every event expects the map screen to be current.
		MapScreen screen = (MapScreen) GameCanvas.currentScreen;
		GamePlayer p;
		switch (v[0]) {
		case 1: // welcome: id, slot, x, y, gold, gem, energy; the name
			p = MyMidlet.myPlayer;
			// Clears the slot the local player held before, so it isn't listed twice once the
			// server gives it a new slot.
			PlayerManager.actors[ActorFocus.index] = null;
			ActorFocus.index = GameScene.mySlot = (byte) v[2];
			PlayerManager.actors[v[2]] = p;
			p.playerId = v[1];
			p.slotIndex = v[2];
			p.x = v[3];
			p.y = v[4];
			p.name = text;
			MyMidlet.profile.goldText = String.valueOf(v[5]);
			MyMidlet.profile.gemText = String.valueOf(v[6]);
			MyMidlet.profile.energy = v[7];
			break;
		case 2: // joined or moved: id, slot, x, y; the name
			// A slot seen for the first time creates the player at its spot. A known slot walks to
			// the new target instead of jumping there.
			if (PlayerManager.actors[v[2]] == null) {
				p = PlayerManager.actors[v[2]] = new GamePlayer();
				p.playerId = v[1];
				p.slotIndex = v[2];
				p.x = v[3];
				p.y = v[4];
				p.name = text;
				Resources.effectLayer.add(p.x, p.y);
			} else {
				PlayerManager.setActorTarget(v[2], (short) v[3], (short) v[4]);
			}
			break;
		case 3: // left: slot
			p = PlayerManager.getFocusedActor();
			// Drops the local target when it is the leaving player, so the focus holds no removed
			// actor.
			if (p.targetPlayer == PlayerManager.actors[v[1]]) {
				p.targetPlayer = null;
				p.selectedId = -1;
			}
			PlayerManager.actors[v[1]] = null;
			break;
		case 4: // chat: the sender's slot; the text
			MapScreen.showMessage(v[1], text);
			// The local player's own lines and slots with no player only show on the map. Other
			// lines also go to the inbox and raise the unread count.
			if (v[1] != ActorFocus.index && (p = PlayerManager.getActorAt(v[1])) != null) {
				GameCanvas.sidePanel.inbox.addElement(p.name + ": " + text);
				++GameCanvas.sidePanel.unreadCount;
			}
			break;
		case 5: // invite: the inviter's id
			screen.openPlayerMenu(v[1]);
			break;
		case 6: // challenge: the challenger's slot
			screen.handleCommand(2, PlayerManager.actors[v[1]]);
			break;
		case 7: // shop page: page, page count, then id, price, second price a row; the names
			ColorPickerPanel.pageIndex = (byte) v[1];
			ColorPickerPanel.pageCount = (byte) v[2];
			ShopItem.items.removeAllElements();
			// Rows of three values start at index 3, and a partial row at the end is ignored. For
			// example, a length of 9 gives two items, at 3-5 and 6-8.
			for (int i = 3; i + 2 < v.length; i += 3) {
				ShopItem item = new ShopItem();
				item.id = (short) v[i];
				item.price = v[i + 1];
				item.altPrice = v[i + 2];
				// Names come one per line. When no newline is left, end is -1, so the whole rest
				// is used and stays for any later rows.
				int end = text.indexOf('\n');
				item.name = end < 0 ? text : text.substring(0, end);
				text = text.substring(end + 1);
				ShopItem.items.addElement(item);
			}
			// The page is the answer the wait icon was shown for, so the icon closes here.
			GameCanvas.overlay.isOpen = false;
			GameCanvas.shopPanel.initLayout(false);
			break;
		case 8: // text
			GameCanvas.overlay.isOpen = false;
			GameCanvas.showAlert(text);
		}
	}
}
