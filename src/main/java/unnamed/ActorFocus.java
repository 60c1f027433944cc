package unnamed;

/** The slot in PlayerManager.actors of the actor this phone controls. */
public final class ActorFocus {
	/**
	 * 0 until set; MyMidlet.init puts the local player in this slot.
	 */
	public static int index;
}
