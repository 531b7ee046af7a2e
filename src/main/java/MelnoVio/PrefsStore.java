package MelnoVio;

import javax.microedition.rms.RecordStore;

/**
 * Keeps small texts across starts, one record store per key.
 */
final class PrefsStore {
    /** Returns the text stored under the key, or "" when there is none. */
    static String load(final String key) {
        try {
            // Opening creates the store, so a key never saved reads as an empty store.
            final RecordStore store = RecordStore.openRecordStore(key, true);
            try {
                if (store.getNumRecords() == 0) {
                    return "";
                }
                // Only record 1 is used. Record IDs start at 1, so save's first addRecord creates
                // it.
                return new String(store.getRecord(1), "UTF-8");
            } finally {
                // Closed in finally, so the early return closes it too.
                store.closeRecordStore();
            }
        } catch (Exception ex) {
            // Any open, read or decoding failure reads as no text.
            return "";
        }
    }

    /** Stores the text under the key, replacing what was there. */
    static void save(final String key, final String value) {
        try {
            final RecordStore store = RecordStore.openRecordStore(key, true);
            try {
                final byte[] data = value.getBytes("UTF-8");
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(1, data, 0, data.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception ex) {
            // A failed save is only printed, and the caller isn't told.
            ex.printStackTrace();
        }
    }
}
