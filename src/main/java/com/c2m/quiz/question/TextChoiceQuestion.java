/*
 * Picks one of six question sets at random and shows four of its options in shuffled order. The
 * option with the highest source index is marked as correct. Entries 0 and 1 of a set are the
 * prompt and the text.
 */
package com.c2m.quiz.question;

import com.rendanix.config.GameTexts;
import com.rendanix.config.Resource;
import com.rendanix.config.Util;

public class TextChoiceQuestion extends BaseQuestion
{
	protected TextChoiceQuestion(int questionType, AnswerListener listener, int level, int seed)
	{
		super(questionType, listener, level, seed);
		
		final int pickedTitle = Util.randomInt(6);
		// Option indices start at 2, past the prompt and the text, so a set needs at least six
		// entries to fill four answers.
		int             shuf[] = new int[GameTexts.whichQuestions[pickedTitle].length - 2];
		for (int i = 0; i < shuf.length; ++ i)
			shuf[i] = i + 2;
		Util.shuffle(shuf);
		
		prompt = GameTexts.whichQuestions[pickedTitle][0];
		questionText = GameTexts.whichQuestions[pickedTitle][1];
		
		// The shown option with the highest source index is the correct one.
		answerIndex = 0;
		int lastShuffled = 0;
		for (int i = 0; i < 4; ++ i)
		{
			answerTexts[i] = GameTexts.whichQuestions[pickedTitle][shuf[i]];
			answerWidths[i] = Resource.BLUE_FONT.font.getStringWidth(answerTexts[i]);
			
			// With shown indices 5, 2, 7 and 3, answerIndex ends at 2.
			if (lastShuffled < shuf[i])
			{
				lastShuffled = shuf[i];
				answerIndex = i;
			}
		}
	}
}
