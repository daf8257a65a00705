/*
 * Persists one byte array per named RMS record store. Saving replaces the whole store, so it holds
 * at most the one record written. Loading returns the first record enumerated, or null.
 */
package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage {

    public static void saveRecord(String recordName, byte[] buf) {
        try {
            RecordStore recordStore = RecordStore.openRecordStore(recordName, true);
            // A non-empty store is deleted and recreated, so the old record cannot remain beside
            // the new one.
            if (recordStore.getNumRecords() != 0) {
                recordStore.closeRecordStore();
                RecordStore.deleteRecordStore(recordName);
                recordStore = RecordStore.openRecordStore(recordName, true);
            }
            recordStore.addRecord(buf, 0, buf.length);
            recordStore.closeRecordStore();
        } catch (RecordStoreException ex) {
            // If any step fails, the store is deleted. A later loadRecord then creates it empty
            // and returns null.
            try {
                RecordStore.deleteRecordStore(recordName);
            } catch (RecordStoreException ex1) {
            }
        }
    }

    public static byte[] loadRecord(String recordName) {
        byte[] result = null;
        RecordStore recordStore = null;
        try {
            // Opening with create set to true means loading an unknown name leaves an empty store
            // behind.
            recordStore = RecordStore.openRecordStore(recordName, true);
            if (recordStore.getNumRecords() > 0) {
                RecordEnumeration re = recordStore.enumerateRecords(null, null, false);
                try {
                    if (re.hasNextElement()) {
                        result = re.nextRecord();
                    }
                } finally {
                    re.destroy();
                }
            }
        } catch (RecordStoreException ex) {
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (RecordStoreException ex) {
                }
            }
        }
        return result;
    }
}
