package unnamed;

/** The turn panel: the seconds left of the current turn; count is the shots of the turn. */
public final class TurnCounter {
	public static int count;
	public int secondsLeft;

	public final void reset() {
		// Every turn starts with 30 seconds.
		this.secondsLeft = 30;
	}
}
