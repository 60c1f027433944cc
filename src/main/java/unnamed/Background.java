/*
 * Draws the sky layer, and init must run before update or draw, which both read the cloud array it
 * creates. Each cloud's x is kept in a wrapped range of width+80, and draw subtracts a share of
 * the camera position scaled by the cloud's depth, so nearer clouds slide faster.
 */
package unnamed;

import java.util.Random;

/** The sky behind the map: a gradient, the sun and drifting clouds with parallax. */
public final class Background {
	private static Particle[] clouds;
	private static int glow;

	public static void init(int cloudCount) {
		Random r = new Random();
		clouds = new Particle[cloudCount];
		for (int i = 0; i < cloudCount; ++i) {
			Particle c = clouds[i] = new Particle();
			c.x = r.nextInt(GameScreen.width + 80);
			c.y = 10 + r.nextInt(GameScreen.height / 3);
			c.depth = 8 + r.nextInt(Particle.depthScale / 2);
			c.speedX = 1 + i % 2;
		}
	}

	/** Moves the clouds, wrapping them round the screen. */
	public static void update() {
		for (int i = 0; i < clouds.length; ++i) {
			clouds[i].step();
			// Wraps x into 0..width+79 while it stays non-negative.
			clouds[i].x %= GameScreen.width + 80;
		}
	}

	/** Pulses the sun's glow. */
	public static void animate() {
		glow = (glow + 1) % 16;
	}

	public static void draw(GameGraphics g) {
		for (int i = 0; i < 8; ++i) {
			g.setColor(0x3a90e0 + i * 0x0b0a02);
			g.fillRect(0, i * GameScreen.height / 8, GameScreen.width, GameScreen.height / 8 + 1);
		}
		// glow runs 0..15 as a triangle wave, so the radius swings between 18 and 22: glow 12
		// gives (16-12)/2 = 2 and r = 20.
		int r = 18 + (glow < 8 ? glow : 16 - glow) / 2;
		g.setColor(0xffe890);
		g.fillArc(GameScreen.width - 60 - r, 40 - r, r * 2, r * 2, 0, 360);
		g.setColor(0xffffff);
		for (int i = 0; i < clouds.length; ++i) {
			Particle c = clouds[i];
			int span = GameScreen.width + 80;
			// The second modulo keeps the result non-negative when the camera term is larger than
			// c.x; subtracting 40 lets a cloud enter from off the left edge.
			int cx = ((c.x - Camera.x * c.depth / Particle.depthScale) % span + span) % span - 40;
			g.fillArc(cx, c.y, 40, 14, 0, 360);
			g.fillArc(cx + 10, c.y - 6, 22, 14, 0, 360);
		}
	}
}
