package com.rendanix.screens;

import static org.junit.Assert.assertEquals;

import com.c2m.braingames.GameDriver;
import com.rendanix.config.GameConstants;
import com.rendanix.config.Resource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Drawn with native graphics, which last for one test, so this class holds one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultsTest {

   private GameDriver driver;

   /**
    * Shows results from startScore to the score now, then the right soft key starts the machine;
    * returns what was seen in turn until the key back to the brain menu shows: "calculating", "bar",
    * "brain size" and "badge".
    */
   private List<String> results(final int startScore, final byte[] badges) throws Exception {
      GameDriver.show(() -> new CalcScreen(startScore, false, 3, 2, badges, false));
      final CalcScreen results = driver.await(CalcScreen.class);
      final int[] centre = GameConstants.machineAnimationFrames[3];
      final int[] heading = GameConstants.brainSizeElementsFrames[0];
      final int barX = (GameConstants.width - Resource.BAR.image.getWidth() / 4) / 2 + 2;
      // Each point, and the colours it takes when that is shown: the machine's second centre frame,
      // the bar empty, rising or at the old level, the new size's heading, the badge's banner.
      final int[][] points = {
         {centre[4], centre[5] + centre[3] / 2 - 4, 0xFF85929E},
         {barX, GameConstants.machineBarPosY + 2, 0xFF0B0F14, 0xFF2ECC71, 0xFF3498DB},
         {GameConstants.width / 2 - heading[2] / 2 + 4, GameConstants.machineBrainSizeY + heading[3] / 2, 0xFFF39C12},
         {2, 2, 0xFF00FF00}};
      final String[] names = {"calculating", "bar", "brain size", "badge"};
      final List<String> seen = new ArrayList<>();
      GameDriver.pause(500);
      driver.touch(GameConstants.softKeys[1]);
      for (int i = 0; i < 600 && BaseScreen.getCurrent() == results; i++) {
         for (int p = 0; p < points.length; p++) {
            final int color = GameDriver.picture().getPixel(points[p][0], points[p][1]);
            boolean shown = false;
            for (int c = 2; c < points[p].length; c++) {
               shown |= color == points[p][c];
            }
            if (shown && !seen.contains(names[p])) {
               seen.add(names[p]);
            }
         }
         GameDriver.pause(20);
         if (i % 25 == 0) {
            driver.touch(GameConstants.softKeys[1]);
         }
      }
      driver.await(MenuScreen.class);
      return seen;
   }

   @Test
   public void calculateMoveTheBarShowTheNewBrainSizeAndEachNewBadgeInTurn() throws Exception {
      driver = new GameDriver();
      driver.atMainMenu();
      final int[] steps = GameConstants.brainSizeSteps;
      BaseScreen.getCurrent().setScore(steps[1] + 5);
      assertEquals(List.of("calculating", "bar", "brain size", "badge"), results(steps[1] - 5, new byte[] {5, 6}));
      assertEquals(List.of("calculating", "bar"), results(steps[1] + 1, new byte[0]));
   }

}
