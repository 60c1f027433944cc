package unnamed;

import java.util.Vector;

/** A row of the shop's current page; a negative id is a colour. */
public final class ShopItem {
	/**
	 * One shared list: each shop page event empties and refills it.
	 */
	public static Vector items = new Vector();
	public short id;
	public String name;
	public int price;
	public int altPrice;
}
