package com.rendanix.config;

import app.storage.Record;
import app.storage.RecordFilter;
import app.storage.RecordStore;
import app.storage.StoreBaseException;

/**
 * Save record store.
 */
public class SaveStore implements RecordFilter {
    public static String dataPrefix = "";
    
    public static String basePath = "";
    
    public static String subPath = "";
    
    public static String themePath = "";
    
    public static int themeVariant;
    
    /**
     * The singleton store instance.
     */
    private static final SaveStore instance = new SaveStore();
    
    /**
     * Gets the string object with given key.
     * @param key the key
     * @return string or {@code null} if there is no such string
     */
    public static String get(String key) {
        return instance.readString(key.getBytes());
    }
    
    /**
     * Puts an integer value into the store.
     * @param key the key
     * @param value the value
     */
    public static void putInt(String key, int value) {
        putString(key, "" + value);
    }
    
    /**
     * Puts a string value into the store.
     * @param key the key
     * @param value the value
     */
    public static void putString(String key, String value) {
        instance.writeRecord(key.getBytes(), value.getBytes());
    }
    
    /**
     * Puts value into the store.
     * @param key the key
     * @param bytes the bytes of the value
     */
    public static void putBytes(String key, byte[] bytes) {
        instance.writeRecord(key.getBytes(), bytes);
    }
    
    /**
     * Gets bytes with given key.
     * @param key the key
     * @return byte array or {@code null} if there is no such record
     */
    public static byte[] getBytes(String key) {
        // Records are laid out as key bytes, one zero byte, then the value bytes. For a key "ab"
        // and a 3-byte value, the record is 6 bytes and the value starts at offset 3.
        final byte[] keyBytes = key.getBytes();
        final byte[] record = instance.readRecord(keyBytes);
        byte[] result;
        
        if (record != null) {
            result = new byte[record.length - keyBytes.length - 1];
            System.arraycopy(record, keyBytes.length + 1, result, 0, result.length);
        } else {
            result = null;
        }
        
        return result;
    }
    
    /**
     * Reads the whole record stored under the key.
     * @param key the key
     * @return byte array or {@code null}
     */
    private byte[] readRecord(byte[] key) {
        try {
            RecordStore findRecord = findRecord(key);
            if (findRecord.isValid()) {
                return findRecord.getData();
            }
        } catch (StoreBaseException ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * Gets the integer value with given key.
     * @param key the key
     * @return integer or {@link Integer#MIN_VALUE} if there is no such value
     */
    public static int getInt(String key) {
        // Integer.MIN_VALUE marks a missing or unparsable value. A stored MIN_VALUE cannot be told
        // apart from a missing one.
        int result = Integer.MIN_VALUE;
        
        try {
            // A missing key passes null to parseInt. That throws NumberFormatException, which the
            // catch below absorbs.
            result = Integer.parseInt(get(key));
        } catch (Exception ex) {
        }
        
        return result;
    }
    
    /**
     * Reads a string value from the store.
     * @param key the key
     * @return string or {@code null}
     */
    private String readString(byte[] key) {
        byte[] value = instance.readRecord(key);
        return (value == null)? null : new String(value, key.length + 1, value.length - key.length - 1);
    }
    
    /**
     * currentKey is the state that matches() compares against while find runs. Synchronizing keeps
     * two lookups from replacing each other's key mid-search.
     */
    private synchronized RecordStore findRecord(byte[] key) {
        currentKey = key;
        return store.find(this, null, false);
    }
    
    private byte[] currentKey;
    
    private final Record store;
    
    private SaveStore() {
        Record open = null;
        
        // If opening fails, the store is deleted and made anew; only if that fails too does the
        // store field stay null for this run.
        try {
            open = Record.open("C2MRS", true);
        } catch (StoreBaseException ex) {
            ex.printStackTrace();
            try {
                Record.deleteStore("C2MRS");
                open = Record.open("C2MRS", true);
            } catch (StoreBaseException retryEx) {
                retryEx.printStackTrace();
            }
        }
        store = open;
    }
    
    /**
     * Replaces the record of the key; records hold the key bytes, a zero separator and the value bytes.
     */
    public void writeRecord(byte[] key, byte[] value) {
        try {
            RecordStore findRecord = findRecord(key);
            
            // The old record is removed before adding, so each key keeps at most one record.
            if (findRecord.isValid()) {
                store.delete(findRecord.getId());
            }
            
            byte[] data = new byte[key.length + value.length + 1];
            System.arraycopy(key, 0, data, 0, key.length);
            data[key.length] = 0;
            System.arraycopy(value, 0, data, key.length + 1, value.length);
            store.addRecord(data, 0, data.length);
        } catch (StoreBaseException ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public boolean matches(byte[] data) {
        boolean match = false;
        
        // The data must be longer than the key so that data[currentKey.length] is in range.
        if (currentKey != null && data != null && data.length > currentKey.length) {
            for (int i = 0; i < currentKey.length; ++i) {
                if (currentKey[i] != data[i]) {
                    return match;
                }
            }
            // The zero byte after the prefix stops key "ab" from matching a record stored under
            // "abc".
            match = data[currentKey.length] == 0;
        }
        
        return match;
    }
}
