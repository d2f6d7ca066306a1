/*
 * General StoreBaseException subtype declared by RecordStore.getId and getData.
 */
package app.storage;

@SuppressWarnings("serial")
public class StoreException extends StoreBaseException {

   public StoreException() {}

   public StoreException(final String message) {
      super(message);
   }

}
