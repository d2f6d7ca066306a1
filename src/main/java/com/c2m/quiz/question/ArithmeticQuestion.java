/*
 * Builds a random arithmetic question: level sets the operations and operand sizes, and seed picks
 * one form within the level. Each generator returns six strings: the prompt text, the equation
 * ending in " = ", the correct result, and then three wrong results. The constructor copies the
 * last four into the answer slots and then shuffles them. Wrong results are either three of result
 * ±1, ±2 or ±3, or near misses from buildChoices made by nudging one operand of the same
 * expression.
 */
package com.c2m.quiz.question;

import com.rendanix.config.GameTexts;
import com.rendanix.config.Util;

import java.util.Enumeration;
import java.util.Hashtable;

public class ArithmeticQuestion extends BaseQuestion
{

	protected ArithmeticQuestion(int questionType, AnswerListener listener, int level, int seed)
	{
		super(questionType, listener, level, seed);
		String question[] = buildQuestion();
		prompt = question[0];
		questionText = question[1];
		// The correct result lands in slot 0, and shuffleAnswers tracks the answer that starts in
		// slot 0, so this order makes answerIndex point at the right answer.
		System.arraycopy(question, 2, answerTexts, 0, answerTexts.length);
		shuffleAnswers();
	}


	/**
	 * Callers pass positive j and k, so a negative signedJ or signedK means it was negated and is
	 * printed as subtraction; for example, i=5 with j=3 negated and k=2 gives result 4 and the
	 * text "(5 - 3) + 2 = ".
	 */
	private String[] signedSum(int i, int j, int k)
	{
		int signedJ = Util.randomInt(2) == 0 ? j : -j;
		int signedK = Util.randomInt(2) == 0 ? k : -k;
		int result = i + signedJ + signedK;
		// The six offsets are distinct and none equals the result, so any three taken after the
		// shuffle are valid wrong answers.
		String question[] = new String[] { "" + (result - 3), "" + (result - 2), "" + (result - 1), "" + (result + 1), "" + (result + 2), "" + (result + 3) };
		Util.shuffle(question);
		return (new String[] { GameTexts.mathTexts[0], "(" + i + (signedJ <= 0 ? " - " : " + ") + j + ")" + (signedK <= 0 ? " - " : " + ") + k + " = ", "" + result, question[0], question[1], question[2] });
	}


	/**
	 * The Integer keys collapse duplicate candidates, and removing i drops any candidate equal to
	 * the correct answer; the order follows the Hashtable enumeration, so callers shuffle and take
	 * three. For example, multiplyPair(2, 2) gives the candidates 0, 2, 6, 8, 2, 6, which leave
	 * {0, 2, 6, 8}.
	 */
	private String[] buildChoices(int i, int j[])
	{
		Hashtable hashtable = new Hashtable();
		hashtable.put(new Integer(i), new Integer(i));
		for (int k = 0; k < j.length; k++)
			hashtable.put(new Integer(j[k]), new Integer(j[k]));

		hashtable.remove(new Integer(i));
		// Four distinct values are required even though only three are used; the exception
		// propagates out of the constructor.
		if (hashtable.size() < 4)
			throw new RuntimeException("Not enough results");
		String question[] = new String[hashtable.size()];
		Enumeration enumeration = hashtable.keys();
		int count = 0;
		while (enumeration.hasMoreElements())
		{
			question[count] = enumeration.nextElement().toString();
			count++;
		}
		return question;
	}


	private String[] addPair(int i, int j)
	{
		int k = i + j;
		String question[] = new String[] { "" + (k - 3), "" + (k - 2), "" + (k - 1), "" + (k + 1), "" + (k + 2), "" + (k + 3) };
		Util.shuffle(question);
		return (new String[] { GameTexts.mathTexts[0], i + " + " + j + " = ", "" + k, question[0], question[1], question[2] });
	}


	/**
	 * base may be zero or negative; for example, i=3 with j=3 negated and k=4 gives product 0 and
	 * candidates -8, -4, 4, 8, 0, 0, and removing the zeros leaves exactly four.
	 */
	private String[] signedProduct(int i, int j, int k)
	{
		int signedJ = Util.randomInt(2) == 0 ? j : -j;
		int base = i + signedJ;
		int product = base * k;
		String question[] = buildChoices(product, new int[] { (base - 2) * k, (base - 1) * k, (base + 1) * k, (base + 2) * k, (k - 1) * base, base * (k + 1) });
		Util.shuffle(question);
		return (new String[] { GameTexts.mathTexts[0], "(" + i + (signedJ <= 0 ? " - " : " + ") + j + ") * " + k + " = ", "" + product, question[0], question[1], question[2] });
	}


