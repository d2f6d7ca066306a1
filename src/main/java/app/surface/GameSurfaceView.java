/*
 * Hands touches and surface create/destroy callbacks to one static Timer, so screen code runs off
 * the UI thread, one task at a time in scheduling order. This holds for every instance.
 * surfaceChanged is ignored. holder is public so screens can lock and post its canvas.
 */
package app.surface;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Timer;

public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

   /**
    * Static and single-threaded, so a touch task never overlaps a surface pause or resume.
    */
   private final static Timer timer = new Timer();
   public final SurfaceHolder holder = getHolder();

   public GameSurfaceView(final Context context) {
      super(context);
      this.holder.addCallback(this);
   }

   @Override
   public boolean onTouchEvent(final MotionEvent event) {
      // The task gets a copy: the framework recycles the event once this returns.
      timer.schedule(new TouchEventTask(this, MotionEvent.obtain(event)), 0);
      // Returning true keeps the rest of the gesture coming to this view.
      return true;
   }

   @Override
   public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {}

   @Override
   public void surfaceCreated(final SurfaceHolder holder) {
      timer.schedule(new SurfaceCreatedTask(this), 0);
   }

   @Override
   public void surfaceDestroyed(final SurfaceHolder holder) {
      timer.schedule(new SurfaceDestroyedTask(this), 0);
   }

}
