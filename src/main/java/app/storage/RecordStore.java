/*
 * Read access to a record: its id, its bytes and a validity flag.
 */
package app.storage;

public interface RecordStore {

   int getId() throws StoreException;

   byte[] getData() throws StoreException, RecordNotOpenException;

   boolean isValid();

}
