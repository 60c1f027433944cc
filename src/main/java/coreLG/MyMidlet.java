package coreLG;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.ActorFocus;
import unnamed.Connection;
import unnamed.GamePlayer;
import unnamed.MapScreen;
import unnamed.NpcCharacter;
import unnamed.PlayerManager;
import unnamed.Profile;
import unnamed.SettingStore;
import unnamed.SoundManager;

/**
 * The MIDlet: on its first start it reads the settings, builds the map scene with the local
 * player and the four NPCs, connects to the server named by the Server-Address property
 * (host:port, by default this machine) and starts the game loop.
 */
public final class MyMidlet extends MIDlet {
	public static MyMidlet instance;
	public static Profile profile = new Profile();
	public static GamePlayer myPlayer;
	private GameCanvas canvas;

	protected final void startApp() {
		// startApp can run again after a pause; the scene is built only on the first call.
		if (this.canvas == null) {
			instance = this;
			this.canvas = init();
			String address = this.getAppProperty("Server-Address");
			// Connects on a thread of its own; anything sent before the socket opens is dropped.
			Connection.getInstance().open(address != null ? address : "localhost:7979");
			Display.getDisplay(this).setCurrent(this.canvas);
			this.canvas.start();
		}
	}

	/** The map scene, shown, with the local player in its slot and the NPCs on the map. */
	public static GameCanvas init() {
		// Settings are read before the canvas and the screen are built.
		SoundManager.muted = SettingStore.loadInt("dissound") == 1;
		MapScreen.lineEffects = SettingStore.loadInt("effect") == 1;
		// The canvas comes first: its constructor sets GameScreen.width and height and creates the
		// shared panels.
		GameCanvas canvas = new GameCanvas();
		MapScreen screen = new MapScreen();
		screen.loadResources();
		PlayerManager.players = new GamePlayer[8];
		myPlayer = new GamePlayer();
		myPlayer.name = "Khách";
		myPlayer.x = 240;
		myPlayer.y = 360;
		myPlayer.slotIndex = ActorFocus.index;
		// myPlayer sits in the focused slot, and its slotIndex matches that slot.
		PlayerManager.actors[ActorFocus.index] = myPlayer;
		MapScreen.npcList.addElement(new NpcCharacter(0, 120, 330, 2, 0, (short) 0, (short) 0, (short) 0));
		MapScreen.npcList.addElement(new NpcCharacter(1, 400, 310, 0, 1, (short) 1, (short) 1, (short) 1));
		MapScreen.npcList.addElement(new NpcCharacter(2, 560, 340, 0, 2, (short) 2, (short) 2, (short) 2));
		MapScreen.npcList.addElement(new NpcCharacter(3, 760, 320, 0, 3, (short) 3, (short) 3, (short) 3));
		screen.onShow();
		return canvas;
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
		// The loop stops after its current frame.
		this.canvas.running = false;
		Connection.getInstance().close();
	}

	public static void exitApp() {
		// MIDP does not call destroyApp after notifyDestroyed, so it is called here first.
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}
}
