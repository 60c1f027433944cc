package unnamed;

/** The bullets in flight in a match. */
public final class BulletManager {
	/**
	 * Starts at zero; nothing in this class changes it.
	 */
	public static int bulletCount;
}
