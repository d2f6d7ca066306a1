/*
 * Works on the current screen of a new GameDriver. setScore clamps to between 0 and the last
 * brainSizeSteps value, and rankOf turns a score into a size. Achievements.unlock writes each new
 * unlock to the given stream and flags it in ACHIEVEMENTS. Timer2 must stop while paused, take
 * penalties, reset, and report to its listener.
 */
package com.rendanix.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.c2m.a.a.timer.LongTimer;
import com.c2m.a.a.timer.ShortTimer;
import com.c2m.a.a.timer.Timer2;
import com.c2m.a.menu.MainMenu;
import com.c2m.braingames.GameDriver;
import com.c2m.puzzle.games.DeterminationGame;
import com.c2m.puzzle.games.FlexibilityGame;
import com.c2m.puzzle.games.PerfectionismGame;
import com.c2m.puzzle.games.ReasonTask;
import com.c2m.puzzle.games.RiskTask;
import com.c2m.puzzle.games.SpontaneityTask;
import com.rendanix.config.Achievements;
import com.rendanix.config.GameConstants;
import com.rendanix.config.Resource;
import com.rendanix.config.SaveStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The score, the achievements and the timers that the games rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

   private BaseScreen screen;

   @Before
   public void start() {
      new GameDriver();
      screen = BaseScreen.getCurrent();
   }

   @Test
   public void theScoreStaysInItsBoundsAndGivesTheBrainSize() {
      // A negative score clamps to 0, and one above the range clamps to the last step.
      screen.setScore(-4);
      assertEquals(0, screen.getScore());
      screen.setScore(100000);
      final int[] steps = GameConstants.brainSizeSteps;
      assertEquals(steps[steps.length - 1], screen.getScore());
      // steps[1] still gives rank 1 and steps[1] + 1 gives rank 2, so each step value is the top
      // of its rank. The last step's rank is steps.length - 1.
      assertEquals(1, screen.rankOf(0));
      assertEquals(1, screen.rankOf(steps[1]));
      assertEquals(2, screen.rankOf(steps[1] + 1));
      assertEquals(steps.length - 1, screen.rankOf(steps[steps.length - 1]));
   }

   @Test
   public void achievementsUnlockOnceAndOnlyOnTheirConditions() {
      final ByteArrayOutputStream got = new ByteArrayOutputStream();
      // Achievement 13 needs CORRECT_ANSWER_2 of at least 15: 14 fails, and 15 unlocks it. A
      // second unlock returns false because it is already held.
      SaveStore.putInt("CORRECT_ANSWER_2", 14);
      assertFalse(Achievements.unlock(13, got));
      SaveStore.putInt("CORRECT_ANSWER_2", 15);
      assertTrue(Achievements.unlock(13, got));
      assertFalse(Achievements.unlock(13, got));

      final Class<?>[] games = {DeterminationGame.class, FlexibilityGame.class, PerfectionismGame.class,
         ReasonTask.class, RiskTask.class, SpontaneityTask.class};
      // Achievement 17 stays locked until all six games have a GAME_COMPLETE_ entry keyed by class
      // name. A one-byte value is enough here.
      for (final Class<?> game : games) {
         assertFalse(Achievements.unlock(17, got));
         SaveStore.putBytes("GAME_COMPLETE_" + game.getName(), new byte[1]);
      }
      assertTrue(Achievements.unlock(17, got));

      // Achievement 18 needs 1, 4, 6, 8, 10 and 12. Each of these unlocks without set-up, and 18
      // fails until the last of them is held.
      for (final int record : new int[] {1, 4, 6, 8, 10, 12}) {
         assertFalse(Achievements.unlock(18, got));
         assertTrue(Achievements.unlock(record, got));
      }
      assertTrue(Achievements.unlock(18, got));
      // The stream holds one byte per unlock, in the order of unlocking. ACHIEVEMENTS holds a flag
      // per id, with index 17 set to 1.
      assertArrayEquals(new byte[] {13, 17, 1, 4, 6, 8, 10, 12, 18}, got.toByteArray());
      assertEquals(1, SaveStore.getBytes("ACHIEVEMENTS")[17]);
   }

   @Test
   public void timersStandStillWhilePausedAndPenaltiesShortenThem() {
      // A 10-second timer paused for 0.6 seconds must still have over 9.7 seconds left after
      // resuming, so paused time is not counted.
      final Timer2 timer = Timer2.createShortTimer(finished -> {}, 10000);
      timer.pause();
      GameDriver.pause(600);
      timer.resume();
      assertTrue(timer.getRemaining() > 9700);
      // The penalty is added to the elapsed time, so the remaining time drops by at least that
      // much.
      timer.shiftTime(GameConstants.perfectionismPenalty);
      assertTrue(timer.getRemaining() <= 10000 - GameConstants.perfectionismPenalty);
      assertTrue(timer.getElapsed() >= GameConstants.perfectionismPenalty);
      timer.reset();
      assertTrue(timer.getRemaining() > 9700);
   }

   @Test
   public void timersTellTheirListenerOnceWhenTheTimeIsUp() throws IOException {
      // The sprites are loaded before either timer is drawn.
      for (final Resource sprite : ShortTimer.sprites) {
         sprite.load();
      }
      for (final Resource sprite : LongTimer.sprites) {
         sprite.load();
      }
      final List<Timer2> finished = new ArrayList<>();
      // Both kinds run for 50 ms and hand themselves to the same listener.
      final Timer2[] timers = {Timer2.createShortTimer(finished::add, 50), Timer2.createLongTimer(finished::add, 50)};
      // A new timer may first be drawn behind the in-game menu.
      for (final Timer2 timer : timers) {
         timer.draw(screen.getGraphics(), new MainMenu(null));
      }
      GameDriver.pause(100);
      // These draws come after the 50 ms are over, and they must not make a timer report twice.
      for (int i = 0; i < 30; i++) {
         for (final Timer2 timer : timers) {
            timer.draw(screen.getGraphics(), null);
         }
      }
      GameDriver.until(() -> finished.size() == 2);
      // The extra 200 ms gives a late duplicate report time to arrive before the count is checked.
      GameDriver.pause(200);
      assertEquals(Set.of(timers[0], timers[1]), Set.copyOf(finished));
      // The set shows that each timer reported, and the size of 2 shows that neither reported
      // twice.
      assertEquals(2, finished.size());
   }

}
