/*
 * Receives a menu command's code and value; Actor casts the current screen to this type to build
 * its menus.
 */
package unnamed;

public interface CommandHandler {
	void handleCommand(int code, Object value);
}
