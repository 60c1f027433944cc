package unnamed;

import java.util.Vector;

/** A Vector with a name. */
public final class NamedVector extends Vector {
	public String name;

	/**
	 * The name tells lists apart, as "lobby" and "chatList" do.
	 */
	public NamedVector(String name) {
		this.name = name;
	}
}
