package unnamed;

import javax.microedition.rms.RecordStore;

public final class SettingStore {
	/** Reads a setting saved by Utils.saveInt; 0 when it was never saved. */
	public static int loadInt(String name) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, false);
			byte[] d = rs.getRecord(1);
			rs.closeRecordStore();
			// Big-endian, as Utils.saveInt writes it. A missing store or record lands in the catch
			// and reads as 0.
			return (d[0] & 255) << 24 | (d[1] & 255) << 16 | (d[2] & 255) << 8 | d[3] & 255;
		} catch (Exception e) {
			return 0;
		}
	}
}
