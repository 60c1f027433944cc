package unnamed;

/** The local player's money and energy as the server last sent them. */
public final class Profile {
	/**
	 * Gold and gems are kept as the text to show, set from the welcome event.
	 */
	public String goldText = "0";
	public String gemText = "0";
	public int energy;
}
