/*
 * Handles the answer to a four-choice question given by keys or by touch, and paints the question.
 * Both input paths check the same guard and play a sound. On a right answer they bump a per-type
 * correct-answer counter in SaveStore, then notify the listener and store the choice in
 * selectedAnswer. That choice blocks further input and switches paint from the answer buttons to a
 * single result image. Subclasses fill prompt, questionText, answerTexts, answerWidths and
 * answerIndex, and may override drawLabels or paint.
 */
package com.c2m.quiz.question;

import com.rendanix.config.GameConstants;
import com.rendanix.config.Resource;
import com.rendanix.config.SaveStore;
import com.rendanix.config.Util;
import com.rendanix.screens.BaseScreen;
import app.screens.ScreenGraphics;

public class BaseQuestion extends QuestionScreen
{
	protected BaseQuestion(int questionType, AnswerListener listener, int level, int seed)
	{
		super(questionType, listener, level, seed);
	}
	
	public void selectAnswer(int key)
	{
		// Once selectedAnswer is non-negative or the question has failed, keys are ignored, so
		// each question takes one answer.
		if (! failed && selectedAnswer < 0)
		{
			// The highlighted answer moves with the keys and wraps within 0..3.
			switch (BaseScreen.getCurrent().translateKey(key))
			{
				case 1: // previous answer
				{
					// Adding 3 and then taking mod 4 steps back one without going negative: 0
					// becomes 3, and 2 becomes 1.
					highlightedAnswer += 3;
					highlightedAnswer %= 4;
					
					break;
				}
				case 6: // next answer
				{
					++ highlightedAnswer;
					highlightedAnswer %= 4;
					break;
				}
				case 8: // confirm selection
				{
					if (highlightedAnswer == answerIndex)
					{
						Resource.CORRECT_ANSWER_SOUND.sound.play(true);
						final int value = SaveStore.getInt("CORRECT_ANSWER_" + questionType);
						// A stored Integer.MIN_VALUE is treated as no count yet and writes 1.
						SaveStore.putInt("CORRECT_ANSWER_" + questionType, value != Integer.MIN_VALUE ? value + 1 : 1);
						listener.onAnswer(highlightedAnswer, true);
					}
					else
					{
						Resource.WRONG_ANSWER_SOUND.sound.play(true);
						listener.onAnswer(highlightedAnswer, false);
					}
					
					// The choice is recorded after the listener call; from here on, paint shows
					// the result image instead of the buttons.
					selectedAnswer = highlightedAnswer;
					
					break;
				}
			}
		}
	}
	
	public void handleTouch(int x, int y)
	{
		if (! failed && selectedAnswer < 0)
		{
			int i = 0;
			// Stops at the first button rectangle that holds the point; i ends at the array length
			// when none does, and the touch is then ignored.
			while (i < GameConstants.answerButtons.length && ! Util.isInRect(x, y, GameConstants.answerButtons[i]))
				++ i;
			
			if (i < GameConstants.answerButtons.length)
			{
				if (i == answerIndex)
				{
					Resource.CORRECT_ANSWER_SOUND.sound.play(true);
					final int value = SaveStore.getInt("CORRECT_ANSWER_" + questionType);
					SaveStore.putInt("CORRECT_ANSWER_" + questionType, value != Integer.MIN_VALUE ? value + 1 : 1);
					listener.onAnswer(i, true);
				}
				else
				{
					Resource.WRONG_ANSWER_SOUND.sound.play(true);
					listener.onAnswer(i, false);
				}
				
				selectedAnswer = i;
			}
		}
	}
	
	protected void drawLabels(ScreenGraphics g)
	{
		Resource.BLUE_FONT.font.drawString(g, prompt, GameConstants.questionFramePos[0], GameConstants.questionTitleY, 2);
		Resource.BLUE_FONT.font.drawString(g, questionText, GameConstants.questionFramePos[0], GameConstants.questionSubtitleY, 2);
	}
	
	public void drawContent(ScreenGraphics g, int idx)
	{
		if (idx >= 0)
			drawButton(g, idx, true, answerTexts[idx], answerWidths[idx]);
	}
	
	public void paint(ScreenGraphics g)
	{
		drawLabels(g);
		
		if (selectedAnswer < 0 && ! failed)
		{
			for (int i = 0; i < GameConstants.answerButtons.length; ++ i)
			{
				drawButton(g, i, i == highlightedAnswer && ! silent, answerTexts[i], answerWidths[i]);
			}
		}
		else
		{
			// Uses frame 0 when the stored choice matches answerIndex, otherwise frame 1; the
			// image is centred across the screen at the second answer button's y.
			int frame[] = GameConstants.animatedTextFrames[selectedAnswer == answerIndex ? 0 : 1];
			
			g.drawImageTransformed(
				Resource.ANIMATED_TEXT.image,
				frame[0], frame[1], frame[2], frame[3],
				0,
				GameConstants.width/2, GameConstants.answerButtons[1][1],
				3);
			
		}
	}
}
