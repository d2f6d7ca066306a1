/*
 * Callback told the record and its id when one is added or deleted.
 */
package app.storage;

public interface RecordListener {

   void onRecordAdded(Record record, int recordId);

   void onRecordDeleted(Record record, int recordId);

}
