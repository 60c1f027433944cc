package coreLG;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * The program as a user runs it, once for all tests: the stand-in server, and MyMidlet started by
 * MicroEmulator; then the loop is stopped so that each test runs the frames itself.
 */
final class Phone {
	static final List<String> serverLines = new ArrayList<String>();
	static int port;

	static synchronized void start() throws Exception {
		if (GameCanvas.instance != null) {
			return;
		}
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
		awaitServer("listening");
		File jad = File.createTempFile("map", ".jad");
		FileWriter w = new FileWriter(jad);
		w.write("Server-Address: localhost:" + port + "\n");
		w.close();
		Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad",
				jad.getAbsolutePath(), "coreLG.MyMidlet" });
		for (int i = 0; i < 100 && (GameCanvas.instance == null || !GameCanvas.instance.running); ++i) {
			Thread.sleep(50);
		}
		GameCanvas.instance.running = false;
		Thread.sleep(300);
		for (int i = 0; i < 100 && MyMidlet.myPlayer.playerId == -1; ++i) {
			frames(1);
			Thread.sleep(50);
		}
	}

	static void frames(int n) {
		for (int i = 0; i < n; ++i) {
			GameCanvas.step();
		}
	}

	/** A press and release at one point, then a frame. */
	static void tap(int x, int y) {
		GameCanvas.pointerX = x;
		GameCanvas.pointerY = y;
		GameCanvas.pointerDown = GameCanvas.pointerPressed = GameCanvas.pointerReleased = true;
		frames(1);
	}

	static void key(int index) {
		GameCanvas.keys[index] = true;
		frames(1);
	}

	/** Paints a frame as the phone's screen would. */
	static void paint() {
		GameCanvas.instance.paint(Image.createImage(GameCanvas.screenWidth, GameCanvas.height).getGraphics());
	}

	/** The first line the server printed from now on that holds the text; frames run meanwhile. */
	static String awaitServer(String text) throws InterruptedException {
		for (int i = 0; i < 100; ++i) {
			synchronized (serverLines) {
				for (int j = 0; j < serverLines.size(); ++j) {
					if (serverLines.get(j).indexOf(text) >= 0) {
						return serverLines.remove(j);
					}
				}
			}
			if (GameCanvas.currentScreen != null) {
				frames(1);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("the server printed no line with " + text + ": " + serverLines);
	}
}
