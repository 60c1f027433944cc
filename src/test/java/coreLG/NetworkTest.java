/*
 * Checks the client against the server process both ways. The local player's taps and chat must
 * appear as printed server lines. Phone.Peer, a second socket client, sends events that the map
 * must show and receives the events the local player causes.
 */
package coreLG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ActorFocus;
import unnamed.Connection;
import unnamed.GamePlayer;
import unnamed.PlayerManager;
import unnamed.Texts;

public class NetworkTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	private static void chat(String text) {
		// Taps near the top-right corner, types each character through keyPressed, then presses
		// key 12.
		Phone.tap(GameCanvas.screenWidth - 10, 5);
		for (int i = 0; i < text.length(); ++i) {
			GameCanvas.instance.keyPressed(text.charAt(i));
		}
		Phone.key(12);
	}

	@Test
	public void walkAndChatReachTheServerAndDisCloses() throws Exception {
		GamePlayer me = Phone.reset(480, 400);
		int id = me.playerId;
		assertTrue(id > 0);
		Phone.tapWorld(450, 410);
		Phone.awaitServer(": position [450, 410]");
		// Because awaitServer returns the first matching line, the empty chat must send nothing,
		// or the endsWith check below would fail.
		chat("");
		chat("xin chao");
		assertTrue(Phone.awaitServer(me.name + ": chat").endsWith("\"xin chao\""));
		assertNull(GameCanvas.dialog);
		// After "dis" the server must see the client leave. Reopening the connection must give the
		// local player a new id while it stays at ActorFocus.index.
		chat("dis");
		Phone.awaitServer(me.name + " left");
		Phone.tapWorld(430, 410);
		Phone.frames(10);
		Connection.getInstance().open("localhost:" + Phone.port);
		Phone.until(() -> PlayerManager.actors[ActorFocus.index] == me && me.playerId != id);
	}

	@Test
	public void anotherPlayersEventsReachTheMap() throws Exception {
		GamePlayer me = Phone.reset(480, 400);
		Phone.Peer peer = new Phone.Peer();
		// The peer joins first; its actor must appear under the slot and name the server gave it.
		Phone.until(() -> PlayerManager.actors[peer.slot] != null);
		GamePlayer other = PlayerManager.actors[peer.slot];
		assertEquals("Chiến binh " + peer.id, other.name);
		peer.send(2, "", 500, 420);
		Phone.until(() -> other.x == 500 && other.y == 420);
		Phone.tapWorld(other.x, other.y - 20);
		assertEquals(other, me.targetPlayer);
		assertEquals(peer.slot, me.selectedId);
		assertEquals(MapSceneTest.ARROW, Phone.paint(other.x, other.y - 58));
		// Entries 0 to 4 of the menu opened by key 5 send these requests in order. Entries 3 and 4
		// also open a dialog that must be closed before the next one.
		String[] requests = { "playerAction [0, " + peer.id, "playerAction [0, " + peer.id,
				"challengeSlot [" + peer.slot, "playerInfo [" + peer.id, "friendAction [1, " + peer.id };
		for (int i = 0; i < requests.length; ++i) {
			Phone.key(5);
			Phone.choose(i);
			Phone.awaitServer(me.name + ": " + requests[i]);
			if (i >= 3) {
				Phone.until(() -> GameCanvas.dialog != null);
				GameCanvas.closeDialog();
			}
		}
		// The invite carries the local player's id and the challenge carries its slot.
		assertEquals(me.playerId, ((int[]) peer.await(5)[0])[0]);
		assertEquals(ActorFocus.index, ((int[]) peer.await(6)[0])[0]);
		peer.send(1, "chào", new int[0]);
		Phone.until(() -> GameCanvas.layers.size() == 1 && GameCanvas.sidePanel.unreadCount > 0);
		Phone.paint();
		// The peer's playerAction brings an invite dialog, and key 12 must send an acceptance that
		// reaches the peer as text 8. The same holds for the challenge sent with command 4.
		peer.send(3, "", 0, me.playerId, -1, -1);
		Phone.until(() -> GameCanvas.dialog != null);
		assertEquals(other.name + Texts.invitePrompt, GameCanvas.dialog.text);
		Phone.key(12);
		assertTrue(((String) peer.await(8)[1]).indexOf("đồng ý") > 0);
		peer.send(4, "", ActorFocus.index);
		Phone.until(() -> GameCanvas.dialog != null);
		assertEquals("Người chơi " + other.name + " muốn thách đấu với bạn", GameCanvas.dialog.text);
		Phone.key(12);
		assertTrue(((String) peer.await(8)[1]).indexOf("thách đấu") > 0);
		assertNull(GameCanvas.dialog);
		// Closing the peer's socket must remove its actor but not the local one.
		peer.socket.close();
		Phone.until(() -> PlayerManager.actors[peer.slot] == null);
		assertNotNull(PlayerManager.actors[ActorFocus.index]);
	}
}
