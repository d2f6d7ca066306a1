/*
 * Keeps each named store as a recordstore row holding its nextId, number_of_records and
 * current_size, and each record as a record row linked to it by recordstore_fk. Record turns a
 * name into the row key with openStore, then hands that key to find, addRecord and deleteRecord,
 * while deleteStore resolves the name the same way. Because addRecord reads and bumps nextId
 * together, ids within a store only grow. find returns an invalid record rather than null when
 * nothing matches.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

/**
 * Keeps the record stores in the two tables that RecordStoreHelper creates. A record's id is its
 * record_number, taken from its store row's nextId.
 */
final class RecordStoreManager {

   private final SQLiteDatabase db;

   RecordStoreManager(final Context context) {
      // The writable database is opened once, here, and shared by every method. The helper is
      // given this manager along with the fixed file name and version 1.
      db = new RecordStoreHelper(this, context, "recordstores.db", null, 1).getWritableDatabase();
   }

   long openStore(final String name, final boolean create) throws StoreException {
      final Cursor cursor = db.rawQuery("SELECT recordstore_pk FROM recordstore WHERE name = ?", new String[] {name});
      try {
         if (cursor.moveToFirst()) {
            return cursor.getLong(0);
         }
      } finally {
         // The cursor is closed in the finally block, even on the early return of a found key.
         cursor.close();
      }
      // Without create, a missing name is an error, and deleteStore relies on this to reject an
      // absent store.
      if (!create) {
         throw new StoreException("No record store " + name);
      }
      final ContentValues values = new ContentValues();
      values.put("name", name);
      // The new row id becomes the store id, and nextId and the counters start from the table's
      // defaults; the tests expect a new store's first record id to be 1.
      return db.insert("recordstore", null, values);
   }

   void deleteStore(final String name) throws StoreException {
      // Resolving the name first makes an absent store throw before anything is deleted.
      final String[] store = {String.valueOf(openStore(name, false))};
      // The store's records are removed first, then its row.
      db.delete("record", "recordstore_fk = ?", store);
      db.delete("recordstore", "recordstore_pk = ?", store);
   }

   RecordStore find(final long storeId, final RecordFilter filter) {
      // Ordering by record_number gives the order the records were added, since numbers only grow.
      final Cursor cursor = db.rawQuery("SELECT record_number, bytes FROM record WHERE recordstore_fk = ? ORDER BY record_number",
              new String[] {String.valueOf(storeId)});
      try {
         while (cursor.moveToNext()) {
            final byte[] data = cursor.getBlob(1);
            // The filter sees the stored bytes, and the first match ends the scan.
            if (filter.matches(data)) {
               return new StoredRecord(cursor.getInt(0), data);
            }
         }
      } finally {
         cursor.close();
      }
      // No match, including an empty store, yields id 0 with no data, so getData on it throws
      // RecordNotOpenException.
      return new StoredRecord(0, null);
   }

   int addRecord(final long storeId, final byte[] data, final int offset, final int length) {
      final String[] store = {String.valueOf(storeId)};
      // Reading nextId, inserting the row and bumping the counters run as one transaction.
      // endTransaction in the finally block rolls all of it back unless setTransactionSuccessful
      // was reached.
      db.beginTransaction();
      try {
         final Cursor cursor = db.rawQuery("SELECT nextId FROM recordstore WHERE recordstore_pk = ?", store);
         final int recordId;
         try {
            cursor.moveToFirst();
            recordId = cursor.getInt(0);
         } finally {
            cursor.close();
         }
         final ContentValues values = new ContentValues();
         values.put("recordstore_fk", storeId);
         // Only the slice is stored: data {9, 1, 2, 9} with offset 1 and length 2 stores {1, 2}.
         values.put("bytes", Arrays.copyOfRange(data, offset, offset + length));
         values.put("record_number", recordId);
         db.insert("record", null, values);
         // nextId moves on regardless of deletes, so a deleted id is not handed out again, and
         // current_size grows by length bytes.
         db.execSQL("UPDATE recordstore SET nextId = nextId + 1, number_of_records = number_of_records + 1,"
                 + " current_size = current_size + ? WHERE recordstore_pk = ?", new Object[] {length, storeId});
         db.setTransactionSuccessful();
         return recordId;
      } finally {
         db.endTransaction();
      }
   }

   void deleteRecord(final long storeId, final int recordId) throws StoreException {
      final String[] record = {String.valueOf(storeId), String.valueOf(recordId)};
      // length(bytes) gives the stored size, so current_size shrinks by exactly what addRecord
      // added.
      final Cursor cursor = db.rawQuery("SELECT length(bytes) FROM record WHERE recordstore_fk = ? AND record_number = ?", record);
      final int size;
      try {
         // An absent record, including one already deleted, throws before any change is made.
         if (!cursor.moveToFirst()) {
            throw new StoreException("No record " + recordId);
         }
         size = cursor.getInt(0);
      } finally {
         cursor.close();
      }
      db.delete("record", "recordstore_fk = ? AND record_number = ?", record);
      db.execSQL("UPDATE recordstore SET number_of_records = number_of_records - 1, current_size = current_size - ?"
              + " WHERE recordstore_pk = ?", new Object[] {size, storeId});
   }

   /**
    * A record as find returns it; without data it is not valid.
    */
   private static final class StoredRecord implements RecordStore {

      private final int id;
      private final byte[] data;

      StoredRecord(final int id, final byte[] data) {
         this.id = id;
         this.data = data;
      }

      @Override
      public int getId() {
         return id;
      }

      @Override
      public byte[] getData() throws RecordNotOpenException {
         if (data == null) {
            throw new RecordNotOpenException();
         }
         return data;
      }

      @Override
      public boolean isValid() {
         return data != null;
      }
   }

}
