/*
 * When the surface goes away, pauses the current screen if it is a CanvasScreen and stops all
 * sounds through SoundManager. Other screen types, or no current screen, leave playback running.
 */
package app.surface;

import app.screens.BaseScreen;
import app.screens.CanvasScreen;
import app.screens.ScreenManager;

import com.rendanix.config.SoundManager;

import java.util.TimerTask;

class SurfaceDestroyedTask extends TimerTask {

   final GameSurfaceView surface;

   SurfaceDestroyedTask(final GameSurfaceView surface) {
      this.surface = surface;
   }

   @Override
   public void run() {
      final BaseScreen current = ScreenManager.getInstance(null).getCurrent();
      if (current != null && current instanceof CanvasScreen) {
         ((CanvasScreen) current).pause();

         if (current instanceof CanvasScreen) {
            SoundManager.stopAll();
         }
      }
   }

}
