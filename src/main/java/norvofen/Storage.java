/*
 * save opens the store, creating it if needed, then adds the record on first use and overwrites it
 * afterwards. load opens without creating and returns null when the store or record is missing.
 * Record store errors are printed and swallowed, so a failed save leaves nothing behind and a
 * failed load gives null.
 */
package norvofen;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Keeps each key's value as the one record of a record store named by the key.
 */
public final class Storage
{
    public static void save(String key, String value)
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(key, true);
            // Encoded with the platform default charset, and load decodes with the same default.
            byte[ ] data = value.getBytes();
            // The first record added to a store gets ID 1, which is why the overwrite below and
            // load both use record 1.
            if(store.getNumRecords() == 0) store.addRecord(data, 0, data.length);
            else
            {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        }
        catch(RecordStoreException exception)
        {
            System.out.println("Exception in Storage.save " + exception);
        }
    }

    /**
     * The value saved under key, or null when there is none.
     */
    public static String load(String key)
    {
        try
        {
            // false means a missing store raises RecordStoreNotFoundException, which is answered
            // with null below.
            RecordStore store = RecordStore.openRecordStore(key, false);
            String value = store.getNumRecords() == 0 ? null : new String(store.getRecord(1));
            store.closeRecordStore();
            return value;
        }
        catch(RecordStoreNotFoundException exception)
        {
            return null;
        }
        catch(RecordStoreException exception)
        {
            System.out.println("Exception in Storage.load " + exception);
            return null;
        }
    }
}