	private String[] subtractPair(int i, int j)
	{
		int k = i - j;
		String question[] = new String[] { "" + (k - 3), "" + (k - 2), "" + (k - 1), "" + (k + 1), "" + (k + 2), "" + (k + 3) };
		Util.shuffle(question);
		return (new String[] { GameTexts.mathTexts[0], i + " - " + j + " = ", "" + k, question[0], question[1], question[2] });
	}


	private String[] multiplyTriple(int i, int j, int k)
	{
		int l = i * j * k;
		// For example, factors 2, 3, 2 give 12, and the candidates 18, 6, 16, 8, 18, 6 collapse to
		// four distinct values.
		String question[] = buildChoices(l, new int[] { (i + 1) * j * k, (i - 1) * j * k, (j + 1) * i * k, (j - 1) * i * k, i * j * (k + 1), i * j * (k - 1) });
		Util.shuffle(question);
		return (new String[] { GameTexts.mathTexts[0], "(" + i + " * " + j + ") * " + k + " = ", "" + l, question[0], question[1], question[2] });
	}


	private String[] multiplyPair(int i, int j)
	{
		int k = i * j;
		String question[] = buildChoices(k, new int[] { (i - 2) * j, (i - 1) * j, (i + 1) * j, (i + 2) * j, (j - 1) * i, (j + 1) * i });
		Util.shuffle(question);
		return (new String[] { GameTexts.mathTexts[0], "" + i + " * " + j + " = ", "" + k, question[0], question[1], question[2] });
	}


	/**
	 * Wrong answers change one factor by one, or the result by one, with the same signed k.
	 */
	private String[] mixedMulAdd(int i, int j, int k)
	{
		int signedK = Util.randomInt(2) == 0 ? k : -k;
		int result = i * j + signedK;
		String question[] = buildChoices(result, new int[] { (i + 1) * j + signedK, (i - 1) * j + signedK, (j + 1) * i + signedK, (j - 1) * i + signedK, i * j + signedK + 1, i * j + signedK - 1 });
		Util.shuffle(question);
		return (new String[] { GameTexts.mathTexts[0], "(" + i + " * " + j + ")" + (signedK <= 0 ? " - " : " + ") + k + " = ", "" + result, question[0], question[1], question[2] });
	}


	/**
	 * If Util.randomInt(n) yields 0 to n-1, this gives 1 to 9, and the helpers below give 2-9,
	 * 10-99, 10-12, 13-20 and 100-999.
	 */
	private int randomOperand()
	{
		return Util.randomInt(9) + 1;
	}


	private String[] divisionPair(int i, int j)
	{
		// Every caller passes quotient * divisor, so the division is exact: quotient 7 and divisor
		// 4 give "28 / 4 = " with answer 7.
		int k = i / j;
		String question[] = new String[] { "" + (k - 3), "" + (k - 2), "" + (k - 1), "" + (k + 1), "" + (k + 2), "" + (k + 3) };
		Util.shuffle(question);
		return (new String[] { GameTexts.mathTexts[0], "" + i + " / " + j + " = ", "" + k, question[0], question[1], question[2] });
	}


	private int randomFactor()
	{
		return Util.randomInt(8) + 2;
	}


	private int randomTwoDigit()
	{
		return Util.randomInt(90) + 10;
	}


	private int randomBase()
	{
		return Util.randomInt(3) + 10;
	}


	private int randomLarge()
	{
		return Util.randomInt(8) + 13;
	}


	private int randomHundreds()
	{
		return Util.randomInt(900) + 100;
	}


