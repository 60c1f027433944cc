/*
 * Drives the map scene through the Phone harness. Each test sends taps, drags or key presses to
 * the canvas, runs a number of frames, and then checks the player, camera, menus, side panel,
 * saved settings or line effects. Phone.start runs once for the class, and each test begins with
 * Phone.reset, whose returned player some tests keep.
 */
package coreLG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Camera;
import unnamed.GamePlayer;
import unnamed.MapScreen;
import unnamed.NpcCharacter;
import unnamed.PopupMenu;
import unnamed.SettingStore;
import unnamed.SoundManager;
import unnamed.TileMap;

public class MapSceneTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	/**
	 * The selection arrow's colour, compared with a painted pixel.
	 */
	static final int ARROW = 0xffdc00;

	/**
	 * NPCs are looked up by their index in the screen's list.
	 */
	private static NpcCharacter npc(int i) {
		return (NpcCharacter) MapScreen.npcList.elementAt(i);
	}

	@Test
	public void tapOnGroundWalksThereWithTheCamera() {
		GamePlayer me = Phone.reset(480, 400);
		Phone.tapWorld(430, 420);
		assertTrue(me.showDestMarker && me.walking);
		Phone.frames(30);
		// After 30 frames the walk has ended exactly on the tapped point, with the marker hidden.
		assertEquals(430, me.x);
		assertEquals(420, me.y);
		assertEquals(0, me.facing);
		assertFalse(me.walking || me.showDestMarker);
		assertEquals(1, Camera.mode);
		// Follow mode 1 puts the player at screen x = me.x - Camera.x = halfWidth - 40, which is
		// 40 pixels left of centre.
		assertEquals(me.x + 40 - GameCanvas.halfWidth, Camera.x);
		Phone.key(6);
		Phone.frames(6);
		// Key 6 and then six frames move the player 24 pixels, from 430 to 454, and turn it to
		// facing 2.
		assertEquals(454, me.x);
		assertEquals(2, me.facing);
	}

	@Test
	public void dragPansAgainstTheFingerThenFollowsAgainInsideTheMap() {
		Phone.reset(480, 400);
		int x = Camera.targetX;
		GameCanvas.instance.pointerPressed(100, 100);
		Phone.frames(1);
		GameCanvas.instance.pointerDragged(130, 100);
		Phone.frames(1);
		assertEquals(9, Camera.mode);
		// A 30-pixel drag to the right moves the camera target 30 pixels left, against the finger,
		// in mode 9.
		assertEquals(x - 30, Camera.targetX);
		GameCanvas.instance.pointerDragged(2000, 100);
		Phone.frames(1);
		GameCanvas.instance.pointerReleased(2000, 100);
		Phone.frames(25);
		// After a drag far past the edge and a release, the camera sits at x 24 after 25 frames,
		// still in mode 9. Two frames later it is back in follow mode 1.
		assertEquals(24, Camera.x);
		assertEquals(9, Camera.mode);
		Phone.frames(2);
		assertEquals(1, Camera.mode);
		// The view stays at least one 24-pixel tile above the map's bottom.
		assertTrue(Camera.y + GameCanvas.height <= TileMap.pixelHeight - 24);
	}

	@Test
	public void tapOnNpcSelectsItAndASecondTapOpensItsMenu() {
		GamePlayer me = Phone.reset(400, 420);
		NpcCharacter npc = npc(1);
		// A tap 20 pixels above the NPC's position targets it without walking, and the arrow is
		// painted 58 pixels above it.
		Phone.tapWorld(npc.x, npc.y - 20);
		assertSame(npc, me.targetNpc);
		assertEquals(npc.npcId, me.selectedId);
		assertFalse(me.walking);
		assertEquals(ARROW, Phone.paint(npc.x, npc.y - 58));
		// A second tap on the targeted NPC opens the list menu.
		Phone.tapWorld(npc.x, npc.y - 20);
		assertSame(GameCanvas.listMenu, PopupMenu.current);
		Phone.paint();
	}

	@Test
	public void hashCyclesTargetsStarPicksTheNearestNpcAndFireOpensTheMenu() {
		GamePlayer me = Phone.reset(550, 420);
		// Key 11 steps the target through the ids 0 and then 1; key 10 then selects id 2.
		Phone.key(11);
		assertEquals(0, me.selectedId);
		Phone.key(11);
		assertEquals(1, me.selectedId);
		assertSame(npc(1), me.targetNpc);
		Phone.key(10);
		assertEquals(2, me.selectedId);
		Phone.paint();
		Phone.key(5);
		assertSame(GameCanvas.listMenu, PopupMenu.current);
		PopupMenu.current = null;
		me.selectedId = -1;
		// With no target, key 5 opens no menu.
		Phone.key(5);
		assertNull(PopupMenu.current);
	}

	@Test
	public void chatOpensByCornerOrKeyAndClosesWithoutSending() {
		Phone.reset(480, 400);
		// A tap at the top right corner opens the chat dialog and key 13 closes it. A printable
		// key pressed on the map opens the dialog with that character already typed.
		Phone.tap(GameCanvas.screenWidth - 10, 5);
		assertSame(GameCanvas.inputDialog, GameCanvas.dialog);
		Phone.key(13);
		assertNull(GameCanvas.dialog);
		GameCanvas.instance.keyPressed('h');
		Phone.frames(1);
		assertSame(GameCanvas.inputDialog, GameCanvas.dialog);
		assertEquals("h", GameCanvas.inputDialog.textField.getText());
		Phone.paint();
		Phone.key(13);
		assertNull(GameCanvas.dialog);
	}

	@Test
	public void sidePanelOpensAtTheEdgeAndTheBadgeOpensTheInbox() {
		Phone.reset(480, 400);
		// A tap at the left edge opens the side panel in menu state 3.
		Phone.tap(5, 30);
		assertTrue(GameCanvas.sidePanel.visible);
		assertEquals(3, MapScreen.menuState);
		Phone.paint();
		Phone.key(13);
		assertFalse(GameCanvas.sidePanel.visible);
		GameCanvas.sidePanel.unreadCount = 2;
		Phone.paint();
		// With unread messages, a tap at (width - 10, 35) opens the inbox and resets the count to
		// zero.
		Phone.tap(GameCanvas.screenWidth - 10, 35);
		assertTrue(GameCanvas.sidePanel.visible);
		assertEquals(0, GameCanvas.sidePanel.unreadCount);
		Phone.key(13);
		// Key 12 reopens the panel. Twelve presses of key 8 then reach the thirteenth main row,
		// code 5, labelled Đóng, and choosing it hides the panel.
		Phone.key(12);
		assertTrue(GameCanvas.sidePanel.visible);
		for (int i = 0; i < 12; ++i) {
			Phone.key(8);
		}
		Phone.key(5);
		assertFalse(GameCanvas.sidePanel.visible);
	}

	@Test
	public void soundAndGraphicsSettingsAreSaved() {
		Phone.reset(480, 400);
		MapScreen screen = (MapScreen) GameCanvas.currentScreen;
		boolean muted = SoundManager.muted;
		// Command 27 toggles mute and saves it as 0 or 1 under "dissound".
		screen.handleCommand(27, null);
		assertEquals(!muted, SoundManager.muted);
		assertEquals(muted ? 0 : 1, SettingStore.loadInt("dissound"));
		int graphic = SettingStore.loadInt("graphic");
		// Command 28 flips "graphic" between 0 and 1, stores 1 under "effect", and shows a dialog
		// checked for a fixed phrase.
		screen.handleCommand(28, null);
		assertEquals(1 - graphic, SettingStore.loadInt("graphic"));
		assertEquals(1, SettingStore.loadInt("effect"));
		assertTrue(GameCanvas.dialog.text.indexOf("khởi động lại") > 0);
		GameCanvas.closeDialog();
	}

	@Test
	public void lineEffectsAreMadeWithTheSettingAndExpire() throws Exception {
		Phone.reset(480, 400);
		// The private effects array is read by reflection. With line effects on, four frames fill
		// its first two slots. Sixty frames after they are turned off, every slot is null.
		Field f = MapScreen.class.getDeclaredField("effects");
		f.setAccessible(true);
		Object[] effects = (Object[]) f.get(GameCanvas.currentScreen);
		MapScreen.lineEffects = true;
		Phone.frames(4);
		Phone.paint();
		assertTrue(effects[0] != null && effects[1] != null);
		MapScreen.lineEffects = false;
		Phone.frames(60);
		for (int i = 0; i < effects.length; ++i) {
			assertNull(effects[i]);
		}
	}
}
