/*
 * Runs the game on a thread of its own and acts as the screen the platform paints. The platform's
 * key and pointer callbacks only store what happened, and step() uses it up once per frame.
 * paint() then draws the screen, side panel, popup menu, shop, hud, dialog and wait overlay in
 * that order, so each later one sits on top. Almost all state is static, so other classes read
 * keys[], the pointer flags and the open layers directly. The constructor must run, and
 * currentScreen must be set, before the first step or paint, because both use these objects
 * without checking for null.
 */
package coreLG;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Camera;
import unnamed.ColorPickerPanel;
import unnamed.DialogLayer;
import unnamed.GameGraphics;
import unnamed.GameScreen;
import unnamed.GameService;
import unnamed.HudState;
import unnamed.InputDialog;
import unnamed.MenuCommand;
import unnamed.PopupMenu;
import unnamed.SettingStore;
import unnamed.SidePanel;
import unnamed.UiHelper;
import unnamed.Utils;
import unnamed.WaitDialog;

/**
 * The phone's screen and the game loop, about 15 frames a second: server events, then input to
 * whichever of dialog, wait, menu, shop, side panel or screen is on top, then update, then paint.
 * Keys: index 0-9 the digits (2/4/6/8 also up, left, right, down; 5 fire), 10 *, 11 #, 12 left
 * soft key, 13 right soft key.
 */
public final class GameCanvas extends Canvas implements Runnable {
	public static GameCanvas instance;
	public static boolean touchScreen;
	public static int screenWidth;
	public static int height;
	public static int halfWidth;
	public static int halfHeight;
	public static int frameCount;
	/**
	 * Indexed as keyIndex maps codes; an entry is true only for the frame it was set in, since
	 * step() clears all of them at its end.
	 */
	public static boolean[] keys = new boolean[14];
	public static boolean pointerDown;
	/**
	 * pointerPressed stays true across frames while the pointer is held and has not been dragged;
	 * pointerReleased lasts one frame.
	 */
	public static boolean pointerPressed;
	public static boolean pointerReleased;
	public static boolean pointerDragged;
	public static int pointerX;
	public static int pointerY;
	public static GameScreen currentScreen;
	public static DialogLayer dialog;
	public static InputDialog inputDialog;
	public static SidePanel sidePanel;
	public static PopupMenu listMenu;
	public static ColorPickerPanel shopPanel;
	public static HudState hud;
	public static WaitDialog overlay;
	public static Vector layers = new Vector();
	/**
	 * Read once in the constructor, so changing the setting later has no effect until the canvas
	 * is built again.
	 */
	private static boolean backdrop;
	/**
	 * True between press and release; it keeps pointerPressed and pointerDragged set past the end
	 * of each frame.
	 */
	private static boolean held;
	private static int pressX;
	private static int pressY;
	/**
	 * Raw key codes queued by keyPressed and drained by step().
	 */
	private static Vector typed = new Vector();
	public boolean running;

	public GameCanvas() {
		instance = this;
		this.setFullScreenMode(true);
		touchScreen = this.hasPointerEvents();
		// Chained assignment gives GameScreen, UiHelper and this class the same size.
		GameScreen.width = UiHelper.viewWidth = screenWidth = this.getWidth();
		GameScreen.height = UiHelper.viewHeight = height = this.getHeight();
		halfWidth = screenWidth / 2;
		halfHeight = height / 2;
		backdrop = SettingStore.loadInt("graphic") == 1;
		inputDialog = new InputDialog();
		sidePanel = new SidePanel();
		listMenu = new PopupMenu();
		shopPanel = new ColorPickerPanel();
		hud = new HudState();
		overlay = new WaitDialog();
	}

	public final void start() {
		this.running = true;
		new Thread(this).start();
	}

	public final void run() {
		while (this.running) {
			long start = System.currentTimeMillis();
			try {
				// A failing frame is only printed, so the loop keeps running and still repaints.
				step();
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.repaint();
			this.serviceRepaints();
			// Fills the frame out to 66 ms: a 20 ms frame sleeps 46 ms, and a 70 ms frame gives
			// -4, which becomes a 5 ms sleep.
			long wait = 66 - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(wait > 5 ? wait : 5);
			} catch (InterruptedException e) {
			}
		}
	}

	/** One frame: server events, typed keys up to one game key, input, update; a key lasts a frame. */
	public static void step() {
		GameService.getInstance().update();
		// Stops at the first code that maps to a game key, so the rest wait for later frames: with
		// "2" and "5" typed in one frame, 2 sets keys[2] now and 5 is handled next frame. Codes
		// with no game key (k is -1) do not stop the loop.
		while (!typed.isEmpty()) {
			int keyCode = ((Integer) typed.firstElement()).intValue();
			typed.removeElementAt(0);
			int k = instance.keyIndex(keyCode);
			// With the text dialog open, every code except the soft keys (12, 13) goes to the
			// field and never sets keys[]; the soft keys fall through so the dialog's buttons
			// still work.
			if (dialog instanceof InputDialog && k < 12) {
				inputDialog.handleKey(keyCode);
				continue;
			}
			// The screen sees raw codes only when no dialog, popup menu, wait overlay or shop
			// covers it.
			if (dialog == null && PopupMenu.current == null && !overlay.isOpen && !shopPanel.isActive) {
				currentScreen.onKeyPressed(keyCode);
			}
			if (k >= 0) {
				keys[k] = true;
				break;
			}
		}
		// Only the topmost open layer gets input each frame; the wait overlay takes none and just
		// drops pointer events.
		if (dialog != null) {
			dialog.handleInput();
		} else if (overlay.isOpen) {
			clearPointer();
		} else if (PopupMenu.current != null) {
			PopupMenu.current.handleInput();
		} else if (shopPanel.isActive) {
			shopPanel.handleInput();
		} else if (sidePanel.visible) {
			sidePanel.handleInput();
		} else {
			currentScreen.handleInput();
		}
		// The screen keeps updating under any open layer.
		currentScreen.update();
		if (shopPanel.isActive) {
			shopPanel.update();
		}
		++frameCount;
		// Clearing after the update is what makes a press last exactly one frame.
		clearKeys();
		pointerReleased = false;
		if (!held) {
			pointerPressed = false;
			pointerDragged = false;
		}
	}

