/*
 * Builds a counting sum over digit tiles. level + 5 tiles with random digits are scattered over
 * shuffled grid cells, and the equation names level / 5 + 2 digits joined by + or -. The answer is
 * the signed sum of how often each named digit appears. The correct number goes into a random
 * answer slot, and the other three slots get nearby distinct numbers. drawLabels draws the tiles
 * and then the equation, centred across the screen.
 */
package com.c2m.quiz.question;

import com.rendanix.config.GameConstants;
import com.rendanix.config.Resource;
import com.rendanix.config.Util;
import app.screens.ScreenGraphics;

public class TileSumQuestion extends BaseQuestion
{
	/**
	 * Cell centres for the whole grid in row-major order, shared by all instances; each new
	 * question reshuffles them so tile i lands in a random cell.
	 */
	private static final int tilePositions[][] = new int[GameConstants.visualMathGrid[0] * GameConstants.visualMathGrid[1]][2];
	private static final int digits[] = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
	static
	{
		for (int i = 0; i < tilePositions.length; ++ i)
		{
			// Columns are spread with cols - 1 gaps, so the first and last columns sit at the
			// frame's left and right edges; a single-row grid uses the frame's top y.
			tilePositions[i][0] = GameConstants.visualMathQuestionFrame[0] + (i % GameConstants.visualMathGrid[0]) * GameConstants.visualMathQuestionFrame[2] / (GameConstants.visualMathGrid[0] - 1);
			if (GameConstants.visualMathGrid[1] == 1)
				tilePositions[i][1] = GameConstants.visualMathQuestionFrame[1];
			else
				tilePositions[i][1] = GameConstants.visualMathQuestionFrame[1] + (i / GameConstants.visualMathGrid[0]) * GameConstants.visualMathQuestionFrame[3] / (GameConstants.visualMathGrid[1] - 1);
		}
	}
	
	private final int tileCount;
	private final int tiles[];
	private final int answerTiles[];
	private final String operators[];
	private final int operatorWidths[];
	private final int totalWidth;
	
	protected TileSumQuestion(int questionType, AnswerListener listener, int level, int seed)
	{
		super(questionType, listener, level, seed);
		
		Util.shuffle(tilePositions);
		Util.shuffle(digits);
		
		// Tiles use the first level/2+4 shuffled digits, e.g. 7 for level 6. This stays within
		// ten digits only for levels up to 13.
		tileCount   = level / 2 + 4;
		// level + 5 tiles must fit in the grid cells.
		tiles    = new int[level + 5];
		for (int i = 0; i < tiles.length; ++ i)
			tiles[i] = digits[Util.randomInt(tileCount)];
		
		// The asked digits are the first shuffled digits, so they always occur among the possible
		// tile digits. sign has only three entries, so level must stay below 10.
		answerTiles = new int[level / 5 + 2];
		System.arraycopy(digits, 0, answerTiles, 0, answerTiles.length);
		
		operators = new String[answerTiles.length];
		operators[operators.length - 1] = " = ?";
		
		// The first term is always added. Term 1 may be subtracted from level 4, and term 2 from
		// level 8.
		int sign[] = new int[]{1,
		                    level < 4 ? 1 : (Util.randomInt(2) * 2 - 1),
		                    level < 8 ? 1 : (Util.randomInt(2) * 2 - 1)};
		
		// The operator after term i - 1 shows the sign of term i, and the last slot already holds
		// " = ?".
		for (int i = 1; i < operators.length; ++ i)
		{
			operators[i - 1] = sign[i] < 0 ? " - " : " + ";
		}
		
		operatorWidths = new int[operators.length];
		int len = 0;
		// totalWidth is the summed width of the digit images and the operator strings; drawLabels
		// uses it to centre the equation.
		for (int i = 0; i < answerTiles.length; ++ i)
		{
			len += GameConstants.visualMathFrames[answerTiles[i]][2];
			operatorWidths[i] = Resource.BLUE_FONT.font.getStringWidth(operators[i]);
			len += operatorWidths[i];
		}
		
		totalWidth = len;
		
		// Each tile adds the sign of every asked digit it equals. With asked digits 3 and 7, signs
		// +1 and -1, and three 3s and two 7s among the tiles, the result is 3 - 2 = 1.
		int result = 0;
		for (int i = 0; i < tiles.length; ++ i)
		{
			for (int j = 0; j < answerTiles.length; ++ j)
			{
				if (tiles[i] == answerTiles[j])
					result += sign[j];
			}
		}
		
		answerIndex = Util.randomInt(4);
		answerTexts[answerIndex] = "" + result;
		answerWidths[answerIndex] = Resource.BLUE_FONT.font.getStringWidth(answerTexts[answerIndex]);
		
		// The wrong answers count up from up to three below result, skipping result itself. For
		// result 4, randomInt(4) giving 2 and answerIndex 1, the slots read 2, 4, 3, 5.
		int option = result - Util.randomInt(4);
		for (int i = 0; i < 4; ++ i)
		{
			if (answerTexts[i] == null)
			{
				if (option == result)
					++ option;
				
				answerTexts[i] = "" + option;
				answerWidths[i] = Resource.BLUE_FONT.font.getStringWidth(answerTexts[i]);
				++ option;
			}
		}
	}
	
	protected void drawLabels(ScreenGraphics g)
	{
		for (int i = 0; i < tiles.length; ++ i)
		{
			int frame[] = GameConstants.visualMathFrames[tiles[i]];
			
			g.drawImageTransformed(
				Resource.VISUAL_MATH.image,
				frame[0], frame[1], frame[2], frame[3],
				0,
				tilePositions[i][0], tilePositions[i][1],
				3);
		}
		
		int xx = (GameConstants.width - totalWidth) / 2;
		
		for (int i = 0; i < answerTiles.length; ++ i)
		{			
			int frame[] = GameConstants.visualMathFrames[answerTiles[i]];
			
			int yy = GameConstants.visualMathQuestionTitleY;
			
			// Digit images are placed half the font height below the y at which the operator text
			// is drawn, visualMathQuestionTitleY.
			g.drawImageTransformed(
				Resource.VISUAL_MATH.image,
				frame[0], frame[1], frame[2], frame[3],
				0,
				xx,
				Resource.BLUE_FONT.font.getHeight() / 2 + yy,
				6);
			
			xx += frame[2];
			
			Resource.BLUE_FONT.font.drawString(g, operators[i], xx, GameConstants.visualMathQuestionTitleY, 0);
			
			xx += operatorWidths[i];
		}
	}
}
