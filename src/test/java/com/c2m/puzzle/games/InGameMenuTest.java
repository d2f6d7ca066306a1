/*
 * Drives the in-game menu of DeterminationGame through the screens. The right soft key and the
 * back and menu keys open it over the game. Its four buttons resume, show help, switch sound and
 * open the quit choices. menuShows and menuCloses poll Screens.overlay for the running game, kept
 * in a field so their lambdas can read it.
 */
package com.c2m.puzzle.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.c2m.a.menu.MainMenu;
import com.c2m.a.menu.OptionsMenu;
import com.c2m.braingames.GameDriver;
import com.rendanix.config.GameConstants;
import com.rendanix.config.GameTexts;
import com.rendanix.config.SoundManager;
import com.rendanix.screens.BaseScreen;
import com.rendanix.screens.HelpScreen;
import com.rendanix.screens.MenuScreen2;
import com.rendanix.screens.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InGameMenuTest {

   private GameDriver driver;
   private BaseGame game;

   private void menuShows(final Class<?> menu) {
      GameDriver.until(() -> menu.isInstance(Screens.overlay(game)));
   }

   private void menuCloses() {
      GameDriver.until(() -> Screens.overlay(game) == null);
   }

   @Test
   public void pausesResumesShowsHelpSwitchesSoundAndQuits() {
      driver = new GameDriver();
      driver.atMainMenu();
      game = driver.startGame(3, DeterminationGame.class);

      // The game's timer stands still while its menu is open.
      final long remaining = game.timer.getRemaining();
      driver.tap(GameConstants.softKeys[1]);
      menuShows(MainMenu.class);
      GameDriver.pause(3000);
      driver.tap(GameConstants.ingameButtons[0]);
      menuCloses();
      // After three seconds with the menu open, the timer must have lost less than two seconds, so
      // the open menu did not count down.
      assertTrue(game.timer.getRemaining() > remaining - 2000);

      driver.key(KeyEvent.KEYCODE_BACK);
      menuShows(MainMenu.class);
      driver.tap(GameConstants.ingameButtons[1]);
      driver.await(HelpScreen.class);
      // The left soft key leaves help; the game comes back with its menu still open over it.
      driver.tap(GameConstants.softKeys[0]);
      GameDriver.until(() -> BaseScreen.getCurrent() == game);
      assertTrue(Screens.overlay(game) instanceof MainMenu);

      final boolean sound = SoundManager.isSoundActive();
      driver.tap(GameConstants.ingameButtons[2]);
      GameDriver.until(() -> SoundManager.isSoundActive() != sound);
      // The label shows the new state; e.g. sound on before the tap gives "Sound: off".
      assertEquals(sound ? "Sound: off" : "Sound: on", GameTexts.ingameButtons[2]);

      driver.tap(GameConstants.ingameButtons[3]);
      menuShows(OptionsMenu.class);
      // quitButtons[1] backs out of quitting and closes the menu, leaving the game current;
      // quitButtons[0] later quits to the main menu.
      driver.tap(GameConstants.quitButtons[1]);
      menuCloses();
      assertSame(game, BaseScreen.getCurrent());
      driver.key(KeyEvent.KEYCODE_MENU);
      menuShows(MainMenu.class);
      driver.tap(GameConstants.ingameButtons[3]);
      menuShows(OptionsMenu.class);
      driver.tap(GameConstants.quitButtons[0]);
      driver.await(MenuScreen2.class);
   }

}
