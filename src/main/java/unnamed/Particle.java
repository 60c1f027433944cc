package unnamed;

/** A moving point; depth against depthScale gives its parallax. */
public class Particle {
	public static int depthScale = 64;
	public int x;
	public int y;
	public int depth;
	public int speedX;
	public int speedY;

	/**
	 * Moves by its speed once per call. Depth plays no part here.
	 */
	public final void step() {
		this.x += this.speedX;
		this.y += this.speedY;
	}
}
