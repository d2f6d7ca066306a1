package app.audio;

/**
 * A player could not be started.
 */
@SuppressWarnings("serial")
public class PlayerException extends Exception {

   public PlayerException(final String message) {
      super(message);
   }

}
