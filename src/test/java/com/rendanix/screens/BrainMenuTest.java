/*
 * Checks the brain menu. Each of its six regions opens its own game's intro, and both the right
 * soft key and back return to the main menu.
 */
package com.rendanix.screens;

import android.view.KeyEvent;

import com.c2m.braingames.GameDriver;
import com.c2m.puzzle.games.DeterminationGame;
import com.c2m.puzzle.games.FlexibilityGame;
import com.c2m.puzzle.games.PerfectionismGame;
import com.c2m.puzzle.games.ReasonTask;
import com.c2m.puzzle.games.RiskTask;
import com.c2m.puzzle.games.SpontaneityTask;
import com.rendanix.config.GameConstants;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrainMenuTest {

   private GameDriver driver;

   @Before
   public void start() {
      driver = new GameDriver();
   }

   /**
    * Opens the brain menu with the first main-menu button and waits until it shows.
    */
   private void brainMenu() {
      driver.atMainMenu();
      driver.touch(GameConstants.menuButtons[0]);
      driver.await(MenuScreen.class);
   }

   @Test
   public void eachRegionOpensTheIntroOfItsGame() {
      // Region r expects entry r - 1, from SpontaneityTask at region 1 to FlexibilityGame at
      // region 6, so the order must follow the regions.
      final List<Class<? extends BaseScreen>> games = List.of(SpontaneityTask.class, ReasonTask.class, DeterminationGame.class, RiskTask.class,
         PerfectionismGame.class, FlexibilityGame.class);
      for (int region = 1; region <= 6; region++) {
         // Each round goes back to the main menu first, because startGame leaves the previous
         // region's game showing.
         driver.atMainMenu();
         driver.startGame(region, games.get(region - 1));
      }
   }

   @Test
   public void softKeyAndBackReturnToTheMainMenu() {
      brainMenu();
      driver.touch(GameConstants.softKeys[1]);
      driver.await(MenuScreen2.class);
      brainMenu();
      driver.key(KeyEvent.KEYCODE_BACK);
      driver.await(MenuScreen2.class);
   }

}
