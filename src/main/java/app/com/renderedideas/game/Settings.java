/*
 * Each public call opens the record store, creating it if needed, and closes it in a finally
 * block, so no handle is kept between calls. get and set both use find to locate the record whose
 * text starts with "key=". Both methods are synchronized on the class, so a read cannot interleave
 * with a write. Store errors are printed and turned into a null read or a skipped write.
 */
package app.com.renderedideas.game;

import java.io.UnsupportedEncodingException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Key/value settings kept in the RMS record store "settings", one "key=value" record (UTF-8) per
 * key, so they survive a restart of the MIDlet.
 */
public final class Settings {

    private static final String STORE = "settings";

    private Settings() {
    }

    /**
     * The stored value, or null when the key is absent or the store cannot be read.
     */
    public static synchronized String get(String key) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(STORE, true);
            int id = find(store, key);
            if (id < 0) {
                return null;
            }
            String record = decode(store.getRecord(id));
            // Takes everything after the first '='. For example, "music=on" has '=' at index 5, so
            // the value is "on".
            return record.substring(record.indexOf('=') + 1);
        }
        catch (RecordStoreException e) {
            System.out.println("Settings: cannot read " + key + ": " + e);
            return null;
        }
        finally {
            // The store is null here when openRecordStore threw, and close then does nothing.
            close(store);
        }
    }

    public static synchronized void set(String key, String value) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(STORE, true);
            byte[] data = encode(key + "=" + value);
            int id = find(store, key);
            if (id < 0) {
                // A new record is added only when the key is absent; otherwise the existing record
                // is overwritten, so each key keeps a single record.
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(id, data, 0, data.length);
            }
        }
        catch (RecordStoreException e) {
            System.out.println("Settings: cannot write " + key + ": " + e);
        }
        finally {
            close(store);
        }
    }

    /**
     * Record id holding key, or -1.
     */
    private static int find(RecordStore store, String key) throws RecordStoreException {
        String prefix = key + "=";
        // With no filter or comparator, the enumeration order is left to the platform, and the
        // first matching record is returned.
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        try {
            while (records.hasNextElement()) {
                int id = records.nextRecordId();
                if (decode(store.getRecord(id)).startsWith(prefix)) {
                    return id;
                }
            }
            return -1;
        }
        finally {
            // Releases the enumeration on every path, including the early return of a match.
            records.destroy();
        }
    }

    private static byte[] encode(String s) {
        try {
            return s.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }

    private static String decode(byte[] data) {
        // An empty record comes back as null; decoding it as "" means it never matches a key
        // prefix.
        if (data == null) {
            return "";
        }
        try {
            return new String(data, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            }
            catch (RecordStoreException e) {
            }
        }
    }
}
