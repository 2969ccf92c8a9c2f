import java.util.Vector;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Keeps the saved game and the high scores in the MIDP record store, one string a record.
 */
public class ScoreStore {

	RecordStore store;

	// opens the named store, creating it when it is missing
	public void openStore(String name) throws Exception {
		store = RecordStore.openRecordStore(name, true);
	}

	// closes the open store
	public void closeStore() throws Exception {
		store.closeRecordStore();
	}

	// deletes the named store
	public void deleteStore(String name) throws Exception {
		RecordStore.deleteRecordStore(name);
	}

	// adds one string to the open store
	public void addRecord(String record) throws Exception {
		byte[] data = record.getBytes();
		store.addRecord(data, 0, data.length);
	}

	// reads the open store's strings in the order they were added
	public Vector readRecords() throws Exception {
		Vector records = new Vector();
		for (int id = 1; id < store.getNextRecordID(); id++) {
			records.addElement(new String(store.getRecord(id)));
		}
		return records;
	}

	// reads the open store's scores, highest first
	public Vector readScores() throws Exception {
		RecordEnumeration e = store.enumerateRecords(null, new RecordComparator() {
			public int compare(byte[] a, byte[] b) {
				int x = Integer.parseInt(new String(a));
				int y = Integer.parseInt(new String(b));
				if (x > y) {
					return PRECEDES;
				}
				return x < y ? FOLLOWS : EQUIVALENT;
			}
		}, false);
		Vector scores = new Vector();
		while (e.hasNextElement()) {
			scores.addElement(new String(e.nextRecord()));
		}
		return scores;
	}
}
