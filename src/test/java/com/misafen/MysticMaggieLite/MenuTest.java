/*
 * Chooses options-menu items through AppTestBase.choose, which builds and prepares the menu afresh
 * each time, and checks page stepping, zoom, sound, pause, scrolling and how touches map onto the
 * page. Most tests move the page thread on by calling its onDraw directly. One test runs the app's
 * own frame thread on the display surface with real waits, which is why it carries a timeout. Zoom
 * scales the 320 by 480 canvas to 368 by 552, and that sets the scroll range of 0 to -48 across
 * and 0 to -72 down used in the scroll checks.
 */
package com.misafen.MysticMaggieLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.annotation.Config;

import device.ShadowDisplaySurface;

public class MenuTest extends AppTestBase {

	@Test
	public void backAndForwardStepThroughThePagesAndBackLeavesHelpAndTheQuiz() {
		openOnPage(3);
		assertTrue(choose("Forward"));
		settle();
		assertEquals(4, thread.getCurrentPageInd());
		assertTrue(choose("Back"));
		settle();
		assertEquals(3, thread.getCurrentPageInd());
		// Back saves the page it lands on.
		assertEquals(3, prefs().getInt("MysticPageVar", 0));

		openOnPage(11);
		// Page 11 is the last story page, so Forward is refused and forty frames later nothing has
		// turned.
		assertFalse(choose("Forward"));
		frames(40);
		assertEquals(11, thread.getCurrentPageInd());
		tap(100, 60);
		settle();
		// Back from the quiz goes to the intro and drops the quiz.
		assertTrue(choose("Back"));
		settle();
		assertEquals(0, thread.getCurrentPageInd());
		assertNull(QuizHandler.getQuizInstance());
		// This intro area opens help, and Back returns from help to the intro.
		tap(60, 300);
		settle();
		assertTrue(choose("Back"));
		settle();
		assertEquals(0, thread.getCurrentPageInd());
		// on the intro there is no page to go back to, and its areas still answer
		assertTrue(choose("Back"));
		tap(60, 300);
		settle();
		// Help's page index is 200.
		assertEquals(200, thread.getCurrentPageInd());
	}

	@Test
	public void zoomTogglesTheCanvasSizeAndIsHiddenWhenTurnedOnItsSide() {
		openOnPage(2);
		assertTrue(choose("Zoom In"));
		// 320 times 1.15 is 368, and 480 times 1.15 is 552.
		assertEquals(new Point(368, 552), thread.currentCanvasSize);
		// While zoomed, Zoom In is hidden and item() returns null for it.
		assertNull(item("Zoom In"));
		assertTrue(choose("Zoom Out"));
		assertEquals(new Point(320, 480), thread.currentCanvasSize);
		tilt(5, 0);
		// Once the canvas turns to 90, the item with id 3 is hidden.
		assertFalse(menu().findItem(3).isVisible());
	}

	@Test
	public void soundOffPausesThePlayingTrackAndSoundOnResumesIt() {
		openOnPage(2);
		frames(5);
		// The same player is kept so that the check after Sound On reads the paused track itself.
		MediaPlayer narration = audio().primaryPlayingSound;
		assertTrue(narration.isPlaying());
		assertTrue(choose("Sound Off"));
		assertFalse(narration.isPlaying());
		assertTrue(choose("Sound On"));
		assertTrue(narration.isPlaying());
		assertNotNull(item("Sound Off"));
	}

	@Test
	public void menuSavesTheStoryPageAndTurnsToTheIntroAtOnce() {
		openOnPage(6);
		assertTrue(choose("Menu"));
		// The story page is saved as soon as Menu is chosen, and the turn to the intro then takes
		// frames.
		assertEquals(6, prefs().getInt("MysticPageVar", 0));
		assertTrue(prefs().getBoolean("MysticAutoContinue", false));
		frames(8);
		assertEquals(0, thread.getCurrentPageInd());
	}

	@Test
	public void pauseHoldsTheSoundAndInputUntilResume() {
		openOnPage(2);
		frames(5);
		assertTrue(choose("Pause"));
		assertTrue(thread.getPaused());
		assertFalse(audio().primaryPlayingSound.isPlaying());
		// While paused, a tap on the arrow starts no turn and Forward is taken but does nothing.
		tap(260, 430);
		assertTrue(choose("Forward"));
		assertFalse(thread.ignoreNormalNav);
		assertTrue(choose("Resume"));
		assertFalse(thread.getPaused());
		assertTrue(audio().primaryPlayingSound.isPlaying());
		// After Resume the same tap starts the turn.
		tap(260, 430);
		assertTrue(thread.ignoreNormalNav);
	}

