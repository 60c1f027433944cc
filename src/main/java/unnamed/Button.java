package unnamed;

/** A 68x24 touch button; pressing it tells its listener its id. */
public final class Button {
	public int x;
	public int y;
	public String caption;
	private ButtonListener listener;
	private int id;
	private Object value;

	/**
	 * value reaches the listener as onEvent's sender, not the button itself.
	 */
	public Button(String caption, ButtonListener listener, int id, Object value) {
		this.caption = caption;
		this.listener = listener;
		this.id = id;
		this.value = value;
	}

	/**
	 * The listener must be non-null.
	 */
	public final void press() {
		this.listener.onEvent(this.id, this.value);
	}
}
