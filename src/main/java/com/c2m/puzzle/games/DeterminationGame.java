/*
 * Runs one question per pip slot, and every answer, right or wrong, moves on to the next slot
 * while the score goes up or down by one. Each new type is chosen relative to the last, and the
 * number of correct answers so far is passed into QuestionScreen.create. finishGame keeps the
 * highest correct count as the record, collects achievement unlocks into a byte buffer and hands
 * it all to CalcScreen.
 */
package com.c2m.puzzle.games;

import app.screens.ScreenGraphics;

import com.rendanix.config.Achievements;
import com.rendanix.config.GameConstants;
import com.rendanix.config.Resource;
import com.rendanix.config.Util;
import com.rendanix.screens.CalcScreen;
import com.c2m.quiz.question.QuestionScreen;
import com.c2m.a.a.timer.ShortTimer;
import com.c2m.a.a.timer.Timer2;
import com.c2m.a.menu.MainMenu;
import com.c2m.a.menu.OptionsMenu;

import java.io.ByteArrayOutputStream;

public class DeterminationGame extends BaseGame {

    /**
     * Length is half the pip array because determinationPips holds x, y pairs, one pair per slot.
     */
    private final int[] answerStates
            = new int[GameConstants.determinationPips.length / 2]; // [ q# ]; 0 answer unknown, 1 failed, 2 happy, 3 current

    private int questionIndex = 0;

    /**
     * Incremented on each correct answer and left unchanged by a wrong one; finishGame compares it
     * with the saved record.
     */
    private int streak = 0;

    private static final Resource[][] elementGroups
            = new Resource[][]{
            {Resource.DETERMINATION_BG_ELEMENT, Resource.PIPS},
            BaseGame.elementList,
            ShortTimer.sprites,
            MainMenu.items,
            OptionsMenu.items
    };

    public DeterminationGame() {
        // Slot 0 is marked current here because the base constructor loaded the first question
        // while answerStates was still null.
        answerStates[0] = 3;
    }

    @Override
    public void onAnswer(int key, boolean correct) {
        question.drawContent(getGraphics(), key);
        clickFeedback(false);
        repaint();
        timer.pause();
        if (correct) {
            answerStates[questionIndex] = 2;
            correctCount++;
            setScore(getScore() + 1);
            ++streak;
        } else {
            answerStates[questionIndex] = 1;
            wrongCount++;
            setScore(getScore() - 1);
        }
        // The next question comes from run once this countdown reaches 0, not from here.
        framesUntilNext = GameConstants.questionNextCountdown;
    }

    @Override
    public void onTimerFinished(Timer2 sender) {
        // Running out of time ends the game with cancel set; finishing every slot goes through run
        // with false.
        finishGame(true);
    }

    @Override
    protected Resource[][] getAssets() {
        return elementGroups;
    }

    @Override
    protected void drawGame(ScreenGraphics g) {
        g.drawImage(Resource.DETERMINATION_BG_ELEMENT.image, GameConstants.determinationBgElementX, GameConstants.determinationBgElementY, 20);
        drawCables(g, GameConstants.perfectionismCables);
        for (int i = 0; i < GameConstants.determinationPips.length; i += 2) {
            drawPips(g, GameConstants.determinationPips[i], GameConstants.determinationPips[i + 1], answerStates[i / 2]);
        }
    }

    @Override
    public void finishGame(boolean cancel) {
        markComplete();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // A perfect run means every slot answered correctly with no wrong answer.
        if (correctCount == answerStates.length && wrongCount == 0)
            Achievements.unlock(9, data);
        int record = loadRecord();
        // On the first play the streak itself becomes the record, so the streak > record test
        // below fails and no bonus is given.
        if (record == Integer.MIN_VALUE) {
            record = streak;
            saveRecord(record);
        }
        if (streak > record) {
            setScore(getScore() + GameConstants.breakingRecordBonus);
            // If unlocking 10 returns false, 20 is tried instead.
            if (!Achievements.unlock(10, data))
                Achievements.unlock(20, data);
            saveRecord(streak);
        }
        // Needs more than 0 and less than 5000 remaining on the timer.
        if (timer.getRemaining() < 5000 && timer.getRemaining() > 0)
            Achievements.unlock(19, data);
        Achievements.unlock(17, data);
        Achievements.unlock(18, data);
        Achievements.unlock(13, data);
        Achievements.unlock(14, data);
        Achievements.unlock(15, data);
        Achievements.unlock(16, data);
        setCurrent(new CalcScreen(startScore, false, streak, record, data.toByteArray(), cancel));
    }

    @Override
    protected Timer2 createTimer() {
        return Timer2.createShortTimer(this, GameConstants.perfectionismTimer);
    }

    @Override
    protected void loadNextQuestion() {
        timer.resume();
        // With 5 slots, indices 0 to 3 each lead to a question in the next slot, and index 4,
        // reached after the fifth answer, ends the game.
        if (questionIndex >= GameConstants.determinationPips.length / 2 - 1) {
            finished = true;
        } else {
            Resource.NEW_QUESTION_SOUND.sound.play(true);
            // Adding 1 plus a random offset keeps the new type different from lastType when
            // randomInt(n) stays within 0..n-1; e.g. 4 types, last type 2, offset 2 gives type 1.
            question = QuestionScreen.create(this, (lastType + 1 + Util.randomInt(QuestionScreen.typeCount - 1)
            ) % QuestionScreen.typeCount, streak);
            // Kept so the next pick is relative to the type actually created.
            lastType = question.getQuestionType();
            // null while the base constructor loads the first question
            if (answerStates != null)
                answerStates[++questionIndex] = 3;
        }
    }
}
