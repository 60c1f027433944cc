/*
 * Checks the match-side player logic of MapScreen.world, PlayerManager and ScrollingText inside
 * the running program that Phone.start boots once. setUp clears every slot, fills slots 0, 1 and
 * 3, and feeds per-slot stat arrays to applyPlayerStats. Each test then either reads player fields
 * or renders into an off-screen Image and counts pixels. The state involved is static and shared
 * across tests: PlayerManager.players, Camera, GameScene fields and the private scrollOffset of
 * ScrollingText, which is read by reflection.
 */
package coreLG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import unnamed.BulletManager;
import unnamed.Camera;
import unnamed.GameFont;
import unnamed.GameGraphics;
import unnamed.GamePlayer;
import unnamed.GameScene;
import unnamed.MapScreen;
import unnamed.PlayerManager;
import unnamed.ScrollingText;
import unnamed.Texts;

public class MatchTest {
	/**
	 * Holds the static MapScreen.world instance, not a fresh object, so every call on it changes
	 * program-wide state.
	 */
	private PlayerManager match;

	/** Three players in slots 0, 1 and 3; slot 1 is this phone's. */
	@Before
	public void setUp() throws Exception {
		Phone.start();
		Phone.reset(480, 400);
		this.match = MapScreen.world;
		// Without this, players left by an earlier test would stay; the assertions below expect
		// slot 2 and slots 4 to 7 to be null.
		PlayerManager.clearPlayers();
		int[] slots = { 0, 1, 3 };
		for (int i = 0; i < slots.length; ++i) {
			GamePlayer p = PlayerManager.players[slots[i]] = new GamePlayer();
			// Slot 1 takes the local player's id so that indexOfPlayer finds it at 1. The others
			// get 100 plus the loop index: slot 0 gets 100 and slot 3 (i = 2) gets 102, which is
			// the id that getPlayerName and findPlayerById look up.
			p.playerId = slots[i] == 1 ? MyMidlet.myPlayer.playerId : 100 + i;
			p.name = "P" + slots[i];
		}
		GameScene.mySlot = 1;
		// Every array has one entry per slot 0 to 7, and x is passed for two parameters, so slot 0
		// starts at (100, 100) and slot 3 at (400, 400).
		short[] v = new short[8];
		short[] hp = { 120, 120, 120, 120, 120, 120, 120, 120 };
		short[] money = { 60, 120, 0, 30, 0, 0, 0, 0 };
		short[] x = { 100, 200, 0, 400, 0, 0, 0, 0 };
		this.match.applyPlayerStats(v, x, x, money, hp);
	}

	@Test
	public void statsSetUpEachPresentSlot() {
		GamePlayer p0 = PlayerManager.players[0];
		assertEquals(100, p0.x);
		assertEquals(2, p0.avatarId);
		assertEquals(60, p0.hp);
		assertEquals(12, p0.hpBarWidth);
		assertEquals(0, p0.team);
		assertFalse(p0.isLocalControlled);
		GamePlayer p3 = PlayerManager.players[3];
		assertEquals(3, p3.slotIndex);
		assertEquals(1, p3.team);
		assertEquals(0, p3.avatarId);
		assertTrue(PlayerManager.players[1].isLocalControlled);
		assertNull(PlayerManager.players[2]);
		assertEquals(-1, PlayerManager.slotTargets[7]);
		assertEquals("P3", PlayerManager.getPlayerName(102));
		assertEquals(1, PlayerManager.indexOfPlayer(MyMidlet.myPlayer.playerId));
		assertSame(p3, PlayerManager.findPlayerById(102));
		assertNull(PlayerManager.getPlayerAt(-1));
		PlayerManager.clearPlayers();
		assertNull(PlayerManager.players[0]);
		assertEquals(0, BulletManager.bulletCount);
	}

	@Test
	public void aTurnStartsAndTheLocalPlayerSeesTheRepeatText() throws Exception {
		// The overlay is opened first so the test can show that starting the local player's turn
		// closes it.
		GameCanvas.overlay.isOpen = true;
		this.match.setNextPlayer((byte) 1, 210, 220);
		GamePlayer me = PlayerManager.players[1];
		assertTrue(me.isActive && me.positionSent);
		assertEquals(210, me.x);
		assertEquals(Texts.turnText(), GameCanvas.hud.message);
		assertEquals(1, GameScene.playerPanel.selected);
		assertEquals(30, GameScene.turnPanel.secondsLeft);
		assertFalse(GameCanvas.overlay.isOpen);
		// Starting the local turn is expected to send the position the turn was given, which the
		// server prints.
		Phone.awaitServer("position [210, 220]");
		// After the position line, the first repeat still shows turnText and only the next one
		// shows turnAgainText.
		this.match.setNextPlayer((byte) 1, 210, 220);
		assertEquals(Texts.turnText(), GameCanvas.hud.message);
		this.match.setNextPlayer((byte) 1, 210, 220);
		assertEquals(Texts.turnAgainText(), GameCanvas.hud.message);
		this.match.setNextPlayer((byte) 0, 100, 100);
		assertEquals(0, PlayerManager.currentPlayer);
		assertFalse(PlayerManager.isCurrentPlayerActive());
		// A non-empty blockingMessage must stop the turn change, leaving player 0 current. It is
		// reset to empty so later calls are not blocked.
		GameScene.blockingMessage = "x";
		this.match.setNextPlayer((byte) 1, 0, 0);
		GameScene.blockingMessage = "";
		assertEquals(0, PlayerManager.currentPlayer);
	}

