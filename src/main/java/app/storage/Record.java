package app.storage;

import android.content.Context;

import java.util.Comparator;

/**
 * An open record store. Its records are kept in SQLite by RecordStoreManager, which is made on the
 * first open, once the attached context can reach its files.
 */
public class Record {

   private static Context context;
   private static RecordStoreManager manager;

   private final long storeId;

   private Record(final long storeId) {
      this.storeId = storeId;
   }

   /**
    * Keeps the context; the database is opened later, by the first open or deleteStore.
    */
   public static void attach(final Context context) {
      Record.context = context;
   }

   private static RecordStoreManager manager() {
      if (manager == null) {
         manager = new RecordStoreManager(context.getApplicationContext());
      }
      return manager;
   }

   /**
    * Opens the named store; a missing one is created only when create is true.
    */
   public static Record open(final String name, final boolean create) throws StoreException {
      return new Record(manager().openStore(name, create));
   }

   public static void deleteStore(final String name) throws StoreException {
      manager().deleteStore(name);
   }

   /**
    * The first record, in the order they were added, whose bytes the filter matches, or one whose
    * isValid() is false. The comparator and keepUpdated are not used.
    */
   public RecordStore find(final RecordFilter filter, final Comparator comparator, final boolean keepUpdated) {
      return manager.find(storeId, filter);
   }

   public void delete(final int recordId) throws StoreException {
      manager.deleteRecord(storeId, recordId);
   }

   /**
    * Stores length bytes from offset as a new record and returns its id.
    */
   public int addRecord(final byte[] data, final int offset, final int length) {
      return manager.addRecord(storeId, data, offset, length);
   }

}
