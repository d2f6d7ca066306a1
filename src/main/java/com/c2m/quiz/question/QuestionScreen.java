package com.c2m.quiz.question;

import app.screens.ScreenGraphics;
import app.screens.Sprite;
import com.rendanix.config.GameConstants;
import com.rendanix.config.Resource;
import com.rendanix.config.SaveStore;
import com.rendanix.config.Util;
import com.rendanix.screens.BaseScreen;

/**
 * The static block reads the button sprite size once at class load, so Resource.RED_BUTTON must
 * already be loaded by then.
 */
public abstract class QuestionScreen
{
	public static int scale;
	public static boolean replayMode;
	public static int savedType;
	public static int savedOperand;
	public static int savedSeed;
	protected static boolean silent;
	private static final int buttonWidth;
	private static final int buttonHeight;
	protected String prompt;
	protected String questionText;
	protected int answerIndex;
	protected int attemptsLeft;
	protected String answerTexts[];
	protected int answerWidths[];
	protected boolean failed;
	protected int selectedAnswer;
	protected final int questionType;
	protected AnswerListener listener;
	protected final int level;
	protected final int seed;


	protected QuestionScreen(int i, AnswerListener listener, int level, int seed)
	{
		// The value is -1 when BaseScreen reports busy and 0 otherwise; reset repeats this rule.
		attemptsLeft = BaseScreen.getCurrent().isBusy() ? -1 : 0;
		answerTexts = new String[4];
		answerWidths = new int[4];
		failed = false;
		selectedAnswer = -1;
		questionType = i;
		this.listener = listener;
		this.level = level;
		this.seed = seed;
	}


	/**
	 * Text and width move together so widths keep matching their texts. The method returns the new
	 * position of the tracked slot index.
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


	public static QuestionScreen create(AnswerListener listener, int index, int i)
	{
		int j;
		// When debug is 1 and replay is on, this rebuilds the saved question; otherwise the seed
		// is a fresh non-negative value.
		if(GameConstants.debug == 1 && replayMode)
		{
			index = savedType;
			i = savedOperand;
			j = savedSeed;
		} else
		{
			j = Util.randomInt(0x7fffffff);
		}
		QuestionScreen questionscreen;
		switch(index)
		{
			case 0:
				questionscreen = new TemplateQuestion(index, listener, i, j);
				break;

			case 1:
				questionscreen = new ShuffledPoolQuestion(index, listener, i, j);
				break;

			case 2:
				questionscreen = new ArithmeticQuestion(index, listener, i, j);
				break;

			case 3:
				questionscreen = new ShapeMatchQuestion(index, listener, i, j);
				break;

			case 4:
				questionscreen = new TextChoiceQuestion(index, listener, i, j);
				break;

			case 5:
				questionscreen = new TileSumQuestion(index, listener, i, j);
				break;

			case 6:
				questionscreen = new FlagQuestion(index, listener, i, j);
				break;

			case 7:
				questionscreen = new PhraseQuestion(index, listener, i, j);
				break;

			// Any type outside 0..7 gives a RandomQuestion.
			default:
				questionscreen = new RandomQuestion(index, listener, i, j);
				break;
		}
		return questionscreen;
	}


	public static void setSilent(boolean flag)
	{
		silent = flag;
	}


	public static int randomInRange(int i)
	{
		// Returns a level in min..max for type i, inclusive of both ends.
		return GameConstants.brainSizeQuestionsMinLevel[i] + Util.randomInt((GameConstants.brainSizeQuestionsMaxLevel[i] - GameConstants.brainSizeQuestionsMinLevel[i]) + 1);
	}


	public void reset()
	{
		failed = false;
		attemptsLeft = BaseScreen.getCurrent().isBusy() ? -1 : 0;
		selectedAnswer = -1;
	}


	public abstract void selectAnswer(int i);


	public abstract void handleTouch(int i, int j);


	public abstract void drawContent(ScreenGraphics screengraphics, int i);


	protected void drawButton(ScreenGraphics g, int index, boolean selected, String label, int textWidth)
	{
		// Example: text 40 wide with margin 8 gives a 56-wide button centred on the screen.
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
		// Full middle tiles are drawn while one still ends before the right cap. The last draw
		// fills the remaining 0 up to one tile width.
		while(j < ((x + width) + GameConstants.answerButtonMargin) - buttonWidth)
		{
			g.drawImageTransformed(sprite, GameConstants.answerButtonMargin, 0, buttonWidth - (GameConstants.answerButtonMargin * 2), buttonHeight, 0, j, GameConstants.answerButtons[index][1], 20);
			j += buttonWidth - (GameConstants.answerButtonMargin * 2);
		}
		g.drawImageTransformed(sprite, GameConstants.answerButtonMargin, 0, ((x + width) - GameConstants.answerButtonMargin) - j, buttonHeight, 0, j, GameConstants.answerButtons[index][1], 20);
		Resource.BLUE_FONT.font.drawString(g, label, GameConstants.answerButtons[index][0] + (GameConstants.answerButtons[index][2] / 2), GameConstants.answerButtons[index][1] + (GameConstants.answerButtons[index][3] / 2) + GameConstants.answerButtonTextDy, 2);
	}


	/**
	 * answerTexts[0] must hold the correct answer on entry, because current starts at 0.
	 */
	protected void shuffleAnswers()
	{
		for(int i = 0; i < answerTexts.length; i++)
			answerWidths[i] = Resource.BLUE_FONT.font.getStringWidth(answerTexts[i]);

		int current = 0;
		for(int j = 0; j < answerTexts.length * 10; j++)
		{
			int a = Util.randomInt(4);
			// b may equal a, which makes that swap a no-op.
			int b = (a + Util.randomInt(3)) % 4;
			current = swapAnswer(a, b, current);
		}

		if(answerWidths[3] + (GameConstants.answerButtonMargin * 2) > GameConstants.answerBottomButtonMaxWidth)
			for(int k = 0; k < 3; k++)
			{
				if(answerWidths[k] + (GameConstants.answerButtonMargin * 2) <= GameConstants.answerBottomButtonMaxWidth)
				{
					current = swapAnswer(3, k, current);
					break;
				}
			}

		// Each swap puts a narrower answer in slot 3, so after the pass the bottom button holds
		// the narrowest of the four.
		if(answerWidths[3] + (GameConstants.answerButtonMargin * 2) > GameConstants.answerBottomButtonMaxWidth)
			for(int l = 0; l < 3; l++)
				if(answerWidths[3] > answerWidths[l])
					current = swapAnswer(3, l, current);

		answerIndex = current;
	}


	public abstract void paint(ScreenGraphics screengraphics);


	public void timeUp()
	{
		// Fires only when nothing was selected, and reports -1 and false.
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
				scale = 6;
				break;

			case 3:
				scale = 8;
				break;

			case 4:
				scale = 9;
				break;

			default:
				scale = 4;
				break;
		}
		replayMode = false;
		savedType = 0;
		savedOperand = 0;
		savedSeed = 0;
		silent = false;
		buttonWidth = Resource.RED_BUTTON.frames[0].getWidth();
		buttonHeight = Resource.RED_BUTTON.frames[0].getHeight();
	}
}
