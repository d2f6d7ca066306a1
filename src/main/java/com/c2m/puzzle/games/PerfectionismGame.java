/*
 * Builds all questions up front, one per pip slot, and asks them in random order until each has
 * been answered correctly. pickUnanswered scans from a random start for a slot still unanswered or
 * failed, so failed questions come back later after a reset. A wrong answer costs a point and
 * shifts the timer by a penalty. The game ends when no such slot remains or the timer runs out,
 * and finishGame keeps the lowest elapsed time, capped at the timer length, as the record.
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

public class PerfectionismGame extends BaseGame {

    private final int[] answerStates = new int[GameConstants.perfectionismPips.length / 2]; // [ q# ]; 0 answer unknown, 1 failed, 2 happy, 3 current

    private int questionIndex = 0;

    private static final Resource[][] elementGroups
            = new Resource[][]{
            {Resource.PERFECTIONISM_BG_ELEMENT, Resource.PIPS},
            BaseGame.elementList,
            ShortTimer.sprites,
            MainMenu.items,
            OptionsMenu.items
    };

    // no initializer: filled while the base constructor loads the first question
    private QuestionScreen[] questions;

    public PerfectionismGame() {
        // answerStates is all 0 now, so this picks a random slot; questionIndex was set back to 0
        // by its initializer after the base constructor ran.
        questionIndex = pickUnanswered();
        // The base constructor showed a question before answerStates existed; the slot picked here
        // gives the question shown.
        question = questions[questionIndex];
        answerStates[questionIndex] = 3;
    }

    private int pickUnanswered() {
        // Random start for the scan; while answerStates is still null, during the base
        // constructor, it is returned as is.
        int s = Util.randomInt(GameConstants.perfectionismPips.length / 2);
        if (answerStates != null)
            for (int i = 0; i < answerStates.length; ++i) {
                // Wraps around from the start, e.g. 5 slots and s = 3 checks 3, 4, 0, 1, 2 and
                // returns the first with state 0 or 1.
                int q = (i + s) % answerStates.length;
                if ((answerStates[q] == 0) || (answerStates[q] == 1))
                    return q;
            }
        else
            return s;

        // Reached when no slot is 0 or 1; loadNextQuestion treats this as the end of the game.
        return -1;
    }

    @Override
    public void onAnswer(int key, boolean correct) {
        question.drawContent(getGraphics(), key);
        clickFeedback(false);
        repaint();
        timer.pause();
        if (correct) {
            correctCount++;
            setScore(getScore() + 1);
            answerStates[questionIndex] = 2;

        } else {
            wrongCount++;
            // State 1 keeps this slot eligible for pickUnanswered, so it will be asked again.
            answerStates[questionIndex] = 1;
            setScore(getScore() - 1);
            timer.shiftTime(GameConstants.perfectionismPenalty);
        }
        framesUntilNext = GameConstants.questionNextCountdown;
    }

    @Override
    public void onTimerFinished(Timer2 sender) {
        finishGame(true);
    }

    @Override
    protected Resource[][] getAssets() {
        return elementGroups;
    }

    @Override
    protected void drawGame(ScreenGraphics g) {
        g.drawImage(Resource.PERFECTIONISM_BG_ELEMENT.image,
                GameConstants.width / 2, GameConstants.perfectionismBgElementY,
                3);
        drawCables(g, GameConstants.perfectionismCables);
        for (int i = 0; i < GameConstants.perfectionismPips.length; i += 2)
            drawPips(g, GameConstants.perfectionismPips[i], GameConstants.perfectionismPips[i + 1], answerStates[i / 2]);
    }

    @Override
    public void finishGame(boolean cancel) {
        markComplete();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        if (correctCount == answerStates.length && wrongCount == 0)
            Achievements.unlock(0, data);
        int record = loadRecord();
        // Elapsed time, capped at the timer length below, is the result; a lower value beats the
        // record.
        int progress = (int) timer.getElapsed();
        if (progress > GameConstants.perfectionismTimer)
            progress = GameConstants.perfectionismTimer;
        // On first play the result becomes the record, so the lower-than test fails and no bonus
        // is given.
        if (record == Integer.MIN_VALUE) {
            record = progress;
            saveRecord(progress);
        }
        if (progress < record) {
            setScore(getScore() + GameConstants.breakingRecordBonus);
            // When unlocking 1 returns false, 20 is tried instead.
            if (!Achievements.unlock(1, data))
                Achievements.unlock(20, data);
            saveRecord(progress);
        }
        if (timer.getRemaining() < 5000 && timer.getRemaining() > 0)
            Achievements.unlock(19, data);
        Achievements.unlock(17, data);
        Achievements.unlock(18, data);
        Achievements.unlock(13, data);
        Achievements.unlock(14, data);
        Achievements.unlock(15, data);
        Achievements.unlock(16, data);
        setCurrent(new CalcScreen(startScore, true, progress, record, data.toByteArray(), cancel));
    }

    @Override
    protected Timer2 createTimer() {
        return Timer2.createShortTimer(this, GameConstants.perfectionismTimer);
    }

    @Override
    protected void loadNextQuestion() {
        // Filled once, on the first call inside the base constructor; later calls reuse the same
        // questions.
        if (questions == null) {
            questions = new QuestionScreen[GameConstants.perfectionismPips.length / 2];
            for (int i = 0; i < questions.length; ++i) {
                // Adding 1 plus a random offset makes each type differ from the one before when
                // randomInt(n) stays within 0..n-1; e.g. 4 types, last type 1, offset 0 gives type 2.
                questions[i] = QuestionScreen.create(this, (lastType + 1 + Util.randomInt(QuestionScreen.typeCount - 1)
                ) % QuestionScreen.typeCount, QuestionScreen.randomInRange(rank));

                lastType = questions[i].getQuestionType();
            }
        }
        timer.resume();
        // The slot just failed can come straight back, since failed slots stay eligible.
        questionIndex = pickUnanswered();
        if (questionIndex == -1)
            finished = true;
        else {
            Resource.NEW_QUESTION_SOUND.sound.play(true);
            question = questions[questionIndex];
            // Questions are reused across visits, so each one is reset before it is shown again.
            question.reset();
            // Null only during the base constructor's call; the constructor then marks its own
            // chosen slot.
            if (answerStates != null)
                answerStates[questionIndex] = 3;
        }
    }
}
