/*
 * Delivers the copied touch to the screen that is current when the timer runs, not when the touch
 * happened; the touch is dropped if none is current.
 */
package app.surface;

import app.screens.BaseScreen;
import app.screens.ScreenManager;

import android.view.MotionEvent;

import java.util.TimerTask;

class TouchEventTask extends TimerTask {

   final GameSurfaceView surface;
   private final MotionEvent event;

   TouchEventTask(final GameSurfaceView surface, final MotionEvent event) {
      this.surface = surface;
      this.event = event;
   }

   @Override
   public void run() {
      final BaseScreen current = ScreenManager.getInstance(null).getCurrent();
      if (current != null) {
         current.onTouch(event);
      }
   }

}
