package app.audio;

import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.util.TimerTask;

/**
 * Rebuilds the owner's MediaPlayer from its temp file, starts it from the beginning and sets the
 * state to 400.
 */
class MidiRestartTask extends TimerTask {

   final MidiPlayer owner;

   MidiRestartTask(final MidiPlayer owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      // Holds the owner, so stop and release on other threads wait until the player is rebuilt.
      synchronized (owner) {
         try {
            owner.player.release();
            owner.player = new MediaPlayer();
            try (FileInputStream in = new FileInputStream(owner.file)) {
               owner.player.setDataSource(in.getFD());
            }
            owner.player.prepare();
            owner.player.seekTo(0);
            owner.player.start();
            owner.state = 400;
         } catch (final Exception ex) {
            // If the restart fails, the temp file is rewritten and another restart is scheduled. A
            // failure in that step is ignored.
            try {
               owner.reload();
               owner.scheduleRestart();
            } catch (final Exception exx) {}
         }
      }
   }
}
