/*
 * Builds a four-option phrase question: a random row's column 0 goes into the question text, and
 * each option is a random column 1 to 3 of one of the first four shuffled rows.
 */
package com.c2m.quiz.question;

import com.rendanix.config.GameTexts;
import com.rendanix.config.Resource;
import com.rendanix.config.Util;

public class PhraseQuestion extends BaseQuestion {

	/**
	 * Rows 0 and 1 hold the prompt and question text, so candidates start at 2.
	 */
	private static final int[] order = new int[GameTexts.languageQuestions.length - 2];

	static {
		for (int i = 0; i < order.length; i++) {
			order[i] = i + 2;
		}
	}

	protected PhraseQuestion(final int questionType,
			final AnswerListener listener, final int level, final int seed) {
		super(questionType, listener, level, seed);

		Util.shuffle(order);
		answerIndex = Util.randomInt(4);

		prompt = GameTexts.languageQuestions[0][0];
		questionText = GameTexts.languageQuestions[1][0]
				+ GameTexts.languageQuestions[order[0]][0] + "?";

		// the first entry (the right one) lands at answerIndex
		for (int i = 0; i < 4; i++) {
			// With answerIndex 2, entries 0 to 3 land in slots 2, 3, 0, 1.
			final int reversedI = (answerIndex + i) % 4;
			answerTexts[reversedI] = GameTexts.languageQuestions[order[i]][Util
					.randomInt(3) + 1];
			answerWidths[reversedI] = Resource.BLUE_FONT.font
					.getStringWidth(answerTexts[reversedI]);
		}
	}
}