	/**
	 * The app's own frame thread, left paused for a few seconds, still sees Resume and the request to stop;
	 * when the surface goes and comes back, a new one goes on from the same page.
	 */
	@Test(timeout = 120000)
	@Config(shadows = ShadowDisplaySurface.class)
	public void theFrameThreadTurnsThePageAfterPauseAndResumeAndStopsWhenTheAppIsLeft() throws InterruptedException {
		// Progress is saved directly and open() creates the surface, which starts the app's own
		// frame thread.
		progress(1, true);
		open();
		runUntilSettled();
		assertEquals(1, thread.getCurrentPageInd());
		assertTrue(choose("Pause"));
		// Five seconds of real time and looper time pass while paused.
		run(5000);
		assertTrue(choose("Resume"));
		tap(260, 430);
		runUntilSettled();
		assertEquals(2, thread.getCurrentPageInd());
		// Destroying and recreating the surface makes a new thread, so the field is refreshed.
		surface(false);
		surface(true);
		thread = app.myPageView.getThread();
		runUntilSettled();
		assertTrue(thread.isAlive());
		assertEquals(2, thread.getCurrentPageInd());
		// The thread is still alive here, so the test leaves the app itself; the @After step does
		// not.
		leave();
	}

	@Test
	public void dragsAndTheTrackballScrollTheZoomedPageWithinItsEdges() {
		openOnPage(3);
		choose("Zoom In");
		// A drag of -40, -60 moves the scroll by the same amount.
		drag(200, 200, 160, 140);
		assertEquals(new Point(-40, -60), thread.currentScrollPoint);
		// -40 - 100 clamps to -48 and -60 - 100 clamps to -72; the drag back by +200 then clamps
		// at 0.
		drag(200, 200, 100, 100);
		assertEquals(new Point(-48, -72), thread.currentScrollPoint);
		drag(100, 100, 300, 300);
		assertEquals(new Point(0, 0), thread.currentScrollPoint);
		// a drag that ends on the arrow is no tap
		drag(200, 300, 260, 430);
		assertFalse(thread.ignoreNormalNav);
		// Each trackball unit scrolls 100 px: 0.3, 0.5 gives -30, -50, and the second move, -60,
		// -100, clamps to -48, -72.
		app.onTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0.3f, 0.5f, 0));
		assertEquals(new Point(-30, -50), thread.currentScrollPoint);
		app.onTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0.3f, 0.5f, 0));
		assertEquals(new Point(-48, -72), thread.currentScrollPoint);
		// nor is a slow drag, 4 px a move, that ends on the arrow (238,428 at this scroll)
		touch(MotionEvent.ACTION_DOWN, 250, 440);
		for (int step = 4; step <= 12; step += 4) touch(MotionEvent.ACTION_MOVE, 250 - step, 440 - step);
		touch(MotionEvent.ACTION_UP, 238, 428);
		assertFalse(thread.ignoreNormalNav);
		// on its side the page scrolls up and down only, down to -400
		tilt(5, 0);
		// On its side a drag across moves the scroll down: -72 - 200 = -272, then -472, which
		// clamps to -400.
		drag(100, 100, 300, 100);
		assertEquals(new Point(-48, -272), thread.currentScrollPoint);
		drag(100, 100, 300, 100);
		assertEquals(new Point(-48, -400), thread.currentScrollPoint);
	}

	@Test
	public void touchesMapOntoThePageUnderZoomAndRotation() {
		// "doozy" is at 225,115 to 285,152 of the page
		openOnPage(2);
		choose("Zoom In");
		// Scrolled to -48, -72, the tap at 244, 80 lands on page point (244 + 48) / 1.15 ≈ 254 and
		// (80 + 72) / 1.15 ≈ 132, inside "doozy".
		drag(200, 200, 100, 100);
		tap(244, 80);
		assertEquals("voice_definition_doozy.mp3", sound(audio().definitionSound));
		// A tap here closes the definition, and eight frames let it finish closing.
		tap(250, 280);
		frames(8);
		choose("Zoom Out");
		// At 180 the tap at 65, 347 maps to 320 - 65 = 255 and 480 - 347 = 133 on the page, again
		// "doozy".
		tilt(0, -5);
		tap(65, 347);
		assertTrue(DefinitionHandler.getDefinitionHandler().isActive());
		tap(70, 200);
		frames(8);
		assertFalse(DefinitionHandler.getDefinitionHandler().isActive());
		tilt(-5, 0);
		tap(198, 99);
		assertTrue(DefinitionHandler.getDefinitionHandler().isActive());
	}
}
