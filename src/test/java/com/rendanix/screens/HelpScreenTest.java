/*
 * Checks help paging. The right soft key steps forward through GameTexts.helpTexts and the left
 * one steps back, and stepping past the last or the first page returns to the main menu.
 */
package com.rendanix.screens;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.c2m.braingames.GameDriver;
import com.rendanix.config.GameConstants;
import com.rendanix.config.GameTexts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpScreenTest {

   private GameDriver driver;

   @Before
   public void start() {
      driver = new GameDriver();
      driver.atMainMenu();
   }

   @Test
   public void pagesBothWaysAndLeavesAtEitherEnd() {
      driver.tap(GameConstants.menuButtons[3]);
      final HelpScreen help = driver.await(HelpScreen.class);
      // With one page, the first page would also be the last, and the steps below would leave
      // early.
      assertTrue(GameTexts.helpTexts.length > 1);
      for (int page = 1; page < GameTexts.helpTexts.length; page++) {
         driver.tap(GameConstants.softKeys[1]);
      }
      // Going back one page and forward again keeps the same screen, so only a further right tap
      // from the last page leaves.
      driver.tap(GameConstants.softKeys[0]);
      driver.tap(GameConstants.softKeys[1]);
      assertSame(help, BaseScreen.getCurrent());
      driver.tap(GameConstants.softKeys[1]);
      driver.await(MenuScreen2.class);

      driver.tap(GameConstants.menuButtons[3]);
      driver.await(HelpScreen.class);
      driver.tap(GameConstants.softKeys[0]);
      driver.await(MenuScreen2.class);
   }

}
