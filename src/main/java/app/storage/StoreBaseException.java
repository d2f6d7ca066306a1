package app.storage;

/**
 * Checked base of the record store's failures.
 */
@SuppressWarnings("serial")
public class StoreBaseException extends Exception {

   public StoreBaseException() {}

   public StoreBaseException(final String message) {
      super(message);
   }

}
