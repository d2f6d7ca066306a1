/*
 * Runs a timed quiz round over a row of pips where each question gets its own slot. A correct
 * answer marks it correct and adds the elapsed time; a wrong one marks it wrong and adds a full
 * timer length. loadNextQuestion resets the timer and either sets finished once the last slot is
 * reached or builds a question of fixed type 2 and moves the current mark on. finishGame treats a
 * lower total as a new record and hands the results to CalcScreen.
 */
package com.c2m.puzzle.games;

import app.screens.ScreenGraphics;

import com.rendanix.config.Achievements;
import com.rendanix.config.GameConstants;
import com.rendanix.config.Resource;
import com.rendanix.screens.CalcScreen;
import com.c2m.quiz.question.QuestionScreen;
import com.c2m.a.a.timer.LongTimer;
import com.c2m.a.a.timer.Timer2;
import com.c2m.a.menu.MainMenu;
import com.c2m.a.menu.OptionsMenu;

import java.io.ByteArrayOutputStream;

public class SpontaneityTask extends BaseGame {

	private static final Resource[][] elements = { { Resource.SPONTANEITY_BG_ELEMENT,
			Resource.PIPS }, elementList, LongTimer.sprites, MainMenu.items,
			OptionsMenu.items };

	// pip frame per slot: 0 pending, 1 wrong, 2 correct, 3 current
	private final int[] states = new int[GameConstants.spontaneityPips.length / 2];

	private int index = 0;
	private int points = 0;

	public SpontaneityTask() {
		// Only slot 0 is marked current; the rest stay 0, the pending frame.
		states[0] = 3;
	}

	// a wrong answer costs the full time limit
	private void penalize() {
		wrongCount++;
		setScore(getScore() - 1);
		states[index] = 1;
		points += GameConstants.spontaneityTimer;
	}

	@Override
	public void onAnswer(final int selectedAnswerIndex, final boolean correct) {
		question.drawContent(getGraphics(), selectedAnswerIndex);
		clickFeedback(false);

		repaint();

		timer.pause();

		// Unlike ReasonTask, the slot pointer does not move here; loadNextQuestion advances it for
		// both outcomes.
		if (correct) {
			correctCount++;
			setScore(getScore() + 1);
			states[index] = 2;
			points += timer.getElapsed();
		} else {
			penalize();
		}

		framesUntilNext = GameConstants.questionNextCountdown;
	}

	@Override
	public void onTimerFinished(final Timer2 timer) {
		question.timeUp();
	}

	@Override
	protected Resource[][] getAssets() {
		return elements;
	}

	@Override
	protected void drawGame(final ScreenGraphics graphics) {
		graphics.drawImage(Resource.SPONTANEITY_BG_ELEMENT.image, GameConstants.width / 2,
				GameConstants.spontaneityBgElementY, 3);
		drawCables(graphics, GameConstants.spontaneityCables);

		for (int i = 0; i < GameConstants.spontaneityPips.length; i += 2) {
			drawPips(graphics, GameConstants.spontaneityPips[i],
					GameConstants.spontaneityPips[i + 1], states[i / 2]);
		}
	}

	@Override
	public void finishGame(final boolean cancel) {
		markComplete();

		final ByteArrayOutputStream newAchievements = new ByteArrayOutputStream();

		// Counting correct answers against the number of slots with no wrong ones means every slot
		// was answered correctly.
		if (correctCount == states.length && wrongCount == 0) {
			Achievements.unlock(5, newAchievements);
		}

		int record = loadRecord();

		if (record == Integer.MIN_VALUE) {
			record = points;
			saveRecord(record);
		}

		// Only a strictly lower total beats the record; the record bonus is added and 6 is
		// unlocked, or 20 if that unlock reports false.
		if (points < record) {
			setScore(getScore() + GameConstants.breakingRecordBonus);

			if (!Achievements.unlock(6, newAchievements)) {
				Achievements.unlock(20, newAchievements);
			}
			saveRecord(points);
		}

		Achievements.unlock(17, newAchievements);
		Achievements.unlock(18, newAchievements);
		Achievements.unlock(13, newAchievements);
		Achievements.unlock(14, newAchievements);
		Achievements.unlock(15, newAchievements);
		Achievements.unlock(16, newAchievements);

		setCurrent(new CalcScreen(startScore, true, points, record,
				newAchievements.toByteArray(), cancel));
	}

	@Override
	protected Timer2 createTimer() {
		return Timer2.createLongTimer(this, GameConstants.spontaneityTimer);
	}

	@Override
	protected void loadNextQuestion() {
		timer.reset();

		// The round ends once the pointer sits on the last slot, that is, after that slot has been
		// answered.
		if (index >= GameConstants.spontaneityPips.length / 2 - 1) {
			finished = true;
		} else {
			Resource.NEW_QUESTION_SOUND.sound.play(true);

			// The question type is fixed at 2 and lastType is not updated, so this task does not
			// rotate types.
			question = QuestionScreen.create(this, 2,
					QuestionScreen.randomInRange(rank));

			if (states != null) {
				states[++index] = 3;
			}
		}
	}
}
