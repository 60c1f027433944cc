/*
 * Callback a Button calls when pressed.
 */
package unnamed;

public interface ButtonListener {
	/**
	 * Button passes its own id and the value it was built with.
	 */
	void onEvent(int id, Object sender);
}
