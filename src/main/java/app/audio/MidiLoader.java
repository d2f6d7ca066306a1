package app.audio;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MidiLoader {

   /**
    * Loads a Midi file into a MidiPlayer; returns null when reading fails.
    */
   public static MidiPlayer load(final InputStream in, final String mimeType) {
      MidiPlayer player = null;
      try {
         // big data input
         byte[] midiBytes;
         final ByteArrayOutputStream bos = new ByteArrayOutputStream();
         // When available() reports more than one byte, that many bytes are read at once. The rest
         // of the stream is then read in 1024-byte chunks until read returns no bytes.
         if (in.available() > 1) {
            final DataInputStream dis = new DataInputStream(in);
            midiBytes = new byte[dis.available()];
            dis.readFully(midiBytes);
            bos.write(midiBytes);
         } // small data input
         final byte[] buffer = new byte[1024];
         int len = in.read(buffer);
         while (len > 0) {
            bos.write(buffer, 0, len);
            len = in.read(buffer);
         }
         in.close();
         midiBytes = bos.toByteArray();

         // The constructor writes a temp file and prepares playback, so an IOException there also
         // makes this method return null.
         player = new MidiPlayer(midiBytes);

      } catch (final IOException ex) {
         ex.printStackTrace();
      }

      return player;
   }
}
