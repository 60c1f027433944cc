package unnamed;

/** A menu entry: its caption, and the code and value handed to its handler when chosen. */
public final class MenuCommand {
	public String caption;
	private CommandHandler handler;
	private int code;
	private Object value;

	public MenuCommand(String caption, CommandHandler handler, int code, Object value) {
		this.caption = caption;
		this.handler = handler;
		this.code = code;
		this.value = value;
	}

	public final void perform() {
		// The handler gives the code its meaning. The value is passed through as it was given.
		this.handler.handleCommand(this.code, this.value);
	}
}
