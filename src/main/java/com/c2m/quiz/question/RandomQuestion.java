/*
 * Fills the answers from one entry of GameTexts.exceptionalQuestions, chosen from the seed by
 * pickOption, then shuffles them.
 */
package com.c2m.quiz.question;

import com.rendanix.config.GameTexts;
import com.rendanix.config.ObjectSet;

public class RandomQuestion extends BaseQuestion {

	/**
	 * used and lastPick are static, so no entry repeats across instances until every entry has
	 * been used.
	 */
	private static final ObjectSet used = new ObjectSet();

	private static int lastPick = 0;

	protected RandomQuestion(final int questionType,
			final AnswerListener listener, final int level, final int seed) {
		super(questionType, listener, level, seed);

		prompt = GameTexts.exceptionalTexts[0];
		questionText = "";

		System.arraycopy(pickOption(seed), 0, answerTexts, 0,
				answerTexts.length);

		shuffleAnswers();
	}

	// picks a question not used since the last reset, never repeating the last pick
	private String[] pickOption(int seed) {
		seed %= GameTexts.exceptionalQuestions.length;
		final Integer index = new Integer(seed);

		if (used.size() == GameTexts.exceptionalQuestions.length) {
			used.clear();

			if (seed == lastPick) {
				seed++;
				return pickOption(seed);
			}
		} else if (used.contains(index)) {
			// An entry already used moves the pick to the next seed, wrapping through the modulo
			// above: with three entries, 0 and 1 used and seed 4, the pick goes 1 then 2.
			seed++;
			return pickOption(seed);
		}

		used.add(index);

		lastPick = seed;

		final String[] selectedQuestion = GameTexts.exceptionalQuestions[seed];

		return selectedQuestion;
	}
}
