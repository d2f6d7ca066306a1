package com.rendanix.screens;

import static org.junit.Assert.assertEquals;

import com.c2m.braingames.GameDriver;
import com.rendanix.config.Achievements;
import com.rendanix.config.GameConstants;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Drawn with native graphics, which last for one test, so this class holds one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AchievementsPageTest {

   @Test
   public void showsEachBadgeLockedOrUnlocked() throws Exception {
      final GameDriver driver = new GameDriver();
      driver.atMainMenu();
      driver.touch(GameConstants.menuButtons[2]);
      driver.await(HelpScreen.class);
      // The first line of the first page is achievement 0's badge, at the right margin; this point
      // is inside its left edge, clear of the mark in its middle.
      final int[] badge = GameConstants.badgeFrames[0];
      final int x = GameConstants.width - GameConstants.helpMargin - badge[2] + 4;
      final int y = GameConstants.helpTextsY + badge[3] / 2;
      assertEquals(0xFF7F8C8D, GameDriver.picture().getPixel(x, y));

      Achievements.unlock(0, new ByteArrayOutputStream());
      driver.touch(GameConstants.softKeys[1]);
      GameDriver.pause(400);
      driver.touch(GameConstants.softKeys[0]);
      GameDriver.pause(400);
      assertEquals(0xFFF1C40F, GameDriver.picture().getPixel(x, y));
   }

}
