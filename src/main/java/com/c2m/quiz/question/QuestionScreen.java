/*
 * Holds one quiz question: the prompt, the question text, four answer slots with their pixel
 * widths, the correct slot, and the highlight and selection state, and it reports outcomes to an
 * AnswerListener. create picks the concrete question by type number. It uses a fresh random seed,
 * or, in debug replay, the saved type, level and seed. Subclasses fill answerTexts with the
 * correct answer first and then call shuffleAnswers. The static block reads the red button sprite
 * size when the class loads, so that resource must be ready first.
 */
package com.c2m.quiz.question;

import app.screens.ScreenGraphics;
import app.screens.Sprite;
import com.rendanix.config.GameConstants;
import com.rendanix.config.Resource;
import com.rendanix.config.SaveStore;
import com.rendanix.config.Util;
import com.rendanix.screens.BaseScreen;

public abstract class QuestionScreen
{
	public static int typeCount;
	public static boolean replayMode;
	public static int savedType;
	public static int savedLevel;
	public static int savedSeed;
	protected static boolean silent;
	/**
	 * Width of one red button frame, which drawButton cuts into two end caps and a repeatable
	 * middle.
	 */
	private static final int buttonWidth;
	private static final int buttonHeight;
	protected String prompt;
	protected String questionText;
	/**
	 * Slot holding the correct answer after shuffleAnswers.
	 */
	protected int answerIndex;
	protected int highlightedAnswer;
	protected String answerTexts[];
	protected int answerWidths[];
	protected boolean failed;
	/**
	 * -1 until an answer is chosen; timeUp acts only while it is negative.
	 */
	protected int selectedAnswer;
	protected final int questionType;
	protected AnswerListener listener;
	protected final int level;
	protected final int seed;


	protected QuestionScreen(int questionType, AnswerListener listener, int level, int seed)
	{
		// -1 when BaseScreen reports pointer events and 0 otherwise; reset repeats this rule.
		highlightedAnswer = BaseScreen.getCurrent().hasPointerEvents() ? -1 : 0;
		answerTexts = new String[4];
		answerWidths = new int[4];
		failed = false;
		selectedAnswer = -1;
		this.questionType = questionType;
		this.listener = listener;
		this.level = level;
		this.seed = seed;
	}


	/**
	 * Swaps the text and width together and returns the tracked slot's new position; for example,
	 * with index 2, swap(2, 0) returns 0 and swap(1, 3) returns 2.
	 */
	private int swapAnswer(int i, int j, int index)
	{
		String text = answerTexts[i];
		answerTexts[i] = answerTexts[j];
		answerTexts[j] = text;
		int width = answerWidths[i];
		answerWidths[i] = answerWidths[j];
		answerWidths[j] = width;
		if(index == i)
			return j;
		if(index == j)
			return i;
		else
			return index;
	}


	public static QuestionScreen create(AnswerListener listener, int type, int level)
	{
		int seed;
		// Replay applies only when debug equals 1; any type number outside 0 to 7 builds a
		// RandomQuestion.
		if(GameConstants.debug == 1 && replayMode)
		{
			type = savedType;
			level = savedLevel;
			seed = savedSeed;
		} else
		{
			seed = Util.randomInt(Integer.MAX_VALUE);
		}
		QuestionScreen question;
		switch(type)
		{
			case 0:
				question = new TemplateQuestion(type, listener, level, seed);
				break;

			case 1:
				question = new ShuffledPoolQuestion(type, listener, level, seed);
				break;

			case 2:
				question = new ArithmeticQuestion(type, listener, level, seed);
				break;

			case 3:
				question = new ShapeMatchQuestion(type, listener, level, seed);
				break;

			case 4:
				question = new TextChoiceQuestion(type, listener, level, seed);
				break;

			case 5:
				question = new TileSumQuestion(type, listener, level, seed);
				break;

			case 6:
				question = new FlagQuestion(type, listener, level, seed);
				break;

			case 7:
				question = new PhraseQuestion(type, listener, level, seed);
				break;

			default:
				question = new RandomQuestion(type, listener, level, seed);
				break;
		}
		return question;
	}


	public static void setSilent(boolean silent)
	{
		QuestionScreen.silent = silent;
	}


	public static int randomInRange(int rank)
	{
		// Returns a level in min..max for the rank, inclusive of both ends.
		return GameConstants.brainSizeQuestionsMinLevel[rank] + Util.randomInt((GameConstants.brainSizeQuestionsMaxLevel[rank] - GameConstants.brainSizeQuestionsMinLevel[rank]) + 1);
	}


	/**
	 * Clears only the answering state; the texts, widths and answerIndex stay as they were.
	 */
	public void reset()
	{
		failed = false;
		highlightedAnswer = BaseScreen.getCurrent().hasPointerEvents() ? -1 : 0;
		selectedAnswer = -1;
	}


