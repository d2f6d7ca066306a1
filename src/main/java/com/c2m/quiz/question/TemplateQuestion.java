/*
 * Serves rhyme questions for a level without repeats until that level's pool is used up, then
 * starts over. Entry 0 of the template becomes the question text and the next four become the
 * answers, with the correct one first, which are then shuffled.
 */
package com.c2m.quiz.question;

import com.rendanix.config.GameTexts;
import com.rendanix.config.ObjectSet;

public class TemplateQuestion extends BaseQuestion
{
	private static final ObjectSet usedPools[];
	private static int lastIndex = 0;


	protected TemplateQuestion(int questionType, AnswerListener listener, int level, int seed)
	{
		super(questionType, listener, level, seed);
		prompt = GameTexts.rhymesTexts[0];
		String template[] = pickUnique(level, seed);
		questionText = template[0];
		System.arraycopy(template, 1, answerTexts, 0, answerTexts.length);
		shuffleAnswers();
	}


	private String[] pickUnique(int level, int seed)
	{
		// Probes forward from the seed; the modulo wraps each recursive k+1, and after a pool
		// reset the previous index is skipped once.
		int k = seed % GameTexts.rhymesQuestions[level].length;
		Integer index = new Integer(k);
		if(usedPools[level].size() == GameTexts.rhymesQuestions[level].length)
		{
			usedPools[level].clear();
			if(k == lastIndex)
			{
				k++;
				return pickUnique(level, k);
			}
		} else
		if(usedPools[level].contains(index))
		{
			k++;
			return pickUnique(level, k);
		}
		usedPools[level].add(index);
		lastIndex = k;
		return GameTexts.rhymesQuestions[level][k];
	}

	static
	{
		usedPools = new ObjectSet[GameTexts.rhymesQuestions.length];
		for(int i = 0; i < usedPools.length; i++)
			usedPools[i] = new ObjectSet();

	}
}
