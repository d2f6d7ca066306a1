package app.audio;

/**
 * Listener that a MidiPlayer is given.
 */
public interface MidiListener {
}