	private String[] buildQuestion()
	{
		// A negative seed gives a negative remainder, which falls to each default branch; levels
		// outside 0 to 9 return null, which the constructor then indexes.
		switch(level)
		{
			case 0:
				switch(seed % 3)
				{
					case 0:
						return addPair(randomOperand(), randomOperand());

					case 1:
						return subtractPair(randomOperand(), randomOperand());

					case 2:
					default:
						return addPair(randomTwoDigit(), randomOperand());
				}

			case 1:
				switch(seed % 3)
				{
					case 0:
						return subtractPair(randomTwoDigit(), randomOperand());

					case 1:
						return multiplyPair(randomFactor(), randomFactor());

					case 2:
					default:
						return signedSum(randomOperand(), randomOperand(), randomOperand());
				}

			case 2:
				switch(seed % 5)
				{
					case 0:
						return addPair(randomHundreds(), randomOperand());

					case 1:
						return subtractPair(randomHundreds(), randomOperand());

					case 2:
						return multiplyPair(randomBase(), randomFactor());

					case 3:
					{
						int quotient = randomFactor();
						int divisor = randomFactor();
						// The body draws a new quotient and the update draws a new divisor until
						// the dividend is at most 50, so 9 * 7 = 63 is rejected.
						for(; quotient * divisor > 50; divisor = randomFactor())
							quotient = randomFactor();

						return divisionPair(quotient * divisor, divisor);
					}

					case 4:
					default:
						return signedSum(randomTwoDigit(), randomOperand(), randomOperand());
				}

			case 3:
				switch(seed % 4)
				{
					case 0:
						return addPair(randomTwoDigit(), randomTwoDigit());

					case 1:
						return subtractPair(randomTwoDigit(), randomTwoDigit());

					case 2:
						return multiplyPair(randomBase(), randomBase());

					case 3:
					default:
						return signedSum(randomTwoDigit(), randomTwoDigit(), randomTwoDigit());
				}

			case 4:
				switch(seed % 5)
				{
					case 0:
						return addPair(randomHundreds(), randomTwoDigit());

					case 1:
						return subtractPair(randomHundreds(), randomTwoDigit());

					case 2:
						return multiplyPair(randomLarge(), randomFactor());

					case 3:
					{
						int quotient = randomFactor();
						int divisor = randomFactor();
						return divisionPair(quotient * divisor, divisor);
					}

					case 4:
					default:
						return signedSum(randomHundreds(), randomTwoDigit(), randomOperand());
				}

			case 5:
				switch(seed % 5)
				{
					case 0:
						return addPair(randomHundreds(), randomHundreds());

					case 1:
						return subtractPair(randomHundreds(), randomHundreds());

					case 2:
						return multiplyPair(randomLarge(), randomBase());

					case 3:
						return signedSum(randomHundreds(), randomTwoDigit(), randomTwoDigit());

					case 4:
					default:
						return signedProduct(randomOperand(), randomOperand(), randomFactor());
				}

			case 6:
				switch(seed % 6)
				{
					case 0:
						return multiplyPair(randomHundreds(), randomFactor());

					case 1:
					{
						int quotient = randomTwoDigit();
						int divisor = randomFactor();
						return divisionPair(quotient * divisor, divisor);
					}

					case 2:
						return signedSum(randomHundreds(), randomTwoDigit(), randomHundreds());

					case 3:
						return mixedMulAdd(randomBase(), randomFactor(), randomOperand());

					case 4:
						return mixedMulAdd(randomBase(), randomFactor(), randomTwoDigit());

					case 5:
					default:
					{
						// The last is redrawn while all three are equal, which leaves only two
						// distinct wrong answers.
						int i = randomFactor();
						int j = randomFactor();
						int k = randomFactor();
						for(; i == j && j == k; k = randomFactor());

						return multiplyTriple(i, j, k);
					}
				}

			case 7:
				switch(seed % 6)
				{
					case 0:
						return multiplyPair(randomLarge(), randomLarge());

					case 1:
					{
						int quotient = randomTwoDigit();
						int divisor = randomFactor();
						// Redraws until the dividend is at least 100: 12 * 5 = 60 is rejected,
						// while 12 * 9 = 108 is kept.
						for(; quotient * divisor < 100; divisor = randomFactor())
							quotient = randomTwoDigit();

						return divisionPair(quotient * divisor, divisor);
					}

					case 2:
						return signedSum(randomHundreds(), randomHundreds(), randomHundreds());

					case 3:
						return mixedMulAdd(randomBase(), randomBase(), randomOperand());

					case 4:
						return mixedMulAdd(randomBase(), randomBase(), randomTwoDigit());

					case 5:
					default:
						return signedProduct(randomOperand(), randomOperand(), randomTwoDigit());
				}

			case 8:
				switch(seed % 4)
				{
					case 0:
						return mixedMulAdd(randomBase(), randomFactor(), randomOperand());

					case 1:
						return mixedMulAdd(randomLarge(), randomFactor(), randomOperand());

					case 2:
						return signedProduct(randomOperand(), randomOperand(), randomLarge());

					case 3:
					default:
						return signedProduct(randomTwoDigit(), randomOperand(), randomLarge());
				}

			case 9:
				switch(seed % 5)
				{
					case 0:
						return mixedMulAdd(randomBase(), randomBase(), randomHundreds());

					case 1:
						return mixedMulAdd(randomBase(), randomTwoDigit(), randomHundreds());

					case 2:
						return mixedMulAdd(randomBase(), randomTwoDigit(), randomHundreds());

					default:
					{
						int quotient = Util.randomInt(50) + 10;
						int divisor = Util.randomInt(50) + 10;
						// Both numbers run 10 to 59 and are redrawn until the dividend is at most
						// 1000; seed remainders 3 and 4 both land here.
						for(; quotient * divisor > 1000; divisor = Util.randomInt(50) + 10)
							quotient = Util.randomInt(50) + 10;

						return divisionPair(quotient * divisor, divisor);
					}
				}
		}
		return null;
	}
}
