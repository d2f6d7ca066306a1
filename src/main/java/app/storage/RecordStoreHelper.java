/*
 * SQLite open helper that builds the schema on first open. The recordstore table holds per-store
 * metadata, and the record table holds byte blobs tied to a store by recordstore_fk and numbered
 * by record_number. owner links back to the manager. onUpgrade is empty, so a version bump leaves
 * existing tables and rows as they are.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class RecordStoreHelper extends SQLiteOpenHelper {

   final RecordStoreManager owner;

   RecordStoreHelper(final RecordStoreManager owner, final Context context, final String name,
           final SQLiteDatabase.CursorFactory factory, final int version) {
      super(context, name, factory, version);
      this.owner = owner;
   }

   @Override
   public void onCreate(final SQLiteDatabase db) {
      // Both tables are created in one transaction; endTransaction rolls back unless
      // setTransactionSuccessful ran, so a failure leaves neither table.
      db.beginTransaction();
      // New stores start with nextId 1 and zero size, record count and timestamp.
      db.execSQL("CREATE TABLE recordstore (" +
              "recordstore_pk INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
              "name VARCHAR(30) NOT NULL," +
              "current_size INT DEFAULT 0," +
              "nextId INT DEFAULT 1," +
              "auth_mode INT DEFAULT 0," +
              "writeable TINYINT(1) DEFAULT 0," +
              "version INT DEFAULT 0," +
              "number_of_records INT DEFAULT 0," +
              "timestamp INT DEFAULT 0" +
              ");");
      // recordstore_fk has no FOREIGN KEY constraint, so the writing code alone keeps it matching
      // a recordstore_pk.
      db.execSQL("CREATE TABLE record (" +
              "record_pk INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
              "recordstore_fk INT NOT NULL," +
              "bytes BLOB," +
              "record_number INT NOT NULL" +
              ");");
      db.setTransactionSuccessful();
      db.endTransaction();
   }

   @Override
   public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {}

}
