/*
 * Runs questions whose type changes in blocks. A static initializer picks, per theme variant, a
 * shuffled list of types and a table mapping question index to a position in that list. A correct
 * answer advances to the next pip slot. A wrong one keeps the slot, costs a point and shifts the
 * timer by a penalty, and a fresh question for the same slot follows. The game ends when the index
 * passes the last slot or the timer runs out. The elapsed time, capped at the timer length,
 * becomes the record when it is lower than the saved one.
 */
package com.c2m.puzzle.games;

import app.screens.ScreenGraphics;

import com.rendanix.config.Achievements;
import com.rendanix.config.GameConstants;
import com.rendanix.config.Resource;
import com.rendanix.config.SaveStore;
import com.rendanix.config.Util;
import com.rendanix.screens.CalcScreen;
import com.c2m.quiz.question.QuestionScreen;
import com.c2m.a.a.timer.ShortTimer;
import com.c2m.a.a.timer.Timer2;
import com.c2m.a.menu.MainMenu;
import com.c2m.a.menu.OptionsMenu;

import java.io.ByteArrayOutputStream;

public class FlexibilityGame extends BaseGame {
    /**
     * Holds 0 to n-1, with n set by the theme variant, in the order returned by Util.shuffle.
     */
    public static int[] levelSequence; // sequence of elements
    /**
     * Maps question index 0 to 19 to a position in levelSequence; entries not set stay 0.
     */
    public static int[] stepLevels = new int[20];

    private final int[] answerStates
            = new int[GameConstants.flexibilityPips.length / 2]; // [ q# ]; 0 answer unknown, 1 failed, 2 happy, 3 current

    private int questionIndex = 0;

    /**
     * Full image size, used as the source region of the mirrored copy in drawGame.
     */
    private final int bgWidth = Resource.FLEXIBILITY_BG_ELEMENT.image.getWidth();
    private final int bgHeight = Resource.FLEXIBILITY_BG_ELEMENT.image.getHeight();

    private static final Resource[][] elementGroups;

    static {
        // The theme variant is read once, when the class is initialized; later games reuse these
        // tables.
        switch (SaveStore.themeVariant) {
            case 3:
                levelSequence = new int[8];
                levelSequence[1] = 1;
                levelSequence[2] = 2;
                levelSequence[3] = 3;
                levelSequence[4] = 4;
                levelSequence[5] = 5;
                levelSequence[6] = 6;
                levelSequence[7] = 7;
                levelSequence = Util.shuffle(levelSequence);
                // Position 0 covers questions 0 to 2, positions 1 to 3 cover three questions each,
                // and positions 4 to 7 cover two each, filling all 20 entries.
                stepLevels[3] = stepLevels[4] = stepLevels[5] = 1;
                stepLevels[6] = stepLevels[7] = stepLevels[8] = 2;
                stepLevels[9] = stepLevels[10] = stepLevels[11] = 3;
                stepLevels[12] = stepLevels[13] = 4;
                stepLevels[14] = stepLevels[15] = 5;
                stepLevels[16] = stepLevels[17] = 6;
                stepLevels[18] = stepLevels[19] = 7;
                break;

            case 4:
                levelSequence = new int[9];
                levelSequence[1] = 1;
                levelSequence[2] = 2;
                levelSequence[3] = 3;
                levelSequence[4] = 4;
                levelSequence[5] = 5;
                levelSequence[6] = 6;
                levelSequence[7] = 7;
                levelSequence[8] = 8;
                levelSequence = Util.shuffle(levelSequence);
                // Position 0 covers questions 0 to 2, position 1 covers 3 to 5, and positions 2 to
                // 8 cover two each.
                stepLevels[3] = stepLevels[4] = stepLevels[5] = 1;
                stepLevels[6] = stepLevels[7] = 2;
                stepLevels[8] = stepLevels[9] = 3;
                stepLevels[10] = stepLevels[11] = 4;
                stepLevels[12] = stepLevels[13] = 5;
                stepLevels[14] = stepLevels[15] = 6;
                stepLevels[16] = stepLevels[17] = 7;
                stepLevels[18] = stepLevels[19] = 8;
                break;

            case 2:
                levelSequence = new int[6];
                levelSequence[1] = 1;
                levelSequence[2] = 2;
                levelSequence[3] = 3;
                levelSequence[4] = 4;
                levelSequence[5] = 5;
                levelSequence = Util.shuffle(levelSequence);
                // Positions 0 and 1 cover four questions each (0 to 3 and 4 to 7), and positions 2
                // to 5 cover three each.
                stepLevels[4] = stepLevels[5] = stepLevels[6] = stepLevels[7] = 1;
                stepLevels[8] = stepLevels[9] = stepLevels[10] = 2;
                stepLevels[11] = stepLevels[12] = stepLevels[13] = 3;
                stepLevels[14] = stepLevels[15] = stepLevels[16] = 4;
                stepLevels[17] = stepLevels[18] = stepLevels[19] = 5;
                break;

            default:
                levelSequence = new int[4];
                levelSequence[1] = 1;
                levelSequence[2] = 2;
                levelSequence[3] = 3;
                levelSequence = Util.shuffle(levelSequence);
                // Five questions per position, e.g. if the shuffle gives {2, 0, 3, 1}, questions 5
                // to 9 read position 1 and get type 0.
                stepLevels[5] = stepLevels[6] = stepLevels[7] = stepLevels[8] = stepLevels[9] = 1;
                stepLevels[10] = stepLevels[11] = stepLevels[12] = stepLevels[13] = stepLevels[14] = 2;
                stepLevels[15] = stepLevels[16] = stepLevels[17] = stepLevels[18] = stepLevels[19] = 3;
        }

        elementGroups = new Resource[][]{
                {Resource.FLEXIBILITY_BG_ELEMENT, Resource.PIPS},
                BaseGame.elementList,
                ShortTimer.sprites,
                MainMenu.items,
                OptionsMenu.items
        };
    }

