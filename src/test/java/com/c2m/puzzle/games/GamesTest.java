/*
 * Plays each of the six games through the real screens, as a player would. playRight starts a game
 * from its brain region, touches the right answer button whenever a question waits, and counts the
 * answers. It then checks the stored score, completion mark, record and perfect-game achievement,
 * and presses the right soft key until the brain menu returns. Each test compares the count with
 * the game's slot count.
 */
package com.c2m.puzzle.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.c2m.braingames.GameDriver;
import com.c2m.quiz.question.QuestionScreen;
import com.c2m.quiz.question.Questions;
import com.rendanix.config.Achievements;
import com.rendanix.config.GameConstants;
import com.rendanix.config.SaveStore;
import com.rendanix.screens.BaseScreen;
import com.rendanix.screens.CalcScreen;
import com.rendanix.screens.MenuScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

   private GameDriver driver;

   @Before
   public void start() {
      driver = new GameDriver();
      driver.atMainMenu();
   }

   /**
    * Opens the game of a brain region, answers every question right at its answer button, and
    * follows the results back to the brain menu. Returns how many questions were answered.
    */
   private int playRight(final int region, final Class<? extends BaseGame> kind, final int perfect) {
      // Score before the game, so the gain can be checked against the number of answers.
      final int score = SaveStore.getInt("GLOBAL_SCORE");
      final BaseGame game = driver.startGame(region, kind);
      int answered = 0;
      while (BaseScreen.getCurrent() == game) {
         final QuestionScreen question = game.question;
         // Touches only while the question waits and framesUntilNext is below zero, then waits
         // until the answer registers or the game is left, so each touch adds one to answered.
         if (Questions.waiting(question) && game.framesUntilNext < 0) {
            driver.touch(GameConstants.answerButtons[Questions.right(question)]);
            GameDriver.until(() -> !Questions.waiting(question) || BaseScreen.getCurrent() != game);
            answered++;
         }
         GameDriver.pause(20);
      }
      driver.await(CalcScreen.class);
      // One point per answer, capped at brainSizeSteps[6]; a score already at the cap stays there.
      assertEquals(Math.min(score + answered, GameConstants.brainSizeSteps[6]), SaveStore.getInt("GLOBAL_SCORE"));
      assertNotNull(SaveStore.getBytes("GAME_COMPLETE_" + kind.getName()));
      assertTrue(SaveStore.getInt("GAME_RECORD_" + kind.getName()) != Integer.MIN_VALUE);
      assertTrue(Achievements.isUnlocked(perfect));

      driver.touch(GameConstants.softKeys[1]);
      GameDriver.pause(500);
      // Results can take several screens, so the soft key is pressed up to 60 more times, half a
      // second apart, before await insists on the menu.
      for (int i = 0; i < 60 && !(BaseScreen.getCurrent() instanceof MenuScreen); i++) {
         driver.touch(GameConstants.softKeys[1]);
         GameDriver.pause(500);
      }
      driver.await(MenuScreen.class);
      return answered;
   }

   @Test
   public void spontaneity() {
      // The last argument is the achievement that a run with every answer right must unlock.
      assertEquals(GameConstants.spontaneityPips.length / 2, playRight(1, SpontaneityTask.class, 5));
   }

   @Test
   public void reason() {
      assertEquals(GameConstants.spontaneityPips.length / 2, playRight(2, ReasonTask.class, 11));
   }

   @Test
   public void determination() {
      assertEquals(GameConstants.determinationPips.length / 2, playRight(3, DeterminationGame.class, 9));
   }

   @Test
   public void risk() {
      assertEquals(GameConstants.determinationPips.length / 2, playRight(4, RiskTask.class, 2));
   }

   @Test
   public void perfectionism() {
      assertEquals(GameConstants.perfectionismPips.length / 2, playRight(5, PerfectionismGame.class, 0));
   }

   @Test
   public void flexibility() {
      assertEquals(GameConstants.flexibilityPips.length / 2, playRight(6, FlexibilityGame.class, 7));
   }

}
