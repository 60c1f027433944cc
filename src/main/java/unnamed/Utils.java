package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public final class Utils {
	public static final int anchorBottomLeft = Graphics.BOTTOM | Graphics.LEFT;
	public static final int anchorBottomRight = Graphics.BOTTOM | Graphics.RIGHT;
	public static final int anchorTopRight = Graphics.TOP | Graphics.RIGHT;

	public static boolean pointInRect(int px, int py, int x, int y, int w, int h) {
		// The left and top edges are inside; the right and bottom edges are not.
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	/** Sine of an angle in degrees, in 1/1024 units. */
	public static int sin(int degrees) {
		// The result is truncated toward zero, so sin(30) gives 511, not 512.
		return (int) (Math.sin(Math.toRadians(degrees)) * 1024);
	}

	public static int cos(int degrees) {
		return (int) (Math.cos(Math.toRadians(degrees)) * 1024);
	}

	/** Saves a setting in a record store of its own name; SettingStore.loadInt reads it back. */
	public static void saveInt(String name, int value) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, true);
			// Big-endian, highest byte first.
			byte[] data = { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8),
					(byte) value };
			// The first save adds record 1. Later saves overwrite it, and that is the record
			// loadInt reads.
			if (rs.getNumRecords() == 0) {
				rs.addRecord(data, 0, 4);
			} else {
				rs.setRecord(1, data, 0, 4);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Release builds keep no trace output. */
	public static void trace() {
	}
}
