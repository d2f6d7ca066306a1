/*
 * Checks the intro of region 4, whose game is RiskTask. The left soft key and back return to the
 * brain menu, and the menu key returns to the main menu. Left alone, the intro shows a summary and
 * three banner colours in turn, then starts the game.
 */
package com.rendanix.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.c2m.braingames.GameDriver;
import com.c2m.puzzle.games.RiskTask;
import com.rendanix.config.GameConstants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Drawn with native graphics, which last for one test, so this class holds one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelIntroTest {

   private GameDriver driver;

   @Test
   public void goesBackOrShowsTheSummaryAndReadySetGoThenStartsTheGame() throws Exception {
      driver = new GameDriver();
      driver.atMainMenu();
      driver.openIntro(4);
      driver.touch(GameConstants.softKeys[0]);
      driver.await(MenuScreen.class);
      driver.touch(GameConstants.brainImages[4]);
      driver.await(LevelIntroScreen.class);
      driver.key(KeyEvent.KEYCODE_BACK);
      driver.await(MenuScreen.class);
      driver.touch(GameConstants.brainImages[4]);
      driver.await(LevelIntroScreen.class);
      driver.key(KeyEvent.KEYCODE_MENU);
      driver.await(MenuScreen2.class);

      // Watched at the left end of the ready/set/go banner, where each banner's colour first shows
      // in turn, and at the first summary line.
      final LevelIntroScreen intro = driver.openIntro(4);
      final int[] banner = GameConstants.animatedTextFrames[2];
      // The x is 6 pixels inside the left edge of the centred banner frame: a frame 200 wide on a
      // screen 480 wide gives 240 - 100 + 6 = 146.
      final int x = GameConstants.width / 2 - banner[2] / 2 + 6, y = GameConstants.animatedTextY;
      final List<Integer> colors = new ArrayList<>();
      final long start = System.currentTimeMillis();
      boolean summary = false;
      // Polls every 50 ms until the game replaces the intro, giving up after 12 seconds.
      while (BaseScreen.getCurrent() == intro && System.currentTimeMillis() - start < 12000) {
         final int color = GameDriver.picture().getPixel(x, y);
         // Each of the three colours is added only on first sight, so colors keeps the order in
         // which they appeared.
         if (!colors.contains(color) && List.of(0xFFF1C40F, 0xFFE67E22, 0xFF2ECC71).contains(color)) {
            colors.add(color);
         }
         // Any colour other than 0xFF0D1B33 at the first summary line counts as the summary shown,
         // and |= keeps it true.
         summary |= GameDriver.picture().getPixel(GameConstants.width / 2, GameConstants.summaryTextsY + 8) != 0xFF0D1B33;
         GameDriver.pause(50);
      }
      assertSame(RiskTask.class, BaseScreen.getCurrent().getClass());
      // The game must not start before 5.5 seconds of intro.
      assertTrue(System.currentTimeMillis() - start > 5500);
      assertTrue(summary);
      assertEquals(List.of(0xFFF1C40F, 0xFFE67E22, 0xFF2ECC71), colors);
   }

}
