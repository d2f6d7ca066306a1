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

   private void touch(final int[] rect) {
      driver.touch(rect);
      GameDriver.pause(400);
   }

   @Test
   public void pagesBothWaysAndLeavesAtEitherEnd() {
      touch(GameConstants.menuButtons[3]);
      final HelpScreen help = driver.await(HelpScreen.class);
      assertTrue(GameTexts.helpTexts.length > 1);
      for (int page = 1; page < GameTexts.helpTexts.length; page++) {
         touch(GameConstants.softKeys[1]);
      }
      touch(GameConstants.softKeys[0]);
      touch(GameConstants.softKeys[1]);
      assertSame(help, BaseScreen.getCurrent());
      touch(GameConstants.softKeys[1]);
      driver.await(MenuScreen2.class);

      touch(GameConstants.menuButtons[3]);
      driver.await(HelpScreen.class);
      touch(GameConstants.softKeys[0]);
      driver.await(MenuScreen2.class);
   }

}
