/*
 * StoreBaseException subtype that RecordStore.getData declares, with or without a message.
 */
package app.storage;

@SuppressWarnings("serial")
public class RecordNotOpenException extends StoreBaseException {

   public RecordNotOpenException() {}

   public RecordNotOpenException(final String message) {
      super(message);
   }

}
