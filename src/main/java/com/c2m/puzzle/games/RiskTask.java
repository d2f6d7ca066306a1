/*
 * Runs a quiz round over a row of bombs where each loaded question moves the current slot one step
 * along and a wrong answer ends the round. onAnswer pauses the timer and either counts a correct
 * answer, tracking the slowest elapsed time, or calls penalize, which marks the slot failed.
 * loadNextQuestion then sets finished on a failed slot or at the last slot, or else builds a
 * question of a different type than the last. Points count correct answers, so finishGame treats a
 * higher total as a new record.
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

public class RiskTask extends BaseGame {

	private static final Resource[][] elements = { { Resource.RISK_BG_ELEMENT,
			Resource.BOMBS }, elementList, LongTimer.sprites, MainMenu.items,
			OptionsMenu.items };

	// bomb frame per slot: 0 answered, 1 current, 2 pending, 4 failed
	private final int[] states = new int[GameConstants.determinationPips.length / 2];

	private int index = 0;
	private int points = 0;
	private int slowestTime = 0;

	public RiskTask() {
		// Slot 0 starts as current and every other slot as pending.
		states[0] = 1;

		for (int i = 1; i < states.length; i++) {
			states[i] = 2;
		}
	}

	private void penalize() {
		wrongCount++;
		setScore(getScore() - 1);
		// Frame 3 is drawn straight onto the screen graphics at once, while state 4 is what
		// drawGame shows on later redraws.
		drawBomb(getGraphics(), GameConstants.determinationPips[index * 2],
				GameConstants.determinationPips[index * 2 + 1], 3);
		clickFeedback(false);
		states[index] = 4;
	}

	@Override
	public void onAnswer(final int selectedAnswerIndex, final boolean correct) {
		question.drawContent(getGraphics(), selectedAnswerIndex);
		clickFeedback(false);

		repaint();

		timer.pause();

		if (correct) {
			correctCount++;
			// slowestTime holds the largest elapsed value among correct answers, for the
			// achievement check in finishGame.
			slowestTime = Math.max(slowestTime, (int) timer.getElapsed());
			setScore(getScore() + 1);
			states[index] = 0;
			points++;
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
		graphics.drawImage(Resource.RISK_BG_ELEMENT.image,
				GameConstants.determinationBgElementX, GameConstants.determinationBgElementY,
				20);

		drawCables(graphics, GameConstants.perfectionismCables);

		for (int i = 0; i < GameConstants.determinationPips.length; i += 2) {
			drawBomb(graphics, GameConstants.determinationPips[i],
					GameConstants.determinationPips[i + 1], states[i / 2]);
		}
	}

	protected void drawBomb(final ScreenGraphics g, final int x, final int y,
			final int stateIndex) {
		// bombsFrames[stateIndex] gives the frame's source rectangle within the sheet as x, y,
		// width and height.
		g.drawImageTransformed(Resource.BOMBS.image,
				GameConstants.bombsFrames[stateIndex][0], GameConstants.bombsFrames[stateIndex][1],
				GameConstants.bombsFrames[stateIndex][2], GameConstants.bombsFrames[stateIndex][3],
				0, x, y, 3);
	}

	@Override
	public void finishGame(final boolean cancel) {
		markComplete();

		final ByteArrayOutputStream newAchievements = new ByteArrayOutputStream();

		if (correctCount == states.length && wrongCount == 0) {
			// Achievement 3 needs a perfect round in which no correct answer had an elapsed value
			// above 2000; achievement 2 needs only the perfect round.
			if (slowestTime <= 2000) {
				Achievements.unlock(3, newAchievements);
			}
			Achievements.unlock(2, newAchievements);
		}

		int record = loadRecord();

		if (record == Integer.MIN_VALUE) {
			record = points;
			saveRecord(record);
		}

		// Unlike the pip tasks, a strictly higher count beats the record; a round with no stored
		// record saves its own count first and so cannot beat it.
		if (points > record) {
			setScore(getScore() + GameConstants.breakingRecordBonus);

			if (!Achievements.unlock(4, newAchievements)) {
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

		setCurrent(new CalcScreen(startScore, false, points, record,
				newAchievements.toByteArray(), cancel));
	}

	@Override
	protected Timer2 createTimer() {
		return Timer2.createLongTimer(this, GameConstants.spontaneityTimer);
	}

	@Override
	protected void loadNextQuestion() {
		timer.reset();

		// The failed mark set by penalize is checked before anything new is loaded, so the round
		// ends on the first wrong answer.
		if (index >= GameConstants.determinationPips.length / 2 - 1
				|| (states != null && states[index] == 4)) {
			finished = true;
		} else {
			Resource.NEW_QUESTION_SOUND.sound.play(true);
			// The third argument here is points, the number of correct answers so far, where
			// ReasonTask passes its slot index.
			question = QuestionScreen.create(this,
					(lastType + 1 + Util.randomInt(QuestionScreen.typeCount - 1)) % QuestionScreen.typeCount,
					points);

			lastType = question.getQuestionType();

			if (states != null) {
				// Pre-increment moves the pointer before marking, so the newly current slot is the
				// one after the last answered.
				states[++index] = 1;
			}
		}
	}
}
