/*
 * Calls AudioHandler's mediaPlayerAction directly, one call per tick, to pin down how it counts a
 * track's delay, how it treats a main track that is still preparing, and how switchMusicEnabled
 * stops and restarts tracks. Every sound lasts 5 s and takes 50 ms to prepare, as AppTestBase sets
 * up. A streamed main track therefore needs the main looper idled before a tick can start it.
 */
package com.misafen.MysticMaggieLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class AudioHandlerTest extends AppTestBase {

	private void ticks(int count) {
		for (int i = 0; i < count; i++) audio().mediaPlayerAction();
	}

	@Test
	public void aDelayOfNStartsTheTrackOnTickNPlusOneOnceItIsLoaded() {
		launch();
		// With a delay of 2, ticks 1 and 2 leave it silent and tick 3 starts it.
		audio().setAudioTrackSoundEffect(R.raw.effect_giggle, 2);
		ticks(2);
		assertFalse(audio().animationSoundEffect.isPlaying());
		ticks(1);
		assertTrue(audio().animationSoundEffect.isPlaying());

		// The main track is given no delay, yet three ticks cannot start it until the looper has
		// run its 50 ms preparation.
		audio().setAudioTrackMain("reading_p3.mp3", -1);
		audio().setMainMinAudioDelay(0);
		ticks(3);
		assertFalse(audio().primaryPlayingSound.isPlaying());
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		ticks(1);
		assertTrue(audio().primaryPlayingSound.isPlaying());

		// a new track while the last one still prepares replaces it (the device throws on stopping that one)
		audio().setAudioTrackMain("reading_p4.mp3", -1);
		// In ASSERT mode the player fails the test if a call is made to it that its preparing
		// state does not allow, as in the replacement that follows.
		shadowOf(audio().primaryPlayingSound).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		audio().setAudioTrackMain("reading_p5.mp3", -1);
		audio().setMainMinAudioDelay(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		ticks(1);
		// The player now holds the second track, not the one that was preparing.
		assertEquals("reading_p5.mp3", sound(audio().primaryPlayingSound));
		assertTrue(audio().primaryPlayingSound.isPlaying());
	}

	@Test
	public void soundOnRestartsOnlyATrackThatWasPlaying() {
		launch();
		// Five frames of the intro start its title effect.
		frames(5);
		assertTrue(audio().animationSoundEffect.isPlaying());
		audio().switchMusicEnabled();
		assertFalse(audio().animationSoundEffect.isPlaying());
		audio().switchMusicEnabled();
		assertTrue(audio().animationSoundEffect.isPlaying());

		// a track that ended stays ended
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		audio().switchMusicEnabled();
		audio().switchMusicEnabled();
		ticks(3);
		assertFalse(audio().animationSoundEffect.isPlaying());

		// a track due while the sound is off starts on the first tick after it is on again
		audio().setAudioTrackSoundEffect(R.raw.effect_sheep, 0);
		audio().switchMusicEnabled();
		ticks(1);
		audio().switchMusicEnabled();
		assertFalse(audio().animationSoundEffect.isPlaying());
		ticks(1);
		assertTrue(audio().animationSoundEffect.isPlaying());
	}
}
