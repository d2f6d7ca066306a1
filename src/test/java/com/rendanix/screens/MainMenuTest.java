/*
 * Tests the main menu. It covers the sound switch and its label, the buttons that open screens,
 * and a touch handled after its MotionEvent was recycled. It also covers the confirmations for the
 * two links, and the quit confirmation reached through back, menu and the left soft key. Popups
 * are found by polling menu.overlay for an OptionsMenu and counted as closed once it is null.
 * getMode tells which question a popup asks: 0 for quit, 1 for more games and 2 for the right soft
 * key's link.
 */
package com.rendanix.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.surface.GameSurfaceView;

import com.c2m.a.menu.OptionsMenu;
import com.c2m.braingames.GameDriver;
import com.rendanix.config.GameConstants;
import com.rendanix.config.GameTexts;
import com.rendanix.config.SaveStore;
import com.rendanix.config.SoundManager;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

   private GameDriver driver;
   private MenuScreen2 menu;

   @Before
   public void start() {
      driver = new GameDriver();
      menu = driver.atMainMenu();
   }

   /**
    * Polls rather than reading once, because a tap takes effect only after the driver returns.
    */
   private OptionsMenu popup() {
      GameDriver.until(() -> menu.overlay instanceof OptionsMenu);
      return (OptionsMenu) menu.overlay;
   }

   private void closed() {
      GameDriver.until(() -> menu.overlay == null);
   }

   @Test
   public void soundButtonSwitchesTheSoundAndItsLabelFollows() {
      // Sound starts on, so the first tap switches it off. The label in GameTexts.menuButtons[1]
      // is rewritten on each switch.
      SoundManager.setSoundActive(true);
      driver.tap(GameConstants.menuButtons[1]);
      GameDriver.until(() -> !SoundManager.isSoundActive());
      assertEquals(0, SaveStore.getInt("SOUND_ACTIVE"));
      assertEquals("Sound: off", GameTexts.menuButtons[1]);
      driver.tap(GameConstants.menuButtons[1]);
      GameDriver.until(SoundManager::isSoundActive);
      assertEquals("Sound: on", GameTexts.menuButtons[1]);
   }

   @Test
   public void playAchievementsAndHelpOpenTheirScreens() {
      // Achievements, at menuButtons[2], and help, at menuButtons[3], both open HelpScreen.
      // atMainMenu returns to the menu between the checks.
      driver.touch(GameConstants.menuButtons[0]);
      driver.await(MenuScreen.class);
      driver.atMainMenu();
      driver.touch(GameConstants.menuButtons[2]);
      driver.await(HelpScreen.class);
      driver.atMainMenu();
      driver.touch(GameConstants.menuButtons[3]);
      driver.await(HelpScreen.class);
   }

   @Test
   public void aTouchActsWhereItWasMadeThoughItsEventIsReusedAfterwards() throws Exception {
      // Holds the surface's thread, so the touch is handled only after its event was reused.
      final Field field = GameSurfaceView.class.getDeclaredField("timer");
      field.setAccessible(true);
      // The task waits on this latch and so occupies the timer thread until the test counts it
      // down. InterruptedException is rethrown unchecked because run cannot throw checked
      // exceptions.
      final CountDownLatch held = new CountDownLatch(1);
      ((Timer) field.get(null)).schedule(new TimerTask() {
         @Override
         public void run() {
            try {
               held.await();
            } catch (final InterruptedException e) {
               throw new IllegalStateException(e);
            }
         }
      }, 0);
      final int[] play = GameConstants.menuButtons[0];
      // The touch lands at the centre of the play button: x + width / 2, y + height / 2.
      final MotionEvent down = driver.event(MotionEvent.ACTION_DOWN, play[0] + play[2] / 2, play[1] + play[3] / 2);
      driver.game.getGameView().dispatchTouchEvent(down);
      // As the framework does: the event is recycled and handed out again for a touch elsewhere.
      down.recycle();
      // The same event object comes back, now at (0, 0). Reaching MenuScreen anyway shows that the
      // touch acted at the point it had when it was dispatched.
      assertSame(down, driver.event(MotionEvent.ACTION_DOWN, 0, 0));
      // Releasing the latch lets the queued touch be handled.
      held.countDown();
      driver.await(MenuScreen.class);
   }

   @Test
   public void moreGamesAndTheRightSoftKeyAskThenOpenTheirLinks() {
      driver.tap(GameConstants.menuButtons[4]);
      assertEquals(1, popup().getMode());
      // quitButtons[0] answers yes and quitButtons[1] answers no. Yes starts an ACTION_VIEW intent
      // for the link.
      driver.tap(GameConstants.quitButtons[0]);
      closed();
      Intent link = shadowOf(driver.game).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, link.getAction());
      assertEquals("http://shop.example/", link.getDataString());

      driver.tap(GameConstants.softKeys[1]);
      assertEquals(2, popup().getMode());
      driver.tap(GameConstants.quitButtons[1]);
      closed();
      // The answer was no, so no activity was started.
      assertNull(shadowOf(driver.game).getNextStartedActivity());
      driver.tap(GameConstants.softKeys[1]);
      popup();
      driver.tap(GameConstants.quitButtons[0]);
      closed();
      assertEquals("https://www.facebook.com/example-page", shadowOf(driver.game).getNextStartedActivity().getDataString());
      // Opening a link leaves the main menu showing.
      assertSame(menu, BaseScreen.getCurrent());
   }

   @Test
   public void exitKeyBackAndMenuAskBeforeTheAppEnds() {
      SoundManager.setSoundActive(false);
      driver.key(KeyEvent.KEYCODE_BACK);
      assertEquals(0, popup().getMode());
      driver.tap(GameConstants.quitButtons[1]);
      closed();
      driver.key(KeyEvent.KEYCODE_MENU);
      popup();
      // Back while the popup is up closes it without quitting.
      driver.key(KeyEvent.KEYCODE_BACK);
      closed();

      // Yes finishes the activity and ends the process, which this test stops short of.
      driver.tap(GameConstants.softKeys[0]);
      assertEquals(0, popup().getMode());
      // Every permission is granted so that the test can go on, and an exit turns into a
      // SecurityException that carries its status.
      System.setSecurityManager(new SecurityManager() {
         @Override
         public void checkPermission(final Permission permission) {}

         @Override
         public void checkExit(final int status) {
            throw new SecurityException("exit " + status);
         }
      });
      try {
         driver.touch(GameConstants.quitButtons[0]);
         // The exit comes during the pause, so the exception is caught there. Its status must be
         // 0, and the activity must already be finishing.
         assertEquals("exit 0", assertThrows(SecurityException.class, () -> GameDriver.pause(1000)).getMessage());
         assertTrue(driver.game.isFinishing());
      } finally {
         // Removing the manager keeps it from outlasting this test.
         System.setSecurityManager(null);
      }
   }

}
