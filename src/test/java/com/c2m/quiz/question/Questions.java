package com.c2m.quiz.question;

/**
 * What a player sees of a question: whether it waits for an answer, and which answer is right.
 */
public final class Questions {

   private Questions() {}

   public static boolean waiting(final QuestionScreen question) {
      return question.selectedAnswer < 0 && !question.failed;
   }

   public static int right(final QuestionScreen question) {
      return question.answerIndex;
   }

   public static String[] answers(final QuestionScreen question) {
      return question.answerTexts;
   }

}
