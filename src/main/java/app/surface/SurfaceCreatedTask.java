/*
 * When the surface appears, resumes the current screen if it is a CanvasScreen, then calls its
 * onShow to redraw; nothing happens with no current screen.
 */
package app.surface;

import app.screens.BaseScreen;
import app.screens.CanvasScreen;
import app.screens.ScreenManager;

import java.util.TimerTask;

class SurfaceCreatedTask extends TimerTask {

   final GameSurfaceView surface;

   SurfaceCreatedTask(final GameSurfaceView surface) {
      this.surface = surface;
   }

   @Override
   public void run() {
      final BaseScreen current = ScreenManager.getInstance(null).getCurrent();
      if (current != null) {
         if (current instanceof CanvasScreen) {
            ((CanvasScreen) current).resume();
         }

         current.onShow();
      }
   }

}
