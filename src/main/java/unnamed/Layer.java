package unnamed;

/** Something drawn over the map for a number of ticks. */
public abstract class Layer {
	/**
	 * Counts down once per Popups.update, and the layer is removed at zero.
	 */
	public int ticks;

	public abstract void paint(GameGraphics g);
}
