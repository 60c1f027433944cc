package unnamed;

import java.util.Vector;

/** The rooms and room players the lobby last listed. */
public final class RoomData {
	/**
	 * Shared static lists, so every screen sees the same last listing.
	 */
	public static Vector rooms = new Vector();
	public static Vector players = new Vector();
}
