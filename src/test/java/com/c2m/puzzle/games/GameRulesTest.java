/*
 * Drives the game objects directly instead of through touches: play builds a game, feeds answers
 * through onAnswer, then calls finishGame. The record and global score are then read back from
 * SaveStore. Every test first reaches the main menu and turns sound off. Each of the first five
 * games checks the record stored after the first play and the total after the second, which earns
 * breakingRecordBonus.
 */
package com.c2m.puzzle.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.c2m.braingames.GameDriver;
import com.c2m.quiz.question.QuestionScreen;
import com.c2m.quiz.question.Questions;
import com.rendanix.config.GameConstants;
import com.rendanix.config.SaveStore;
import com.rendanix.config.SoundManager;
import com.rendanix.screens.BaseScreen;
import com.rendanix.screens.CalcScreen;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each game's end and record rules, with answers given straight to the game and the next question
 * loaded at once. Every game is played twice: the second play is the better one.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

   /**
    * Global score set before each play, so every total checked is an offset from this value.
    */
   private static final int SCORE = 100;

   @Before
   public void start() {
      new GameDriver().atMainMenu();
      SoundManager.setSoundActive(false);
   }

   /** Answers right (R) or wrong (W) in turn; the game may end only after the last. */
   private static <T extends BaseGame> T play(final Supplier<T> kind, final String answers) {
      // Reset before each play, so the total after the second play holds only that play's gains.
      BaseScreen.getCurrent().setScore(SCORE);
      final T game = kind.get();
      for (final char answer : answers.toCharArray()) {
         assertFalse(game.finished);
         final int right = Questions.right(game.question);
         // A wrong answer takes the next index round four, which never equals the right one; e.g.
         // right 3 gives 0.
         game.onAnswer(answer == 'R' ? right : (right + 1) % 4, answer == 'R');
         game.loadNextQuestion();
      }
      assertTrue(game.finished);
      // Called only once the game reports finished, so the record and score read next reflect this
      // play.
      game.finishGame(false);
      return game;
   }

   private static int record(final Class<?> kind) {
      // Records are stored per game under GAME_RECORD_ followed by the game class's full name.
      return SaveStore.getInt("GAME_RECORD_" + kind.getName());
   }

   private static int score() {
      return SaveStore.getInt("GLOBAL_SCORE");
   }

   @Test
   public void spontaneityEndsAfterEverySlotAndLessTimeBeatsTheRecord() {
      final int slots = GameConstants.spontaneityPips.length / 2;
      play(SpontaneityTask::new, "W".repeat(slots));
      // Every slot answered wrong makes the record slots times the spontaneity timer, and each
      // wrong answer takes one point off the score.
      assertEquals(slots * GameConstants.spontaneityTimer, record(SpontaneityTask.class));
      assertEquals(SCORE - slots, score());
      play(SpontaneityTask::new, "R".repeat(slots));
      // Instant right answers finish in less than one slot's timer, which beats the first record.
      assertTrue(record(SpontaneityTask.class) < GameConstants.spontaneityTimer);
      // One point for each right answer, plus the bonus for the new record.
      assertEquals(SCORE + slots + GameConstants.breakingRecordBonus, score());
   }

   @Test
   public void reasonStepsBackOnAWrongAnswerAndLessTimeBeatsTheRecord() {
      final int slots = GameConstants.spontaneityPips.length / 2;
      // The wrong answer steps back one slot, so slots right answers still follow it and the time
      // used reaches at least one timer.
      play(ReasonTask::new, "RW" + "R".repeat(slots));
      assertTrue(record(ReasonTask.class) >= GameConstants.spontaneityTimer);
      play(ReasonTask::new, "R".repeat(slots));
      assertTrue(record(ReasonTask.class) < GameConstants.spontaneityTimer);
      assertEquals(SCORE + slots + GameConstants.breakingRecordBonus, score());
   }

   @Test
   public void determinationEndsAfterEverySlotAndMoreRightAnswersBeatTheRecord() {
      final int slots = GameConstants.determinationPips.length / 2;
      // One wrong then slots minus one right answers fill every slot, and the record counts only
      // the right ones.
      play(DeterminationGame::new, "W" + "R".repeat(slots - 1));
      assertEquals(slots - 1, record(DeterminationGame.class));
      play(DeterminationGame::new, "R".repeat(slots));
      assertEquals(slots, record(DeterminationGame.class));
      assertEquals(SCORE + slots + GameConstants.breakingRecordBonus, score());
   }

   @Test
   public void riskEndsAtTheFirstWrongAnswerAndMoreRightAnswersBeatTheRecord() {
      // Risk ends at the first wrong answer, and its record is the number of right answers before
      // it.
      play(RiskTask::new, "RRW");
      assertEquals(2, record(RiskTask.class));
      play(RiskTask::new, "RRRW");
      assertEquals(3, record(RiskTask.class));
      // Three right answers add three, the ending wrong answer takes one, and the new record adds
      // the bonus.
      assertEquals(SCORE + 3 - 1 + GameConstants.breakingRecordBonus, score());
   }

   @Test
   public void perfectionismAsksAgainUntilAllAreRightAndLessTimeBeatsTheRecord() {
      final int slots = GameConstants.perfectionismPips.length / 2;
      // A wrong answer is asked again, so slots right answers still follow it and the time
      // includes at least the penalty.
      play(PerfectionismGame::new, "W" + "R".repeat(slots));
      assertTrue(record(PerfectionismGame.class) >= GameConstants.perfectionismPenalty);
      play(PerfectionismGame::new, "R".repeat(slots));
      assertTrue(record(PerfectionismGame.class) < GameConstants.perfectionismPenalty);
      assertEquals(SCORE + slots + GameConstants.breakingRecordBonus, score());

      // The first question shown is the one of the current slot, so each question comes once.
      for (int round = 0; round < 3; round++) {
         final PerfectionismGame game = new PerfectionismGame();
         final Set<QuestionScreen> asked = new HashSet<>();
         while (!game.finished) {
            // add returns false on a repeat, so the test fails as soon as any question comes
            // twice.
            assertTrue(asked.add(game.question));
            game.onAnswer(Questions.right(game.question), true);
            game.loadNextQuestion();
         }
         assertEquals(slots, asked.size());
      }
   }

   @Test
   public void flexibilityAsksAgainAfterAWrongAnswerAndLessTimeBeatsTheRecord() {
      final int slots = GameConstants.flexibilityPips.length / 2;
      // After the wrong answer the same slot is asked again, so slots minus one more right answers
      // finish the game.
      play(FlexibilityGame::new, "RW" + "R".repeat(slots - 1));
      assertTrue(record(FlexibilityGame.class) >= GameConstants.perfectionismPenalty);
      play(FlexibilityGame::new, "R".repeat(slots));
      assertTrue(record(FlexibilityGame.class) < GameConstants.perfectionismPenalty);
      assertEquals(SCORE + slots + GameConstants.breakingRecordBonus, score());
   }

   @Test
   public void aQuestionsTimeOutCountsAsWrongAndAGamesTimeOutEndsIt() {
      // Set by hand because this test calls no play.
      BaseScreen.getCurrent().setScore(SCORE);
      final SpontaneityTask spontaneity = new SpontaneityTask();
      // Running out a question's timer ends that question and takes one point off; the same call
      // on DeterminationGame ends the game and leads to the results screen.
      spontaneity.onTimerFinished(spontaneity.timer);
      assertFalse(Questions.waiting(spontaneity.question));
      assertEquals(SCORE - 1, score());
      final DeterminationGame determination = new DeterminationGame();
      determination.onTimerFinished(determination.timer);
      assertTrue(BaseScreen.getCurrent() instanceof CalcScreen);
   }

}
