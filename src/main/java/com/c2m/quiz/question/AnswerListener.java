/*
 * Receives each answer's outcome; QuestionScreen.timeUp reports -1 with false.
 */
package com.c2m.quiz.question;

public interface AnswerListener
{

	public abstract void onAnswer(int answer, boolean correct);
}
