/*
 * StoreBaseException subtype with an optional message, for store I/O failures.
 */
package app.storage;

@SuppressWarnings("serial")
public class StoreIOException extends StoreBaseException {

   public StoreIOException() {}

   public StoreIOException(final String message) {
      super(message);
   }

}