    public FlexibilityGame() {
        // Marks slot 0 current, since the first question was loaded by the base constructor before
        // this array existed.
        answerStates[0] = 3;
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
            // After the last slot the index equals answerStates.length and nothing is marked;
            // loadNextQuestion then treats this as the end.
            if (++questionIndex < answerStates.length)
                answerStates[questionIndex] = 3;
        } else {
            wrongCount++;
            setScore(getScore() - 1);
            // questionIndex stays put, so the next load builds a new question for the same slot
            // and the same position in levelSequence.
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
        g.drawImage(Resource.FLEXIBILITY_BG_ELEMENT.image, GameConstants.flexibilityBgElementX, GameConstants.flexibilityBgElementY, 20);
        // Mirrored copy placed as far from the right edge as the first copy is from the left,
        // using the whole image as its source region.
        g.drawImageTransformed(Resource.FLEXIBILITY_BG_ELEMENT.image, 0, 0, bgWidth, bgHeight,
                2, GameConstants.width - GameConstants.flexibilityBgElementX, GameConstants.flexibilityBgElementY,
                24);
        drawCables(g, GameConstants.perfectionismCables);
        for (int i = 0; i < GameConstants.flexibilityPips.length; i += 2)
            drawPips(g, GameConstants.flexibilityPips[i], GameConstants.flexibilityPips[i + 1], answerStates[i / 2]);
    }

    @Override
    public void finishGame(boolean cancel) {
        markComplete();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        if (correctCount == answerStates.length && wrongCount == 0)
            Achievements.unlock(7, data);
        Util.shuffle(levelSequence);
        int record = loadRecord();
        // Elapsed time is the result here, and a lower value beats the record.
        int progress = (int) timer.getElapsed();
        // Capped at the timer length, e.g. 61000 elapsed against a timer of 60000 counts as 60000.
        if (progress > GameConstants.flexibilityTimer)
            progress = GameConstants.flexibilityTimer;
        // On first play the result is saved as the record, so the lower-than test below fails and
        // no bonus is given.
        if (record == Integer.MIN_VALUE) {
            record = progress;
            saveRecord(progress);
        }
        if (progress < record) {
            setScore(getScore() + GameConstants.breakingRecordBonus);
            // When unlocking 8 returns false, 20 is tried instead.
            if (!Achievements.unlock(8, data))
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
        return Timer2.createShortTimer(this, GameConstants.flexibilityTimer);
    }

    @Override
    protected void loadNextQuestion() {
        timer.resume();
        // Only correct answers move the index, so this is reached once every slot has been
        // answered correctly.
        if (questionIndex >= GameConstants.flexibilityPips.length / 2) {
            finished = true;
        } else {
            Resource.NEW_QUESTION_SOUND.sound.play(true);
            // stepLevels turns the question index into a position, and levelSequence turns that
            // position into the question type.
            question = QuestionScreen.create(this,
                    levelSequence[ stepLevels[ questionIndex ] ],
                    QuestionScreen.randomInRange(rank));
        }
    }
}
