/*
 * Builds a counting question over nine randomly generated shapes. The constructor gives each shape
 * in items a color, a shape, a frame index and a transform. It then picks a question kind from the
 * level's range and the seed, and counts the matching items. That count plus three nearby wrong
 * counts become the four answer texts, with the correct count first before shuffleAnswers runs.
 * paint draws the shapes in one row, jittered on shaking levels, and then draws the base question
 * on top.
 */
package com.c2m.quiz.question;

import com.rendanix.config.GameConstants;
import com.rendanix.config.GameTexts;
import com.rendanix.config.Resource;
import com.rendanix.config.Util;
import app.screens.ScreenGraphics;

public class ShapeMatchQuestion extends BaseQuestion
{
	/**
	 * These arrays are shared by all instances and shuffled in place by each new question. The
	 * first shapeLevelColors[level] or shapeLevelShapes[level] entries are the colors and shapes a
	 * question may use.
	 */
	private static final int colors[] = new int[]{0, 1, 2, 3};
	private static final int shapes[] = new int[]{0, 1, 2, 3};
	private static final int firstFrames[] = new int[]{0, 1, 4, 7};
	
	/**
	 * One row per shape: [0] color, [1] shape, [2] index into shapesFrames, [3] transform passed
	 * to drawImageTransformed.
	 */
	private final int items[][] = new int[3 * 3][4];
	
	protected ShapeMatchQuestion(int questionType, AnswerListener listener, int level, int seed)
	{
		super(questionType, listener, level, seed);
		
		String content[] = buildQuestionText();
		prompt     = content[0];
		questionText = content[1];
		// content[2] holds the correct count, so it is answerTexts[0] until shuffleAnswers
		// reorders the answers.
		System.arraycopy(content, 2, answerTexts, 0, answerTexts.length);
		shuffleAnswers();
	}
	
	// An empty template part ends the first line; a single digit part inserts the value with that index.
	private String[] buildPrompt(String template[], String values[], int correctCount)
	{
		// firstHalf stays null when the template has no empty part.
		String  firstHalf = null;
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < template.length; ++ i)
		{
			if (template[i].length() == 0)
			{
				firstHalf = s.toString();
				s = new StringBuffer();
			}
			else if (template[i].length() == 1 && template[i].charAt(0) >= '0' && template[i].charAt(0) <= '9')
			{
				s.append(values[template[i].charAt(0) - '0']);
			}
			else
			{
				s.append(template[i]);
			}
		}
		
		String secondHalf = s.toString();
		
		// Wrong counts start up to three below the correct one and climb by one, skipping the
		// correct count. For correctCount 5 and randomInt(4) giving 1, they start at 3 and give 3,
		// 4 and 6. For correctCount 0 the start is clamped to 0 and gives 1, 2 and 3, so choices
		// never go negative and never repeat.
		int incorrectCount = correctCount - 3 + Util.randomInt(4);
		if (incorrectCount < 0)
			incorrectCount = 0;
		
		final int choices[] = new int[3];
		for (int i = 0; i < choices.length; ++ i)
		{
			if (incorrectCount == correctCount)
				incorrectCount ++;
			choices[i] = incorrectCount ++;
		}
		
