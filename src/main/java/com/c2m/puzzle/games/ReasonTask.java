/*
 * Runs a timed quiz round over a row of pips. A correct answer moves the current slot forward; a
 * wrong one marks the slot and steps back one, so the round ends only after a correct answer on
 * the last slot. onAnswer pauses the timer, scores the answer and sets the frame delay.
 * loadNextQuestion resets the timer and either sets finished or builds a question of a different
 * type than the last and marks the slots. Points sum elapsed times plus a full timer length per
 * wrong answer, so finishGame treats a lower total as a new record.
 */
package com.c2m.puzzle.games;

import app.screens.ScreenGraphics;

import com.rendanix.config.Achievements;
import com.rendanix.config.GameConstants;
import com.rendanix.config.Resource;
import com.rendanix.config.Util;
import com.rendanix.screens.CalcScreen;
import com.c2m.quiz.question.QuestionScreen;
import com.c2m.a.a.timer.LongTimer;
import com.c2m.a.a.timer.Timer2;
import com.c2m.a.menu.MainMenu;
import com.c2m.a.menu.OptionsMenu;

import java.io.ByteArrayOutputStream;

public class ReasonTask extends BaseGame {

	private static final Resource[][] elements = { { Resource.REASON_BG_ELEMENT,
			Resource.PIPS }, elementList, LongTimer.sprites, MainMenu.items,
			OptionsMenu.items };

	// pip frame per slot: 0 pending, 1 wrong, 2 correct, 3 current
	private final int[] states = new int[GameConstants.spontaneityPips.length / 2];

	private int index = 0;
	private int points = 0;

	public ReasonTask() {
		// Slot 0 shows as current before any answer; the other slots start at 0, the pending
		// frame.
		states[0] = 3;
	}

	// a wrong answer costs the full time limit
	private void penalize() {
		wrongCount++;
		setScore(getScore() - 1);
		points += GameConstants.spontaneityTimer;
	}

	@Override
	public void onAnswer(final int selectedAnswerIndex, final boolean correct) {
		question.drawContent(getGraphics(), selectedAnswerIndex);
		clickFeedback(false);

		repaint();

		timer.pause();

		if (correct) {
			correctCount++;
			setScore(getScore() + 1);
			states[index] = 2;
			index++;
			// The elapsed time of the answered question is added, so faster correct answers keep
			// the total low.
			points += timer.getElapsed();
		} else {
			states[index] = 1;
			if (index > 0) {
				index--;
			}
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
		graphics.drawImage(Resource.REASON_BG_ELEMENT.image, GameConstants.width / 2,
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

		if (correctCount == states.length && wrongCount == 0) {
			Achievements.unlock(11, newAchievements);
		}

		int record = loadRecord();

		// Integer.MIN_VALUE means no stored record: the first finished round saves its own total
		// and, being equal, does not count as beating it.
		if (record == Integer.MIN_VALUE) {
			record = points;
			saveRecord(record);
		}

		// Only a strictly lower total beats the record; if unlocking 12 reports false, 20 is
		// unlocked instead.
		if (points < record) {
			setScore(getScore() + GameConstants.breakingRecordBonus);
			if (!Achievements.unlock(12, newAchievements)) {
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

		// Only a correct answer moves index forward, so this point is reached only after the last
		// slot was answered correctly.
		if (index >= GameConstants.spontaneityPips.length / 2) {
			finished = true;
		} else {
			Resource.NEW_QUESTION_SOUND.sound.play(true);
			// The offset added to lastType is at least 1 and at most typeCount - 1. Wrapping
			// modulo typeCount then steps off the previous type: with 5 types and last type 2,
			// offsets 1 to 4 give 3, 4, 0, 1.
			question = QuestionScreen.create(this,
					(lastType + 1 + Util.randomInt(QuestionScreen.typeCount - 1)) % QuestionScreen.typeCount,
					index);

			lastType = question.getQuestionType();

			if (states != null) {
				states[index] = 3;
				// Re-marking the next slot as pending clears a wrong mark left there by a step
				// back: a wrong answer at slot 2 sets states[2] to 1 and index to 1, and this load
				// then sets states[1] to 3 and states[2] to 0.
				if (index + 1 < states.length) {
					states[index + 1] = 0;
				}
			}
		}
	}
}
