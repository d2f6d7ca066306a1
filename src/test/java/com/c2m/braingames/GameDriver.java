package com.c2m.braingames;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.screens.CanvasScreen;

import com.rendanix.config.GameConstants;
import com.rendanix.screens.BaseScreen;
import com.rendanix.screens.LevelIntroScreen;
import com.rendanix.screens.MenuScreen;
import com.rendanix.screens.MenuScreen2;
import com.rendanix.screens.SplashScreen;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts BrainGames in Robolectric and drives it as a device would: touches through its surface
 * view, keys through the activity, and real time for the game's timers.
 */
public final class GameDriver {

   private static Field buffer;

   public final BrainGames game;

   public GameDriver() {
      ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
      game = Robolectric.buildActivity(BrainGames.class).setup().get();
   }

   /** Touches the point (x, y) of the layout's picture. */
   public void touch(final int x, final int y) {
      game.getGameView().dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
      game.getGameView().dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
   }

   /** A touch event at the point (x, y) of the layout's picture, in the screen's coordinates. */
   public MotionEvent event(final int action, final int x, final int y) {
      final float sx = (x + 0.5f) * game.getScreenWidth() / BrainGames.getLayoutWidth();
      final float sy = (y + 0.5f) * game.getScreenHeight() / BrainGames.getLayoutHeight();
      final long now = SystemClock.uptimeMillis();
      return MotionEvent.obtain(now, now, action, sx, sy, 0);
   }

   /** Touches the middle of a rect {x, y, w, h}. */
   public void touch(final int[] rect) {
      touch(rect[0] + rect[2] / 2, rect[1] + rect[3] / 2);
   }

   /** Touches the middle of a rect and gives the game a moment to act on it. */
   public void tap(final int[] rect) {
      touch(rect);
      pause(400);
   }

   public void key(final int keyCode) {
      game.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
   }

   /**
    * Waits in real time, as the game's timers run, while Android's clock keeps up and what the
    * game posts to the UI thread runs.
    */
   public static void pause(final long ms) {
      final long end = System.currentTimeMillis() + ms;
      while (System.currentTimeMillis() < end) {
         try {
            Thread.sleep(20);
         } catch (final InterruptedException e) {
            throw new IllegalStateException(e);
         }
         shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
         forgetDrawing();
      }
   }

   /**
    * Brings the game to its main menu: through the splash, with sound on, when the game has just
    * started in this JVM, else by making a new main menu current on the game's own thread.
    */
   public MenuScreen2 atMainMenu() {
      final BaseScreen before = BaseScreen.getCurrent();
      if (before instanceof SplashScreen) {
         pause(2300);
         touch(GameConstants.softKeys[0]);
      } else {
         show(MenuScreen2::new);
      }
      // The screen before may be a main menu too: wait for the new one.
      until(() -> BaseScreen.getCurrent() != before);
      return await(MenuScreen2.class);
   }

   /** From the main menu, opens the intro of a brain region's game. */
   public LevelIntroScreen openIntro(final int region) {
      touch(GameConstants.menuButtons[0]);
      await(MenuScreen.class);
      touch(GameConstants.brainImages[region]);
      return await(LevelIntroScreen.class);
   }

   /** From the main menu, starts a brain region's game at once from its intro. */
   public <T extends BaseScreen> T startGame(final int region, final Class<T> game) {
      openIntro(region);
      touch(GameConstants.softKeys[1]);
      return await(game);
   }

   /** Makes a new screen current on the game's thread, where screens change. */
   public static void show(final Supplier<BaseScreen> screen) {
      BaseScreen.getCurrent().postAfter((Runnable) () -> BaseScreen.setCurrent(screen.get()), 0);
   }

   /** The picture the game draws, which the surface shows. */
   public static Bitmap picture() throws ReflectiveOperationException {
      if (buffer == null) {
         buffer = CanvasScreen.class.getDeclaredField("buffer");
         buffer.setAccessible(true);
      }
      return (Bitmap) buffer.get(null);
   }

   /**
    * Robolectric's legacy graphics keep a text record of every drawing on a bitmap; forgetting it
    * keeps long games from slowing down.
    */
   private static void forgetDrawing() {
      try {
         final Object shadow = Shadow.extract(picture());
         if (shadow instanceof ShadowLegacyBitmap) {
            ((ShadowLegacyBitmap) shadow).setDescription("");
         }
      } catch (final ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }

   /** Waits up to ten seconds for the condition to hold. */
   public static void until(final BooleanSupplier condition) {
      for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
         pause(20);
      }
      assertTrue(condition.getAsBoolean());
   }

   /** Waits up to ten seconds for a screen of the given class to be current. */
   public <T extends BaseScreen> T await(final Class<T> screen) {
      until(() -> screen.isInstance(BaseScreen.getCurrent()));
      pause(100);
      return screen.cast(BaseScreen.getCurrent());
   }

}
