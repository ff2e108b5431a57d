/*
 * Drives AppBase through launch, the back key, tilting, leaving and resuming, and checks the page
 * index, canvas rotation, saved preferences and sounds that each step leaves behind. Each test
 * starts from a fresh launch or from progress saved through AppTestBase. It then moves the page
 * thread on by calling its onDraw directly, through frames and settle, so an assertion placed
 * before those frames sees the state right after the input. Preferences outlive each launch()
 * within a test, which is how the leave-and-relaunch tests carry their page across.
 */
package com.misafen.MysticMaggieLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

public class AppBaseTest extends AppTestBase {

	@Test
	public void launchShowsTheIntroAndQueuesTheTitleSound() {
		launch();
		frames(1);
		// Index 0 is the intro page.
		assertEquals(0, thread.getCurrentPageInd());
		assertEquals(R.drawable.page_0_base, res(thread.myPageBG));
		// After one frame the title effect is loaded but not started; four more frames of 175 ms
		// each are enough for it to play.
		assertEquals("effect_title", sound(audio().animationSoundEffect));
		assertFalse(audio().animationSoundEffect.isPlaying());
		frames(4);
		assertTrue(audio().animationSoundEffect.isPlaying());
	}

	@Test
	public void theBackKeyGoesBackAPageAndItsReleaseIsConsumed() {
		openOnPage(3);
		// Both the press and the release of back return true, so neither reaches the platform's
		// default handling.
		assertTrue(app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(app.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		settle();
		assertEquals(2, thread.getCurrentPageInd());
		// The page turned back to is saved at once, not only on leaving.
		assertEquals(2, prefs().getInt("MysticPageVar", 0));
		// A release of any other key is not consumed.
		assertFalse(app.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
		// Back while the page's animation still plays turns back and ends the animation
		tap(260, 430);
		// One frame lets the tap on the arrow start the page's animation before back arrives.
		frames(1);
		app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
		assertEquals(1, thread.getCurrentPageInd());
	}

	@Test
	public void tiltTurnsTheCanvasAtTheThresholdsAndWordsStillOpen() {
		openOnPage(1);
		// An x reading of 3.3 leaves the canvas upright, while 3.4 turns it to 90.
		tilt(3.3f, 0);
		assertEquals(0f, thread.getRotationOfCanvas(), 0);
		tilt(3.4f, 1.4f);
		assertEquals(90f, thread.getRotationOfCanvas(), 0);
		// With y at 1.5 a reading of -3.4 does not turn it, but with y at 0 it turns it to 270.
		tilt(-3.4f, 1.5f);
		assertEquals(90f, thread.getRotationOfCanvas(), 0);
		tilt(-3.4f, 0);
		assertEquals(270f, thread.getRotationOfCanvas(), 0);
		// Along y the border lies between -3.7 and -3.8, which turns the canvas to 180.
		tilt(0, -3.7f);
		assertEquals(270f, thread.getRotationOfCanvas(), 0);
		tilt(0, -3.8f);
		assertEquals(180f, thread.getRotationOfCanvas(), 0);
		tilt(1.4f, 3.4f);
		assertEquals(0f, thread.getRotationOfCanvas(), 0);
		tilt(5, 0);
		assertEquals(90f, thread.getRotationOfCanvas(), 0);
		// "ancestral" (110,20 to 190,55 of the page) lies at 270,225 of the screen turned right
		tap(270, 225);
		// The tap is mapped through the 90 degree turn onto the word, which opens its definition
		// and loads its narration.
		assertTrue(DefinitionHandler.getDefinitionHandler().isActive());
		assertEquals("voice_definition_ancestral.mp3", sound(audio().definitionSound));
	}

	@Test
	public void leavingSavesTheStoryPageAndTheNextLaunchGoesOnThere() {
		openOnPage(5);
		// This point lies on the word "niche" of page 5, so a definition is open when the app is
		// left.
		tap(161, 36);
		leave();
		assertTrue(app.isFinishing());
		assertEquals(5, prefs().getInt("MysticPageVar", 0));
		// Leaving from a story page marks the saved page to be resumed on the next launch.
		assertTrue(prefs().getBoolean("MysticAutoContinue", false));
		launch();
		settle();
		assertEquals(5, thread.getCurrentPageInd());
		// The definition that was open is not restored.
		assertFalse(DefinitionHandler.getDefinitionHandler().isActive());

		// left from the intro: the next launch stays there, and Start offers the saved page
		choose("Menu");
		settle();
		leave();
		// Leaving from the intro clears the resume flag but keeps the saved page.
		assertFalse(prefs().getBoolean("MysticAutoContinue", true));
		launch();
		settle();
		assertEquals(0, thread.getCurrentPageInd());
		// This is the intro's Start area; with saved progress it opens the start pop-up.
		tap(60, 170);
		assertNotNull(StartHandler.getStartInstance());
	}

	@Test
	public void resumingInPlaceAfterThePauseBuildsTheSavedPageAgain() {
		openOnPage(4);
		controller.pause();
		// Pausing drops the page view.
		assertNull(app.myPageView);
		controller.resume();
		// Resuming builds a new view with its own thread, so the field is refreshed or later
		// checks would read the old thread.
		thread = app.myPageView.getThread();
		settle();
		assertEquals(4, thread.getCurrentPageInd());
		// The new thread still receives accelerometer readings.
		tilt(5, 0);
		assertEquals(90f, thread.getRotationOfCanvas(), 0);
	}

	@Test
	public void leavingTheQuizSavesItsQuestionAndScoreAndTheNextLaunchResumesIt() {
		openOnPage(11);
		// On page 11 this area starts the quiz.
		tap(100, 60);
		settle();
		// Area 2 answers question 1 rightly and area 1 answers question 2 wrongly; twelve frames
		// let each answer's feedback finish.
		tap(40, 195);
		frames(12);
		tap(40, 140);
		frames(12);
		leave();
		assertTrue(prefs().getBoolean("MysticQuizActive", false));
		assertEquals(3, prefs().getInt("MysticQuizPage", 0));
		launch();
		settle();
		// Page 300 is the quiz, restored with its question and both counts.
		assertEquals(300, thread.getCurrentPageInd());
		QuizHandler quiz = QuizHandler.getQuizInstance();
		assertEquals(3, quiz.quizQuestionState);
		assertEquals(1, quiz.getNumberRight());
		assertEquals(1, quiz.getNumberWrong());
	}
}
