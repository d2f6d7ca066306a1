/*
 * Test on a record's raw bytes that returns whether the record matches.
 */
package app.storage;

public interface RecordFilter {

   boolean matches(byte[] data);

}
