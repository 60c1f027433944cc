/*
 * Checks what the program shows once Phone.start has run: the map screen, a tile array of colCount
 * × rowCount cells, a map wider than the screen, the local player named and at ActorFocus.index,
 * and the four NPCs in their named order.
 */
package coreLG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ActorFocus;
import unnamed.MapScreen;
import unnamed.NpcCharacter;
import unnamed.PlayerManager;
import unnamed.TileMap;

public class StartTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	@Test
	public void startShowsTheMapWithPlayerAndNpcs() {
		assertTrue(GameCanvas.currentScreen instanceof MapScreen);
		assertTrue(MapScreen.mainMap.tiles.length == TileMap.colCount * TileMap.rowCount);
		assertTrue(TileMap.pixelWidth > GameCanvas.screenWidth);
		assertSame(MyMidlet.myPlayer, PlayerManager.actors[ActorFocus.index]);
		assertNotNull(MyMidlet.myPlayer.name);
		String[] names = { "Quân nhu", "Tình báo", "Đội trưởng", "Chỉ huy" };
		assertEquals(4, MapScreen.npcList.size());
		for (int i = 0; i < 4; ++i) {
			assertEquals(names[i], ((NpcCharacter) MapScreen.npcList.elementAt(i)).name);
		}
		// Runs and paints frames so that an exception thrown while updating or drawing fails the
		// test.
		Phone.frames(30);
		Phone.paint();
	}
}
