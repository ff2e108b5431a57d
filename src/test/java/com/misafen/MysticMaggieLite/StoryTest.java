/*
 * Plays the story from the intro: Start with and without saved progress, the start pop-up's areas
 * under each rotation, help and credits, turning every page with the arrow, and a word's
 * definition pausing the narration. The start pop-up tests save page 4 with the resume flag off,
 * so the app launches on the intro and Start offers that page. Steps are timed in frames of the
 * page thread, and several checks fall between frames so that they see a state in progress.
 */
package com.misafen.MysticMaggieLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class StoryTest extends AppTestBase {

	@Test
	public void startWithNoProgressPlaysTheIntroThenTurnsToPageOne() {
		launch();
		// With no saved progress, Start opens no pop-up and at once loads the 23 frames of the
		// opening animation and its effect.
		tap(60, 170);
		assertNull(StartHandler.getStartInstance());
		assertEquals(R.drawable.p34_0, res(thread.myPageSpecificAnimationArray[0]));
		assertEquals(R.drawable.p34_22, res(thread.myPageSpecificAnimationArray[22]));
		assertEquals("effect_organ_suspense", sound(audio().animationSoundEffect));
		frames(1);
		assertTrue(audio().animationSoundEffect.isPlaying());
		// After 23 frames the intro is still turning, and settle lets it reach page 1.
		frames(22);
		assertEquals(0, thread.getCurrentPageInd());
		assertTrue(thread.ignoreNormalNav);
		settle();
		assertEquals(1, thread.getCurrentPageInd());
		assertEquals(R.drawable.page_1_base, res(thread.myPageBG));
		assertEquals("reading_p1.mp3", sound(audio().primaryPlayingSound));
		frames(5);
		assertTrue(audio().primaryPlayingSound.isPlaying());
		// This point lies on a word of page 1.
		tap(150, 37);
		assertTrue(DefinitionHandler.getDefinitionHandler().isActive());
	}

	/** Opens the start pop-up over saved page 4 at the given rotation, taps x,y once it is open, and lets it close. */
	private void startPopUpTap(float[] tilt, float startX, float startY, float x, float y) {
		progress(4, false);
		launch();
		tilt(tilt[0], tilt[1]);
		tap(startX, startY);
		assertNotNull(StartHandler.getStartInstance());
		// Six frames let the pop-up open before the tap.
		frames(6);
		tap(x, y);
		// For four frames after the tap the pop-up stays and no turn begins; the fifth frame
		// closes it, and only then does the chosen area act.
		frames(4);
		assertFalse(thread.ignoreNormalNav);
		assertNotNull(StartHandler.getStartInstance());
		frames(1);
		assertNull(StartHandler.getStartInstance());
	}

	@Test
	public void theStartPopUpsAreasEachActOnceItHasClosed() {
		float[] upright = {0, 5};
		// Continue returns to saved page 4, the next area starts over at page 1, and the third
		// opens the quiz at page 300.
		startPopUpTap(upright, 60, 170, 100, 200);
		settle();
		assertEquals(4, thread.getCurrentPageInd());
		startPopUpTap(upright, 60, 170, 100, 250);
		settle();
		assertEquals(1, thread.getCurrentPageInd());
		startPopUpTap(upright, 60, 170, 100, 300);
		settle();
		assertEquals(300, thread.getCurrentPageInd());
		assertNotNull(QuizHandler.getQuizInstance());
		// This area leaves the intro in place with no turn.
		startPopUpTap(upright, 60, 170, 260, 300);
		frames(30);
		assertEquals(0, thread.getCurrentPageInd());
		assertFalse(thread.ignoreNormalNav);
	}

	@Test
	public void theStartPopUpsAreasFollowTheRotation() {
		// Continue is 55,180 to 240,230 upright and 118,90 to 320,145 on its side
		startPopUpTap(new float[] {0, -5}, 260, 310, 220, 280);
		assertEquals(4, thread._skipToPage);
		startPopUpTap(new float[] {5, 0}, 60, 100, 200, 200);
		assertEquals(4, thread._skipToPage);
		startPopUpTap(new float[] {-5, 0}, 260, 380, 120, 280);
		assertEquals(4, thread._skipToPage);
		// a point of the upright Continue area is Start Over when turned
		startPopUpTap(new float[] {5, 0}, 60, 100, 135, 150);
		// A skip target of -1 with a turn under way is Start Over.
		assertEquals(-1, thread._skipToPage);
		assertTrue(thread.ignoreNormalNav);
	}

	@Test
	public void helpAndCreditsLeadBackToTheIntro() {
		launch();
		// This intro area opens help at 200, the arrow returns from it, the next area opens
		// credits at 201, and Forward from credits goes to the intro.
		tap(60, 300);
		settle();
		assertEquals(200, thread.getCurrentPageInd());
		tap(260, 430);
		settle();
		assertEquals(0, thread.getCurrentPageInd());
		tap(200, 240);
		settle();
		assertEquals(201, thread.getCurrentPageInd());
		assertTrue(choose("Forward"));
		settle();
		assertEquals(0, thread.getCurrentPageInd());
	}

	@Test
	public void theArrowPlaysEachPagesAnimationAndTurnsToTheNextWithItsNarrationAndWords() {
		// Index 0 is unused, so each page's effect is found at its own number.
		int[] effects = {0, R.raw.effect_wind_woosh, R.raw.effect_giggle, R.raw.effect_birds_chirping, R.raw.effect_birds_chirping,
				R.raw.effect_beardsley_singing, R.raw.effect_gwen_dust_bath, R.raw.effect_sheep, R.raw.effect_sylvia_catnip,
				R.raw.effect_beardsley_singing, R.raw.effect_organ_suspense};
		// a point on the first word of pages 2 to 10
		int[][] words = {{}, {}, {103, 24}, {203, 51}, {125, 142}, {161, 36}, {75, 129}, {166, 205}, {170, 70}, {234, 224}, {64, 79}};
		String[] names = {"", "", "dank", "chockfull", "fertile", "niche", "near_sighted", "siamese", "grungy", "heartily", "mulled"};
		openOnPage(1);
		for (int page = 1; page <= 10; page++) {
			tap(260, 430);
			// Tapping the arrow loads that page's animation frames and effect before it turns.
			assertEquals(drawable("p" + page + "_0"), res(thread.myPageSpecificAnimationArray[0]));
			assertEquals(effects[page], shadowOf(audio().animationSoundEffect).getSourceResId());
			settle();
			assertEquals(page + 1, thread.getCurrentPageInd());
			if (page < 10) {
				assertEquals(drawable("page_" + (page + 1) + "_base"), res(thread.myPageBG));
				assertEquals("reading_p" + (page + 1) + ".mp3", sound(audio().primaryPlayingSound));
				tap(words[page + 1][0], words[page + 1][1]);
				assertEquals("voice_definition_" + names[page + 1] + ".mp3", sound(audio().definitionSound));
				// This tap closes the definition, and eight frames let it finish.
				tap(250, 280);
				frames(8);
				assertFalse(DefinitionHandler.getDefinitionHandler().isActive());
			}
		}
		// After page 10 turns to 11, the main track is the sheep sound.
		assertEquals("effect_sheep_bah.mp3", sound(audio().primaryPlayingSound));
		tap(260, 430);
		// On page 11 the arrow turns nothing.
		frames(40);
		assertEquals(11, thread.getCurrentPageInd());
		assertFalse(thread.ignoreNormalNav);
	}

	@Test
	public void aWordOpensItsDefinitionWhileTheNarrationWaits() {
		openOnPage(2);
		frames(5);
		assertTrue(audio().primaryPlayingSound.isPlaying());
		// A tap away from any word opens nothing.
		tap(10, 400);
		assertFalse(DefinitionHandler.getDefinitionHandler().isActive());

		tap(255, 133);
		assertTrue(DefinitionHandler.getDefinitionHandler().isActive());
		assertEquals("voice_definition_doozy.mp3", sound(audio().definitionSound));
		// Opening the word pauses the narration.
		assertFalse(audio().primaryPlayingSound.isPlaying());
		frames(9);
		assertTrue(audio().definitionSound.isPlaying());
		// While the definition is open, the arrow is ignored.
		tap(260, 430);
		frames(20);
		assertEquals(2, thread.getCurrentPageInd());
		assertFalse(thread.ignoreNormalNav);

		// Two frames after the tap that closes it, the definition's player is gone but the pop-up
		// is still shown; it closes five frames later, and the narration plays again four frames
		// after that.
		tap(250, 280);
		frames(2);
		assertNull(audio().definitionSound);
		assertTrue(DefinitionHandler.getDefinitionHandler().isActive());
		frames(5);
		assertFalse(DefinitionHandler.getDefinitionHandler().isActive());
		frames(4);
		assertTrue(audio().primaryPlayingSound.isPlaying());
	}

	@Test
	public void theLastPageStartsTheQuizOrTheStoryAgain() {
		openOnPage(11);
		// On page 11 this area starts the quiz, and the one at 150, 140 starts the story over at
		// page 1.
		tap(100, 60);
		settle();
		assertEquals(300, thread.getCurrentPageInd());
		assertNotNull(QuizHandler.getQuizInstance());
		openOnPage(11);
		tap(150, 140);
		settle();
		assertEquals(1, thread.getCurrentPageInd());
	}
}
