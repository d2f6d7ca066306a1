/*
 * Fills a question's four answers from one spelling option set per level, while avoiding repeats.
 * Each level id has a static pool of used indices, shared by all instances. A pool is cleared once
 * every option in it has been used.
 */
package com.c2m.quiz.question;

import com.rendanix.config.GameTexts;
import com.rendanix.config.ObjectSet;

public class ShuffledPoolQuestion extends BaseQuestion
{
	private static final ObjectSet pools[] = new ObjectSet[GameTexts.spellingQuestions.length];
	private static int lastPick = 0;
	static
	{
		for (int i = 0; i < pools.length; ++ i)
			pools[i] = new ObjectSet();
	}
	
	protected ShuffledPoolQuestion(int questionType, AnswerListener listener, int level, int seed)
	{
		super(questionType, listener, level, seed);
		this.prompt     = GameTexts.spellingTexts[0];
		this.questionText = GameTexts.spellingTexts[1];
		System.arraycopy(pickUnusedOption(level, seed), 0, answerTexts, 0, answerTexts.length);
		shuffleAnswers();
	}
	
	// Picks an option not used since the pool was last cleared; a full pool is cleared first.
	private String[] pickUnusedOption(int id, int n)
	{
		// n wraps into range. With 5 options, n = 7 tries index 2, then 3, 4, 0 and so on while
		// those indices are in the pool.
		n = n % GameTexts.spellingQuestions[id].length;
		final Integer index = new Integer(n);
		if (pools[id].size() == GameTexts.spellingQuestions[id].length)
		{
			pools[id].clear();
			// After clearing, lastPick is skipped so the same option is not served twice in a row;
			// lastPick is one value shared by every level id.
			if (n == lastPick)
				return pickUnusedOption(id, n + 1);
		}
		else if (pools[id].contains(index))
		{
			return pickUnusedOption(id, n + 1);
		}
		
		pools[id].add(index);
		lastPick = n;
		return GameTexts.spellingQuestions[id][n];
	}
}
