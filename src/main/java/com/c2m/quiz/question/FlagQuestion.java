/*
 * Builds a four-option country question from the rows of GameTexts.countryQuestions, taking the
 * first four entries of a shared shuffled index array as the options. A random variant picks one
 * of five forms: name the shown flag, pick the largest value in column 3 or column 2, match a
 * column 1 prompt to a name, or match a name to its column 1 value. drawLabels draws the flag only
 * for the first form.
 */
package com.c2m.quiz.question;

import app.screens.ScreenGraphics;

import com.rendanix.config.GameConstants;
import com.rendanix.config.GameTexts;
import com.rendanix.config.Resource;
import com.rendanix.config.Util;

public class FlagQuestion extends BaseQuestion {

	// the flag sheet holds 11 flags side by side
	private static final int flagWidth = Resource.FLAGS.image.getWidth()
			/ 11;
	private static final int flagHeight = Resource.FLAGS.image.getHeight();

	/**
	 * order is static and reshuffled by every constructor, so drawLabels reads it as left by the
	 * most recently built FlagQuestion.
	 */
	private static final int[] order = new int[GameTexts.countryQuestions.length];

	static {
		for (int i = 0; i < order.length; i++) {
			order[i] = i;
		}
	}

	private final int variant;

	protected FlagQuestion(final int questionType,
			final AnswerListener listener, final int level, final int seed) {
		super(questionType, listener, level, seed);

		Util.shuffle(order);

		variant = Util.randomInt(5);

		prompt = GameTexts.countryTexts[variant][0];
		questionText = GameTexts.countryTexts[variant][1];

		switch (variant) {
		case 0: {
			// The sheet holds only 11 flags, so the shown country is drawn from the first 11 rows
			// to stay within it.
			final int topicIndex = Util.randomInt(11);

			answerIndex = Util.randomInt(4);

			// move the shown flag's country into the answer slot
			for (int i = 0; i < order.length; i++) {
				if (order[i] == topicIndex) {
					order[i] = order[answerIndex];
					order[answerIndex] = topicIndex;
					break;
				}
			}

			for (int i = 0; i < 4; i++) {
				answerTexts[i] = GameTexts.countryQuestions[order[i]][0];
				answerWidths[i] = Resource.BLUE_FONT.font.getStringWidth(answerTexts[i]);
			}
		}
			break;
		case 1: {
			int max = 0;
			final int topicIndex = 3;

			for (int i = 0; i < 4; i++) {
				final String[] country = GameTexts.countryQuestions[order[i]];
				answerTexts[i] = country[0];
				answerWidths[i] = Resource.BLUE_FONT.font.getStringWidth(answerTexts[i]);
				final int value = Integer.parseInt(country[topicIndex]);
				// The strict comparison keeps the first of tied options, and answerIndex keeps its
				// earlier value if no value exceeds 0; a non-numeric cell makes parseInt throw
				// NumberFormatException.
				if (value > max) {
					max = value;
					answerIndex = i;
				}
			}
		}
			break;
		case 2: {
			int max = 0;
			final int topicIndex = 2;

			for (int i = 0; i < 4; i++) {
				final String[] country = GameTexts.countryQuestions[order[i]];
				answerTexts[i] = country[0];
				answerWidths[i] = Resource.BLUE_FONT.font.getStringWidth(answerTexts[i]);
				final int value = Integer.parseInt(country[topicIndex]);
				if (value > max) {
					max = value;
					answerIndex = i;
				}
			}
		}
			break;
		case 3: {
			final int topicIndex = 0;

			answerIndex = Util.randomInt(4);

			prompt = GameTexts.countryQuestions[order[answerIndex]][1];

			for (int i = 0; i < 4; i++) {
				answerTexts[i] = GameTexts.countryQuestions[order[i]][topicIndex];
				answerWidths[i] = Resource.BLUE_FONT.font.getStringWidth(answerTexts[i]);
			}
		}
			break;
		case 4: {
			final int topicIndex = 1;

			answerIndex = Util.randomInt(4);

			questionText += GameTexts.countryQuestions[order[answerIndex]][0];

			for (int i = 0; i < 4; i++) {
				answerTexts[i] = GameTexts.countryQuestions[order[i]][topicIndex];
				answerWidths[i] = Resource.BLUE_FONT.font.getStringWidth(answerTexts[i]);
			}
		}
			break;
		}
	}

	@Override
	protected void drawLabels(final ScreenGraphics g) {
		if (variant == 0) {
			g.drawImageTransformed(Resource.FLAGS.image, flagWidth
					* order[answerIndex], 0, flagWidth, flagHeight,
					0, GameConstants.width / 2, GameConstants.flagY, 3);
		}

		super.drawLabels(g);
	}
}