		return new String[]{firstHalf, secondHalf, "" + correctCount, "" + choices[0], "" + choices[1], "" + choices[2]};
	}
	
	private int countItems(int shapeIndex, int colorIndex)
	{
		int count = 0;
		for (int i = 0; i < items.length; ++ i)
		{
			if (items[i][1] == shapeIndex && items[i][0] == colorIndex)
				count ++;
		}
		return count;
	}
	
	private int countByShape(int shapeIndex)
	{
		int count = 0;
		for (int i = 0; i < items.length; ++ i)
		{
			if (items[i][1] == shapeIndex)
				count ++;
		}
		return count;
	}
	
	private int countByShapeExcluding(int shapeIndex, int otherColorIndex)
	{
		int count = 0;
		for (int i = 0; i < items.length; ++ i)
		{
			// Counts items of the shape whose color is anything but otherColorIndex.
			if (items[i][1] == shapeIndex && items[i][0] != otherColorIndex)
				count ++;
		}
		return count;
	}
	
	private int countByColor(int colorIndex)
	{
		int count = 0;
		for (int i = 0; i < items.length; ++ i)
		{
			if (items[i][0] == colorIndex)
				count ++;
		}
		return count;
	}
	
	private int countByColorExcluding(int otherShapeIndex, int colorIndex)
	{
		int count = 0;
		for (int i = 0; i < items.length; ++ i)
		{
			// Counts items of the color whose shape is anything but otherShapeIndex.
			if (items[i][1] != otherShapeIndex && items[i][0] == colorIndex)
				count ++;
		}
		return count;
	}
	
	private String[] buildQuestionText()
	{
		// Reshuffling the shared arrays changes which colors and shapes fall in this level's
		// leading subset.
		Util.shuffle(colors);
		Util.shuffle(shapes);
		
		for (int i = 0; i < items.length; ++ i)
		{
			items[i][0] = colors[Util.randomInt(GameConstants.shapeLevelColors[level])];
			items[i][1] = shapes[Util.randomInt(GameConstants.shapeLevelShapes[level])];
			// The frame starts at the shape's first frame. On levels with rotations, shapes with
			// index above 1 also get randomInt(3) added to the frame and a transform from
			// randomInt(8); all others keep transform 0.
			items[i][2] = firstFrames[items[i][1]];
			if (items[i][1] > 1 && GameConstants.shapeLevelRotations[level] > 0)
			{
				items[i][2] += Util.randomInt(3);
				items[i][3] = Util.randomInt(8);
			}
			else
			{
				items[i][3] = 0;
			}
		}
		
		String questionText[];
		
		// The kind is min + seed % (max - min + 1), so it stays in the level's range: with min 1,
		// max 3 and seed 7 it is 1 + 7 % 3 = 2, the one-shape kind.
		switch (GameConstants.shapeLevelMinQuestionType[level] + seed % (GameConstants.shapeLevelMaxQuestionType[level] - GameConstants.shapeLevelMinQuestionType[level] + 1))
		{
			case 0: // one color and one shape
			{
				// The asked color and shape come from the same subset as the items, so a correct
				// count of zero is possible.
				final int colorIndex = colors[Util.randomInt(GameConstants.shapeLevelColors[level])];
				final int shapeIndex = shapes[Util.randomInt(GameConstants.shapeLevelShapes[level])];
				final int correctCount = countItems(shapeIndex, colorIndex);
				questionText = buildPrompt(GameTexts.shapesTexts[0], new String[]{GameTexts.shapesColors[colorIndex], GameTexts.shapesShapes[4 + shapeIndex]}, correctCount);
				break;
			}
			case 1: // one color
			{
				final int colorIndex = colors[Util.randomInt(GameConstants.shapeLevelColors[level])];
				final int correctCount = countByColor(colorIndex);
				questionText = buildPrompt(GameTexts.shapesTexts[1], new String[]{GameTexts.shapesColors[colorIndex]}, correctCount);
				break;
			}
			case 2: // one shape
			{
				final int shapeIndex = shapes[Util.randomInt(GameConstants.shapeLevelShapes[level])];
				final int correctCount = countByShape(shapeIndex);
				questionText = buildPrompt(GameTexts.shapesTexts[2], new String[]{GameTexts.shapesShapes[shapeIndex]}, correctCount);
				break;
			}
			case 3: // one color, any other shape
			{
				final int colorIndex = colors[Util.randomInt(GameConstants.shapeLevelColors[level])];
				final int shapeIndex = shapes[Util.randomInt(GameConstants.shapeLevelShapes[level])];
				
				final int correctCount = countByColorExcluding(shapeIndex, colorIndex);
				questionText = buildPrompt(GameTexts.shapesTexts[3], new String[]{GameTexts.shapesColors[colorIndex], GameTexts.shapesShapes[8 + shapeIndex]}, correctCount);
				break;
			}
			case 4: // one shape, any other color
			{
				final int colorIndex = colors[Util.randomInt(GameConstants.shapeLevelColors[level])];
				final int shapeIndex = shapes[Util.randomInt(GameConstants.shapeLevelShapes[level])];
				
				final int correctCount = countByShapeExcluding(shapeIndex, colorIndex);
				questionText = buildPrompt(GameTexts.shapesTexts[4], new String[]{GameTexts.shapesShapes[shapeIndex], GameTexts.shapesColors[colorIndex]}, correctCount);
				break;
			}
			default: // two different color and shape combinations
			{
				int color1 = colors[Util.randomInt(GameConstants.shapeLevelColors[level])];
				int shape1 = shapes[Util.randomInt(GameConstants.shapeLevelShapes[level])];
				
				int color2 = colors[Util.randomInt(GameConstants.shapeLevelColors[level])];
				int shape2 = shapes[Util.randomInt(GameConstants.shapeLevelShapes[level])];
				// Rerolls the second pair until it differs from the first, so the two countItems
				// calls never count the same shape twice.
				while (color1 == color2 && shape1 == shape2)
				{
					color2 = colors[Util.randomInt(GameConstants.shapeLevelColors[level])];
					shape2 = shapes[Util.randomInt(GameConstants.shapeLevelShapes[level])];
				}
				
				final int correctCount = countItems(shape1, color1) + countItems(shape2, color2);
				questionText = buildPrompt(GameTexts.shapesTexts[5], new String[]{GameTexts.shapesColors[color1], GameTexts.shapesShapes[4 + shape1], GameTexts.shapesColors[color2], GameTexts.shapesShapes[4 + shape2]}, correctCount);
				break;
			}
		}
		
		return questionText;
	}
	
	protected void drawLabels(ScreenGraphics g)
	{
		Resource.BLUE_FONT.font.drawString(g, prompt, GameConstants.questionFramePos[0], GameConstants.shapeQuestionTitleY, 2);
		Resource.BLUE_FONT.font.drawString(g, questionText, GameConstants.questionFramePos[0], GameConstants.shapeQuestionSubtitleY, 2);
	}
	

	public void paint(ScreenGraphics g)
	{
		for (int i = 0; i < items.length; ++ i)
		{
			// Shapes are spaced evenly from shapeLeftMargin across the width minus both margins,
			// with item i at i/9 of that span.
			final int frame[] = GameConstants.shapesFrames[items[i][2]];
			
			// On shaking levels, each repaint moves a shape by randomInt(5) - 2 on both axes;
			// otherwise it sits still at shapeY - 2.
			if (GameConstants.shapeLevelShaking[level] == 1)
			{
				g.drawImageTransformed(
					Resource.SHAPES.frames[items[i][0]],
					frame[0], frame[1], frame[2], frame[3],
					items[i][3],
					GameConstants.shapeLeftMargin + (GameConstants.width - GameConstants.shapeLeftMargin - GameConstants.shapeRightMargin) * i / items.length + (Util.randomInt(5) - 2),
					GameConstants.shapeY + (Util.randomInt(5) - 2),
					3);
			}
			else
			{
				g.drawImageTransformed(
					Resource.SHAPES.frames[items[i][0]],
					frame[0], frame[1], frame[2], frame[3],
					items[i][3],
					GameConstants.shapeLeftMargin + (GameConstants.width - GameConstants.shapeLeftMargin - GameConstants.shapeRightMargin) * i / items.length,
					GameConstants.shapeY - 2,
					3);
			}
		}
		// Drawn last so the labels and buttons paint over the shapes.
		super.paint(g);
	}
}