	protected final void paint(Graphics graphics) {
		GameGraphics g = new GameGraphics(graphics);
		currentScreen.render(g);
		resetClip(g);
		if (sidePanel.visible) {
			sidePanel.paint(g);
		}
		PopupMenu menu = PopupMenu.current;
		if (menu != null) {
			menu.paint(g);
		}
		if (shopPanel.isActive) {
			shopPanel.render(g);
		}
		hud.paint(g);
		// Read once, so the null check and the paint use the same box.
		DialogLayer d = dialog;
		if (d != null) {
			d.paint(g);
		}
		if (overlay.isOpen) {
			overlay.paint(g);
		}
	}

	/**
	 * Digits map to 0-9 and -6/-7 to the soft keys. Any other code goes through getGameAction,
	 * which can throw for an unknown code; that leaves action 0 and gives -1. For example '7'
	 * gives 7 and a code whose action is LEFT gives 4.
	 */
	private int keyIndex(int keyCode) {
		if (keyCode >= '0' && keyCode <= '9') {
			return keyCode - '0';
		}
		if (keyCode == '*' || keyCode == '#') {
			return keyCode == '*' ? 10 : 11;
		}
		if (keyCode == -6 || keyCode == -7) {
			return keyCode == -6 ? 12 : 13;
		}
		int action = 0;
		try {
			action = this.getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
		}
		return action == UP ? 2 : action == LEFT ? 4 : action == RIGHT ? 6 : action == DOWN ? 8
				: action == FIRE ? 5 : -1;
	}

	/** Keys wait for the next frame, where a text field or keys[] takes them. */
	protected final void keyPressed(int keyCode) {
		typed.addElement(new Integer(keyCode));
	}

	protected final void keyRepeated(int keyCode) {
		this.keyPressed(keyCode);
	}

	protected final void pointerPressed(int x, int y) {
		pointerX = pressX = x;
		pointerY = pressY = y;
		pointerDown = pointerPressed = held = true;
		pointerDragged = false;
	}

	protected final void pointerDragged(int x, int y) {
		pointerX = x;
		pointerY = y;
		// A drag needs the pointer to move more than 6 px in Manhattan distance from the press: 4
		// right and 3 down is 7, which turns the tap into a drag.
		if (Math.abs(x - pressX) + Math.abs(y - pressY) > 6) {
			pointerDragged = true;
			pointerPressed = false;
		}
	}

	protected final void pointerReleased(int x, int y) {
		pointerX = x;
		pointerY = y;
		pointerReleased = true;
		held = false;
	}

	/**
	 * Tests the last stored pointer position, whether or not it is still down.
	 */
	public static boolean pointerIn(int x, int y, int w, int h) {
		return Utils.pointInRect(pointerX, pointerY, x, y, w, h);
	}

	public static void clearKeys() {
		for (int i = 0; i < keys.length; ++i) {
			keys[i] = false;
		}
	}

	public static void clearPointer() {
		pointerDown = pointerPressed = pointerReleased = pointerDragged = false;
	}

	public static void showConfirm(String text, MenuCommand yes, MenuCommand no) {
		dialog = new DialogLayer(text, yes, no);
	}

	public static void showMessage(String text, MenuCommand ok) {
		dialog = new DialogLayer(text, ok, null);
	}

	public static void showAlert(String text) {
		dialog = new DialogLayer(text, null, null);
	}

	public static void showLoading(String text) {
		// A loading box hides its buttons and closes itself after 100 frames.
		dialog = new DialogLayer(text, null, null);
		dialog.loading = true;
	}

	public static void closeDialog() {
		dialog = null;
	}

	/** Eight dots round (x, y), one lit in turn. */
	public static void drawWaitIcon(int x, int y, GameGraphics g) {
		for (int i = 0; i < 8; ++i) {
			// A different dot is lit each frame, so the light goes round every 8 frames.
			g.setColor(i == frameCount % 8 ? 0xffffff : 0x707070);
			// The trig products are divided by 1024 and shifted 2 px so each 4x4 dot is centred on
			// its point round (x, y).
			g.fillRect(x + Utils.cos(i * 45) * 12 / 1024 - 2, y + Utils.sin(i * 45) * 12 / 1024 - 2, 4, 4);
		}
	}

	/** A resource image; null when it can't be loaded. */
	public static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			return null;
		}
	}

	public static void resetClip(GameGraphics g) {
		// Undoes any translation, such as the camera's, so that later layers draw in screen
		// coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, screenWidth, height);
	}

	/** Far hills behind the map, with the "graphic" setting on (read at start). */
	public static void drawBackdrop(GameGraphics g) {
		if (backdrop) {
			g.setColor(0x4f8a55);
			// The hills move at a quarter of the camera's speed. With Camera.x 600, the offset is
			// 150 % 120 = 30, and the 180-wide arcs start at x = -150 and repeat every 120 px past
			// the right edge.
			int offset = Camera.x / 4 % 120;
			for (int x = -offset - 120; x < screenWidth + 120; x += 120) {
				g.fillArc(x, height / 3, 180, height / 2, 0, 180);
			}
		}
	}
}