	public abstract void selectAnswer(int key);


	public abstract void handleTouch(int x, int y);


	public abstract void drawContent(ScreenGraphics g, int answer);


	/**
	 * The button is text width plus two margins, centred horizontally. With margin 4, sprite width
	 * 20 and width 50 at x 0, the caps cover 0-4 and 46-50, the loop tiles 12-pixel middles at 4,
	 * 16 and 28, and the final piece fills 40-46.
	 */
	protected void drawButton(ScreenGraphics g, int index, boolean selected, String label, int textWidth)
	{
		int width = textWidth + (GameConstants.answerButtonMargin * 2);
		int x = (GameConstants.width - width) / 2;
		Sprite sprite;
		if(selected)
			sprite = Resource.RED_BUTTON.frames[1];
		else
			sprite = Resource.RED_BUTTON.frames[0];
		g.drawImageTransformed(sprite, 0, 0, GameConstants.answerButtonMargin, buttonHeight, 0, x, GameConstants.answerButtons[index][1], 20);
		g.drawImageTransformed(sprite, buttonWidth - GameConstants.answerButtonMargin, 0, GameConstants.answerButtonMargin, buttonHeight, 0, (x + width) - GameConstants.answerButtonMargin, GameConstants.answerButtons[index][1], 20);
		int j = x + GameConstants.answerButtonMargin;
		while(j < ((x + width) + GameConstants.answerButtonMargin) - buttonWidth)
		{
			g.drawImageTransformed(sprite, GameConstants.answerButtonMargin, 0, buttonWidth - (GameConstants.answerButtonMargin * 2), buttonHeight, 0, j, GameConstants.answerButtons[index][1], 20);
			j += buttonWidth - (GameConstants.answerButtonMargin * 2);
		}
		g.drawImageTransformed(sprite, GameConstants.answerButtonMargin, 0, ((x + width) - GameConstants.answerButtonMargin) - j, buttonHeight, 0, j, GameConstants.answerButtons[index][1], 20);
		Resource.BLUE_FONT.font.drawString(g, label, GameConstants.answerButtons[index][0] + (GameConstants.answerButtons[index][2] / 2), GameConstants.answerButtons[index][1] + (GameConstants.answerButtons[index][3] / 2) + GameConstants.answerButtonTextDy, 2);
	}


	protected void shuffleAnswers()
	{
		// Widths are measured before any swap so that swapAnswer keeps each width paired with its
		// text.
		for(int i = 0; i < answerTexts.length; i++)
			answerWidths[i] = Resource.BLUE_FONT.font.getStringWidth(answerTexts[i]);

		int current = 0;
		for(int j = 0; j < answerTexts.length * 10; j++)
		{
			int a = Util.randomInt(4);
			// b is a plus 0 to 2 modulo 4, so some of the forty swaps are no-ops, which swapAnswer
			// handles.
			int b = (a + Util.randomInt(3)) % 4;
			current = swapAnswer(a, b, current);
		}

		// Slot 3 has its own width limit, so it takes the first of slots 0 to 2 that fits.
		if(answerWidths[3] + (GameConstants.answerButtonMargin * 2) > GameConstants.answerBottomButtonMaxWidth)
			for(int k = 0; k < 3; k++)
			{
				if(answerWidths[k] + (GameConstants.answerButtonMargin * 2) <= GameConstants.answerBottomButtonMaxWidth)
				{
					current = swapAnswer(3, k, current);
					break;
				}
			}

		// When none fits, each narrower slot is swapped in, which leaves the narrowest of the four
		// in slot 3; widths 50, 30, 40, 60 become 60, 50, 40, 30.
		if(answerWidths[3] + (GameConstants.answerButtonMargin * 2) > GameConstants.answerBottomButtonMaxWidth)
			for(int l = 0; l < 3; l++)
				if(answerWidths[3] > answerWidths[l])
					current = swapAnswer(3, l, current);

		answerIndex = current;
	}


	public abstract void paint(ScreenGraphics g);


	public void timeUp()
	{
		// A question that was already answered ignores the timeout.
		if(selectedAnswer < 0)
		{
			Resource.WRONG_ANSWER_SOUND.sound.play(true);
			failed = true;
			listener.onAnswer(-1, false);
		}
	}


	public int getQuestionType()
	{
		return questionType;
	}

	static
	{
		switch(SaveStore.themeVariant)
		{
			case 2:
				typeCount = 6;
				break;

			case 3:
				typeCount = 8;
				break;

			case 4:
				typeCount = 9;
				break;

			default:
				typeCount = 4;
				break;
		}
		replayMode = false;
		savedType = 0;
		savedLevel = 0;
		savedSeed = 0;
		silent = false;
		buttonWidth = Resource.RED_BUTTON.frames[0].getWidth();
		buttonHeight = Resource.RED_BUTTON.frames[0].getHeight();
	}
}
