import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Record-store helper behind saving. A store that doesn't exist reads as empty.
 *
 * Stores are left open after use. MicroEmulator's RecordStore keeps one open flag rather than
 * an open count, so closing here would also close the handle that SushiCanvas or GameScreens
 * holds around the call, and their own close would then throw. Those callers close the store,
 * and deleteStore closes it before deleting it.
 */
public final class RecordDatabase {

	private int recordKey = 0;

	public void addRecord(String store, byte[] data) {
		try {
			RecordStore.openRecordStore(store, true).addRecord(data, 0, data.length);
		} catch (RecordStoreException e) {
			System.out.println("Error in addRecord : " + e.toString());
		}
	}

	public void setRecord(String store, byte[] data, int id) {
		try {
			RecordStore.openRecordStore(store, true).setRecord(id, data, 0, data.length);
		} catch (RecordStoreException e) {
			System.out.println("Error in setRecord : " + e.toString());
		}
	}

	/** saveRecord overwrites the record chosen here. */
	public void setRecordKey(String store, int id) {
		recordKey = id;
	}

	public void saveRecord(String store, byte[] data) {
		setRecord(store, data, recordKey);
	}

	/** Every record's bytes, in record-id order. */
	public Vector getRecords(String store) {
		return read(store, false);
	}

	/** The ids of getRecords, in the same order. */
	public Vector getRecordIds(String store) {
		return read(store, true);
	}

	private static Vector read(String store, boolean ids) {
		Vector result = new Vector();
		try {
			RecordStore rs = RecordStore.openRecordStore(store, false);
			for (int id = 1; id < rs.getNextRecordID(); id++) {
				try {
					byte[] data = rs.getRecord(id);
					result.addElement(ids ? new Integer(id) : data);
				} catch (InvalidRecordIDException deleted) {
				}
			}
		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
			System.out.println("Error in read : " + e.toString());
		}
		return result;
	}

	/** Removes the store with its records, so that its next record is id 1 again. */
	public static void deleteStore(String store) {
		try {
			RecordStore.openRecordStore(store, false).closeRecordStore();
			RecordStore.deleteRecordStore(store);
		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
			System.out.println("Error in deleteStore : " + e.toString());
		}
	}
}
