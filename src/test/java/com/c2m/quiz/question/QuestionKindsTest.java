/*
 * Builds questions of each kind and level straight from QuestionScreen.create and checks them
 * against the loaded text tables. Setup reaches the main menu, turns sound off and loads every
 * resource in BaseGame.elementList before any question is built. The answer callback adds the
 * answer index and right flag to heard. After touching answer buttons, the tests compare heard
 * with what one touch should report.
 */
package com.c2m.quiz.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.c2m.braingames.GameDriver;
import com.c2m.puzzle.games.BaseGame;
import com.rendanix.config.GameConstants;
import com.rendanix.config.GameTexts;
import com.rendanix.config.Resource;
import com.rendanix.config.SaveStore;
import com.rendanix.config.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestionKindsTest {

   private final List<String> heard = new ArrayList<>();

   private QuestionScreen ask(final int kind, final int level) {
      final QuestionScreen question = QuestionScreen.create((answer, right) -> heard.add(answer + " " + right), kind, level);
      assertEquals(kind, question.getQuestionType());
      // A set of the four texts has size four only if no answer appears twice.
      assertEquals(4, new HashSet<>(Arrays.asList(question.answerTexts)).size());
      return question;
   }

   private static void touch(final QuestionScreen question, final int answer) {
      final int[] button = GameConstants.answerButtons[answer];
      // Touches the middle of the button, read as x, y, width, height; e.g. {10, 20, 100, 40}
      // touches 60, 40.
      question.handleTouch(button[0] + button[2] / 2, button[1] + button[3] / 2);
   }

   /** The row of a pool that holds the shown word and all four answers. */
   private static String[] rowOf(final String[][] pool, final QuestionScreen question) {
      for (final String[] row : pool) {
         // The first row holding all four answer texts is returned; if none does, the test fails
         // with the answers in the message.
         if (Arrays.asList(row).containsAll(Arrays.asList(question.answerTexts))) {
            return row;
         }
      }
      throw new AssertionError(Arrays.toString(question.answerTexts));
   }

   private static String rightText(final QuestionScreen question) {
      return question.answerTexts[question.answerIndex];
   }

   /** Works a sum out as the arithmetic question writes it: "a op b = " or "(a op b) op c = ". */
   private static int sum(final String text) {
      // Brackets and the equals sign are dropped, leaving numbers and operators in turn, worked
      // left to right with no precedence; e.g. "(3 + 4) * 2 = " becomes 3 + 4 * 2 and gives 14.
      final String[] t = text.replace("(", "").replace(")", "").replace("=", "").trim().split(" ");
      int value = Integer.parseInt(t[0]);
      for (int i = 1; i < t.length; i += 2) {
         final int b = Integer.parseInt(t[i + 1]);
         switch (t[i]) {
            case "+": value += b; break;
            case "-": value -= b; break;
            case "*": value *= b; break;
            // Any operator other than +, - and * is taken as division, which is Java integer
            // division rounding toward zero.
            default: value /= b;
         }
      }
      return value;
   }

   @Before
   public void start() throws Exception {
      new GameDriver().atMainMenu();
      SoundManager.setSoundActive(false);
      for (final Resource resource : BaseGame.elementList) {
         resource.load();
      }
   }

   @Test
   public void eachKindBuildsFromTheShippedDataAndTakesARightAndAWrongAnswer() {
      // Kinds 0 to 8 each run ten levels; kinds 3 and 5 have no case and only need answers that
      // parse as numbers.
      for (int kind = 0; kind <= 8; kind++) {
         for (int level = 0; level < 10; level++) {
            final QuestionScreen question = ask(kind, level);
            switch (kind) {
               case 0:
                  // For rhymes, the row's first entry is the shown word and its second the right
                  // answer.
                  final String[] rhyme = rowOf(GameTexts.rhymesQuestions[level], question);
                  assertEquals(rhyme[0], question.questionText);
                  assertEquals(rhyme[1], rightText(question));
                  break;
               case 1:
                  assertEquals(rowOf(GameTexts.spellingQuestions[level], question)[0], rightText(question));
                  break;
               case 2:
                  assertEquals(sum(question.questionText), Integer.parseInt(rightText(question)));
                  break;
               case 4:
                  // Every answer must sit no later in the row than the right one, so the right
                  // answer has the highest place of the four.
                  final List<String> rising = Arrays.asList(rowOf(GameTexts.whichQuestions, question));
                  for (final String answer : question.answerTexts) {
                     assertTrue(rising.indexOf(answer) <= rising.indexOf(rightText(question)));
                  }
                  break;
               case 7:
                  // The phrase is the question text without a leading part as long as
                  // languageQuestions[1][0] and without its last character; some row must start
                  // with it and hold the right answer.
                  final String phrase = question.questionText.substring(GameTexts.languageQuestions[1][0].length(),
                          question.questionText.length() - 1);
                  boolean found = false;
                  for (final String[] row : GameTexts.languageQuestions) {
                     found |= row[0].equals(phrase) && Arrays.asList(row).contains(rightText(question));
                  }
                  assertTrue(phrase, found);
                  break;
               case 8:
                  assertEquals(rowOf(GameTexts.exceptionalQuestions, question)[0], rightText(question));
                  break;
               case 6:
                  // Answers must all come from the first two entries of the country rows.
                  final List<String> places = new ArrayList<>();
                  for (final String[] country : GameTexts.countryQuestions) {
                     places.addAll(Arrays.asList(country).subList(0, 2));
                  }
                  assertTrue(places.containsAll(Arrays.asList(question.answerTexts)));
                  break;
               default:
                  for (final String count : question.answerTexts) {
                     Integer.parseInt(count);
                  }
            }
            heard.clear();
            // A right touch then a wrong one on the same question must report only the first, so
            // each question takes just one answer.
            touch(question, question.answerIndex);
            touch(question, (question.answerIndex + 1) % 4);
            assertEquals(List.of(question.answerIndex + " true"), heard);
            heard.clear();
            // A fresh question, because the first one takes no more touches.
            final QuestionScreen other = ask(kind, level);
            touch(other, (other.answerIndex + 1) % 4);
            assertEquals(List.of((other.answerIndex + 1) % 4 + " false"), heard);
         }
         // One right answer at each level, each one counted.
         assertEquals(10, SaveStore.getInt("CORRECT_ANSWER_" + kind));
      }
   }

   @Test
   public void sumsAlwaysBuildAndTheirWrongAnswersLieNearTheRightOne() {
      for (int i = 0; i < 3000; i++) {
         // Level 6 multiplies three factors, which may all come out equal.
         ask(2, 6);
         // Level 9's sums add or take away up to 999, and step away from it by less than 100.
         final QuestionScreen question = ask(2, 9);
         for (final String answer : question.answerTexts) {
            // Each answer, the right one included, lies within 99 of the worked sum.
            assertTrue(question.questionText, Math.abs(Integer.parseInt(answer) - sum(question.questionText)) < 100);
         }
      }
   }

}
