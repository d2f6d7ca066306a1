package com.c2m.braingames;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.rendanix.screens.BaseScreen;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts BrainGames in Robolectric and drives it as a device would: touches through its surface
 * view, keys through the activity, and real time for the game's timers.
 */
public final class GameDriver {

   public final BrainGames game;

   public GameDriver() {
      ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
      game = Robolectric.buildActivity(BrainGames.class).setup().get();
   }

   /** Touches the point (x, y) of the layout's picture. */
   public void touch(final int x, final int y) {
      final float sx = (x + 0.5f) * game.getScreenWidth() / BrainGames.getLayoutWidth();
      final float sy = (y + 0.5f) * game.getScreenHeight() / BrainGames.getLayoutHeight();
      final long now = SystemClock.uptimeMillis();
      game.getGameView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sx, sy, 0));
      game.getGameView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, sx, sy, 0));
   }

   /** Touches the middle of a rect {x, y, w, h}. */
   public void touch(final int[] rect) {
      touch(rect[0] + rect[2] / 2, rect[1] + rect[3] / 2);
   }

   public void key(final int keyCode) {
      game.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
   }

   /** Waits in real time, running what the game posts to the UI thread. */
   public static void pause(final long ms) {
      final long end = System.currentTimeMillis() + ms;
      while (System.currentTimeMillis() < end) {
         SystemClock.sleep(20);
         shadowOf(Looper.getMainLooper()).idle();
      }
   }

   /** Waits up to ten seconds for a screen of the given class to be current. */
   public <T extends BaseScreen> T await(final Class<T> screen) {
      for (int i = 0; i < 500; i++) {
         if (screen.isInstance(BaseScreen.getCurrent())) {
            pause(100);
            return screen.cast(BaseScreen.getCurrent());
         }
         pause(20);
      }
      fail("no " + screen.getSimpleName() + ", but " + BaseScreen.getCurrent());
      return null;
   }

}
