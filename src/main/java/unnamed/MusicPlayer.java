package unnamed;

/** The background music: the map plays none of its own; a battle stops whatever plays. */
public final class MusicPlayer {
	private static MusicPlayer instance = new MusicPlayer();
	public boolean playing;

	public static MusicPlayer getInstance() {
		return instance;
	}

	public final void stop() {
		// Only clears the flag.
		this.playing = false;
	}
}
