package unnamed;

/** Match logging; release builds keep no log output. */
public final class Debug {
	/**
	 * Does nothing; calls to it produce no output.
	 */
	public static void log() {
	}
}
