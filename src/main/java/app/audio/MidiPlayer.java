/*
 * Copies the MIDI bytes to a temp file in the app cache dir and plays that file through an Android
 * MediaPlayer built from its file descriptor. reload makes the file and a prepared player.
 * MidiRestartTask runs on this instance's timer and rebuilds and starts the player under the same
 * lock that stop and release use. realize, prefetch and resetState only set state, and setListener
 * ignores its argument.
 */
package app.audio;

import android.media.MediaPlayer;

import com.c2m.braingames.BrainGames;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.UUID;

/**
 * Plays MIDI bytes through MediaPlayer from a temp copy. The state field is 100 normally, 200 after
 * realize, 300 after prefetch, 400 after a restart and 0 after release.
 */
public class MidiPlayer {

   /**
    * Kept so every reload can rewrite a fresh temp file from the same bytes.
    */
   private final byte[] data;
   MediaPlayer player;
   File file = null;
   int state = 100;
   /**
    * Runs restart tasks one after another on its own thread; once release cancels it,
    * scheduleRestart throws IllegalStateException.
    */
   private final Timer timer = new Timer();

   protected MidiPlayer(final byte[] data) throws IOException {
      this.data = data;
      reload();
   }

   /**
    * Synchronized, so it cannot interleave with stop, release or a running restart task. The old
    * file is deleted and the old player released before they are replaced.
    */
   final synchronized void reload() throws IOException {
      if (file != null) {
         try {
            file.delete();
         } catch (final Throwable ex) {}
      }

      file = File.createTempFile(UUID.randomUUID().toString(), ".mid", BrainGames.instance.getCacheDir());

      final FileOutputStream stream = new FileOutputStream(file);
      stream.write(data);
      stream.close();
      // Backup cleanup in case release is never called.
      file.deleteOnExit();

      if (player != null) {
         player.release();
      }

      player = new MediaPlayer();
      try (FileInputStream in = new FileInputStream(file)) {
         player.setDataSource(in.getFD());
      }
      // Prepares synchronously, so an IOException here reaches the constructor's caller, which
      // MidiLoader turns into a null player.
      player.prepare();

   }

   public void realize() {
      state = 200;
   }

   public void setListener(final MidiListener onCompletionListener) {}

   public void prefetch() {
      state = 300;
   }

   public void scheduleRestart() {
      timer.schedule(new MidiRestartTask(this), 0);
   }

   public synchronized void stop() {
      if (player.isPlaying()) {
         player.stop();
      }
   }

   public void resetState() {
      state = 100;
   }

   /**
    * Synchronized, so it waits for a restart task that is already running; timer.cancel drops
    * restarts still queued.
    */
   public synchronized void release() {
      timer.cancel();
      player.release();
      if (file != null) {
         file.delete();
      }
      state = 0;
   }

   @Override
   public void finalize() {
      if (player != null) {
         player.release();
      }
   }

   public int getState() {
      return state;
   }

}
