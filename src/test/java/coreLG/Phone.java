package coreLG;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import unnamed.Camera;
import unnamed.GamePlayer;
import unnamed.MapScreen;
import unnamed.PopupMenu;

/**
 * The program as a user runs it, once for all tests: the stand-in server, and MyMidlet started by
 * MicroEmulator; then the loop is stopped so that each test runs the frames itself.
 */
final class Phone {
	static final List<String> serverLines = new ArrayList<String>();
	static int port;

	static synchronized void start() throws Exception {
		// Only the first call starts anything. Every test class then shares one server and one
		// running MyMidlet.
		if (GameCanvas.instance != null) {
			return;
		}
		// Port 0 lets the system pick a free port. It is closed at once so that the server can
		// bind it.
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		final Process server = new ProcessBuilder("java", "stubs/GameServer.java", "" + port)
				.redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				server.destroy();
			}
		});
		// The server's output is collected on its own thread so that awaitServer can search it.
		final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
		new Thread() {
			public void run() {
				try {
					for (String line; (line = out.readLine()) != null;) {
						synchronized (serverLines) {
							serverLines.add(line);
						}
					}
				} catch (Exception e) {
				}
			}
		}.start();
		// The server's first line shows it is listening before MyMidlet is started with the
		// address from the JAD below.
		awaitServer("listening");
		File jad = File.createTempFile("map", ".jad");
		FileWriter w = new FileWriter(jad);
		w.write("Server-Address: localhost:" + port + "\n");
		w.close();
		Headless.main(new String[] { "--resizableDevice", "240", "320", "--appclassloader", "system", "--propertiesjad",
				jad.getAbsolutePath(), "coreLG.MyMidlet" });
		// This waits up to 100 times 50 ms, about 5 s, for the loop to run.
		for (int i = 0; i < 100 && (GameCanvas.instance == null || !GameCanvas.instance.running); ++i) {
			Thread.sleep(50);
		}
		// Stops the game's own loop. From here on, frames run only through step() called by the
		// tests.
		GameCanvas.instance.running = false;
		Thread.sleep(300);
		// Frames run until the player has an id other than -1, for about 5 s at most.
		for (int i = 0; i < 100 && MyMidlet.myPlayer.playerId == -1; ++i) {
			frames(1);
			Thread.sleep(50);
		}
	}

	/** Nothing open, nothing selected, the player standing at (x, y) and the camera on it. */
	static GamePlayer reset(int x, int y) {
		GameCanvas.closeDialog();
		GameCanvas.listMenu.visible = false;
		PopupMenu.current = null;
		GameCanvas.sidePanel.hide();
		GameCanvas.overlay.isOpen = false;
		GameCanvas.shopPanel.isActive = false;
		GamePlayer me = MyMidlet.myPlayer;
		me.x = me.destX = x;
		me.y = me.destY = y;
		me.walking = false;
		me.targetPlayer = null;
		me.targetNpc = null;
		me.selectedId = -1;
		((MapScreen) GameCanvas.currentScreen).lastTapTime = 0;
		Camera.followPlayer();
		frames(30);
		return me;
	}

	/** A tap on a point of the map. */
	static void tapWorld(int x, int y) {
		tap(x - Camera.x, y - Camera.y);
	}

	static void frames(int n) {
		for (int i = 0; i < n; ++i) {
			GameCanvas.step();
		}
	}

	/** A press and release at one point, then a frame. */
	static void tap(int x, int y) {
		GameCanvas.instance.pointerPressed(x, y);
		GameCanvas.instance.pointerReleased(x, y);
		frames(1);
	}

	static void key(int index) {
		// The flag is only set here; the frame that follows lets the game read it.
		GameCanvas.keys[index] = true;
		frames(1);
	}

	/** Paints a frame as the phone's screen would; the colour of the point of the map. */
	static int paint(int worldX, int worldY) {
		Image img = Image.createImage(GameCanvas.screenWidth, GameCanvas.height);
		GameCanvas.instance.paint(img.getGraphics());
		int[] rgb = new int[1];
		// Reads the single pixel at the map point, shifted by the camera, with alpha masked off.
		img.getRGB(rgb, 0, 1, worldX - Camera.x, worldY - Camera.y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	static void paint() {
		paint(Camera.x, Camera.y);
	}

	/** Chooses the entry of the open list by keys. */
	static void choose(int index) {
		for (int i = 0; i < index; ++i) {
			key(8);
		}
		key(5);
	}

	/** Runs frames until the condition holds, 5 seconds at most. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		// At most 100 tries, each a frame and a 50 ms pause.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); ++i) {
			frames(1);
			Thread.sleep(50);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("waited in vain");
		}
	}

	/** The first line the server printed from now on that holds the text; frames run meanwhile. */
	static String awaitServer(String text) throws InterruptedException {
		for (int i = 0; i < 100; ++i) {
			synchronized (serverLines) {
				for (int j = 0; j < serverLines.size(); ++j) {
					if (serverLines.get(j).indexOf(text) >= 0) {
						// The matched line is removed, so waiting twice for the same text needs
						// two lines.
						return serverLines.remove(j);
					}
				}
			}
			// No frames run before a screen exists, as when start waits for the server.
			if (GameCanvas.currentScreen != null) {
				frames(1);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("the server printed no line with " + text + ": " + serverLines);
	}

	/** A second player: a socket that speaks the game's protocol. */
	static final class Peer {
		final Socket socket;
		final DataInputStream in;
		final DataOutputStream out;
		final int id;
		final int slot;

		Peer() throws Exception {
			this.socket = new Socket("localhost", port);
			this.in = new DataInputStream(this.socket.getInputStream());
			this.out = new DataOutputStream(this.socket.getOutputStream());
			int[] welcome = (int[]) this.await(1)[0];
			this.id = welcome[0];
			this.slot = welcome[1];
		}

		void send(int cmd, String text, int... values) throws Exception {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream b = new DataOutputStream(bytes);
			// This uses the same framing as the server: a command byte, an unsigned short body
			// length, then a count byte, the ints and a UTF text. The count is one signed byte, so
			// at most 127 values read back correctly.
			b.writeByte(values.length);
			for (int v : values) {
				b.writeInt(v);
			}
			b.writeUTF(text);
			this.out.writeByte(cmd);
			this.out.writeShort(bytes.size());
			this.out.write(bytes.toByteArray());
			this.out.flush();
		}

		/** The next event of this command: its ints and its text. */
		Object[] await(int cmd) throws Exception {
			// If no event comes, the wait ends with a socket timeout after 5 s.
			this.socket.setSoTimeout(5000);
			while (true) {
				int c = this.in.readByte();
				byte[] body = new byte[this.in.readUnsignedShort()];
				this.in.readFully(body);
				DataInputStream b = new DataInputStream(new ByteArrayInputStream(body));
				int[] v = new int[b.readByte()];
				for (int i = 0; i < v.length; ++i) {
					v[i] = b.readInt();
				}
				// Events of other commands are read and dropped.
				if (c == cmd) {
					return new Object[] { v, b.readUTF() };
				}
			}
		}
	}
}