	@Test
	public void movesAndTheEndOfATurn() {
		GamePlayer p0 = PlayerManager.players[0];
		// Slot 0 starts at (100, 100); eight updates must carry it the 80 pixels across and 16
		// down to the target.
		PlayerManager.setPlayerTarget(0, (short) 180, (short) 116);
		for (int i = 0; i < 8; ++i) {
			PlayerManager.updatePlayers();
		}
		assertEquals(180, p0.x);
		assertEquals(116, p0.y);
		// Moving from x 180 to 150 is expected to set facing 0 and, after eight updates, to end
		// the walk.
		PlayerManager.beginMove(0, (short) 150, (short) 116);
		assertEquals(0, p0.facing);
		for (int i = 0; i < 8; ++i) {
			PlayerManager.updatePlayers();
		}
		assertEquals(150, p0.x);
		assertFalse(p0.isWalking);
		PlayerManager.teleportPlayer(3, (short) 50, (short) 60);
		assertEquals(50, PlayerManager.players[3].lastX);
		// With slot 3 dead, only slot 0 is expected to wait; neither the local slot 1 nor the dead
		// slot 3 waits.
		PlayerManager.players[3].hp = 0;
		PlayerManager.resolveWaitingPlayers(false);
		assertTrue(p0.isWaiting);
		assertFalse(PlayerManager.players[1].isWaiting || PlayerManager.players[3].isWaiting);
		PlayerManager.saveSnapshot();
		PlayerManager.clearActionFlags();
		assertFalse(p0.isActive);
	}

	@Test
	public void markersShowOnlyForVisiblePlayersOutsideTheView() {
		// With the camera at (300, 250), slot 0 in state 5 and slot 1 hidden, no marker pixels may
		// appear. Moving slot 3 up to y 200 makes a marker appear.
		Camera.x = 300;
		Camera.y = 250;
		PlayerManager.players[0].state = 5;
		PlayerManager.players[1].isHidden = true;
		assertEquals(0, markerPixels());
		PlayerManager.players[3].y = 200;
		assertTrue(markerPixels() > 0);
	}

	private int markerPixels() {
		// Renders into a screen-sized image translated by the camera, so world coordinates land
		// where the screen shows them.
		Image img = Image.createImage(GameCanvas.screenWidth, GameCanvas.height);
		Graphics g = img.getGraphics();
		g.translate(-Camera.x, -Camera.y);
		this.match.drawTargetMarkers(new GameGraphics(g));
		int[] rgb = new int[GameCanvas.screenWidth * GameCanvas.height];
		img.getRGB(rgb, 0, GameCanvas.screenWidth, 0, 0, GameCanvas.screenWidth, GameCanvas.height);
		int n = 0;
		for (int i = 0; i < rgb.length; ++i) {
			// The mask drops alpha, so only the RGB value is compared with the marker colour.
			n += (rgb[i] & 0xffffff) == 0xdc2828 ? 1 : 0;
		}
		return n;
	}

	@Test
	public void wideTextWaitsScrollsOutEasesBackAndWaits() throws Exception {
		// scrollOffset is private and static, so it is read through reflection with a null
		// instance.
		Field offset = ScrollingText.class.getDeclaredField("scrollOffset");
		offset.setAccessible(true);
		GameGraphics g = new GameGraphics(Image.createImage(100, 100).getGraphics());
		String text = "Một dòng chữ dài hơn khung của nó";
		int width = GameFont.normalFont.getWidth(text);
		// The first 50 draws must leave the offset at 0, and the 51st moves it to 1. After width -
		// 1 more draws it must be 30 - 60, that is -30, and ten more draws bring it back to 0.
		for (int i = 0; i < 50; ++i) {
			ScrollingText.drawScrollingText(g, text, 0, 0, 60, 20, GameFont.normalFont);
		}
		assertEquals(0, offset.getInt(null));
		ScrollingText.drawScrollingText(g, text, 0, 0, 60, 20, GameFont.normalFont);
		assertEquals(1, offset.getInt(null));
		for (int i = 1; i < width; ++i) {
			ScrollingText.drawScrollingText(g, text, 0, 0, 60, 20, GameFont.normalFont);
		}
		assertEquals(30 - 60, offset.getInt(null));
		for (int i = 0; i < 10; ++i) {
			ScrollingText.drawScrollingText(g, text, 0, 0, 60, 20, GameFont.normalFont);
		}
		assertEquals(0, offset.getInt(null));
		// Text that fits the 60-pixel box must not scroll at all.
		ScrollingText.drawScrollingText(g, "Ngắn", 0, 0, 60, 20, GameFont.normalFont);
		assertEquals(0, offset.getInt(null));
	}

	@Test
	public void textIsDrawnOnlyInsideItsBox() {
		String[] texts = { "Ngắn", "Một dòng chữ dài hơn khung của nó" };
		for (int t = 0; t < texts.length; ++t) {
			Image img = Image.createImage(100, 100);
			Graphics g = img.getGraphics();
			g.setColor(0);
			// On a black background, every non-black pixel counts as drawn text. Each pixel must
			// lie inside the box (x 20 to 79, y 60 to 79), and at least one must be drawn for both
			// the short and the long text.
			g.fillRect(0, 0, 100, 100);
			ScrollingText.drawScrollingText(new GameGraphics(g), texts[t], 20, 60, 60, 20, GameFont.normalFont);
			int[] rgb = new int[100 * 100];
			img.getRGB(rgb, 0, 100, 0, 0, 100, 100);
			int inside = 0;
			for (int i = 0; i < rgb.length; ++i) {
				if ((rgb[i] & 0xffffff) != 0) {
					int x = i % 100, y = i / 100;
					assertTrue(x >= 20 && x < 80 && y >= 60 && y < 80);
					++inside;
				}
			}
			assertTrue(inside > 0);
		}
	}
}
