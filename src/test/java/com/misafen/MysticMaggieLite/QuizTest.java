/*
 * Runs the quiz from page 11 through five answers and its score page, checking each answer's
 * sound, check mark and feedback against the quiz's table. Each answer takes one frame to show its
 * feedback and eleven more before the next question.
 */
package com.misafen.MysticMaggieLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;

public class QuizTest extends AppTestBase {

	@Test
	public void theQuizJudgesFiveAnswersAgainstItsTableThenShowsTheScore() {
		openOnPage(11);
		tap(100, 60);
		settle();
		QuizHandler quiz = QuizHandler.getQuizInstance();
		assertEquals(R.drawable.quiz_p_1, res(quiz.myQuizQuestion));
		// the table wants 2, 3, 3, 3, 2; the answers given are 2, 1, 3, 3, 1
		float[][] areas = {{}, {40, 140}, {40, 195}, {100, 254}};
		int[] given = {2, 1, 3, 3, 1};
		boolean[] right = {true, false, true, true, false};
		for (int q = 0; q < 5; q++) {
			tap(areas[given[q]][0], areas[given[q]][1]);
			assertEquals(right[q] ? "effect_bark_right" : "effect_dog_whimper", sound(audio().animationSoundEffect));
			assertEquals(drawable("quiz_check_" + given[q]), res(quiz.myAnswerSelected));
			frames(1);
			// One frame after an answer, the right or wrong animation shows its first frame.
			assertEquals(drawable((right[q] ? "quiz_right_" : "quiz_wrong_") + 0), res(quiz.myQuizAnimation));
			// no second answer while the feedback plays
			tap(areas[3][0], areas[3][1]);
			// The question number moves on at the first answer only; the second tap is ignored.
			assertEquals(q + 2, quiz.getQuizQuestionNumber());
			frames(11);
			if (q < 4) assertEquals(drawable("quiz_p_" + (q + 2)), res(quiz.myQuizQuestion));
		}
		// Three of the five answers were right, which the score page prints as "3 out of 5".
		assertEquals(R.drawable.quiz_score_page, res(quiz.myQuizQuestion));
		assertEquals("effect_cacophony_noise", sound(audio().animationSoundEffect));
		Canvas score = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		thread.onDraw(score);
		assertEquals("3 out of 5", shadowOf(score).getDrawnTextEvent(0).text);

		// This tap leaves the score page for the intro and drops the quiz.
		tap(150, 450);
		frames(1);
		settle();
		assertEquals(0, thread.getCurrentPageInd());
		assertNull(QuizHandler.getQuizInstance());
	}
}
