/*
 * Drives three sounds, each with its own MediaPlayer and tick counter: a main track streamed from
 * a URL built from a name, a definition track from a raw resource ID or a URL, and a sound effect
 * from a resource ID. Each call to mediaPlayerAction counts one tick. A positive counter is
 * counted down, a track starts when its counter reaches 0, and negative values mark state: -1 idle
 * or stopped, -2 finished (set by onCompletion), -10 or below started. Streamed players prepare
 * asynchronously and onPrepared sets their loaded flag, which a start from a 0 counter waits for.
 * The constructor publishes each new instance as the shared one returned by getAudioInstance.
 */
package com.misafen.MysticMaggieLite;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

public class AudioHandler implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener{

	MediaPlayer primaryPlayingSound;

	MediaPlayer definitionSound;
	MediaPlayer animationSoundEffect;
	/**
	 * Example: setAudioTrackSoundEffect(id, 3) sets 3; four mediaPlayerAction calls take it to 2,
	 * 1 and 0 and then start the effect, which sets -10, and that tick leaves -11.
	 */
	private int primaryLoopCounter = -1;
	private int definitionLoopCounter = -1;
	private int soundEffectLoopCounter = -1;
	boolean isMusicEnabled = true;

	private Context myGlobalContext;
	private int CurrentMainAudioID = 0;
	private int CurrentDefinitionAudioID = 0;
	boolean primaryLoaded = false;
	boolean _definitionLoaded = false;

	/** Handle as a singleton. */
	public static AudioHandler myAudioInstance;	
	boolean _primaryIsPaused = false;
	private int soundEffectID = 0;
	/**
	 * Set by onCompletion; keeps resumeTrackMain from re-arming a main track that already ended.
	 */
	boolean _primaryAudioFinished = false;

	public void stopAndResetAll()
	{
		stopPlayingTrackSoundEffect();
		stopPlayingTrackDefinition();
		stopPlayingTrackMain();
		// With the loaded flags false, mediaPlayerAction cannot start main or definition until a
		// new track is set and prepared.
		primaryLoaded = false;
		_definitionLoaded = false;
	}

	public void setMusicEnabled(boolean value){
		isMusicEnabled = value;
		handleEffectOfMusicSwitch(value);
	}
	public void switchMusicEnabled(){
		isMusicEnabled = !isMusicEnabled;
		handleEffectOfMusicSwitch(isMusicEnabled);
	}
	public boolean getMusicEnabled(){
		return isMusicEnabled;
	}

	/**
	 * On enable, restarts only a track that was playing, at most one of them and in this order. A
	 * track started by mediaPlayerAction has -11 (its start sets -10, then the tick counts down),
	 * and one started again here keeps -10.
	 */
	public void handleEffectOfMusicSwitch(boolean value){
		if(value){
			if(primaryLoopCounter <= -10)
			{
				startPlayingTrackMain();
			}
			else if(soundEffectLoopCounter <= -10)
			{
				startPlayingTrackSoundEffect();			
			}
			else if(definitionLoopCounter <= -10)
			{
				startPlayingTrackDefinition();
			}
		}
		else{	
			// Disabling only pauses: players are kept and counters stay at -10 or -11, so a later
			// enable can find the playing track, and start resumes it from where it paused.
			pauseTrackMain();
			pauseTrackDefinition();
			pauseTrackSoundEffect();
		}
	}

	public void pauseTrackDefinition() {
		if(definitionSound != null)
		{
			if(definitionSound.isPlaying()) 
			{
				definitionSound.pause();
			}

		}
	}

	public void pauseTrackSoundEffect() {
		if(animationSoundEffect != null)
		{
			if(animationSoundEffect.isPlaying()) 
			{
				animationSoundEffect.pause();
			}

		}
	}
	public static AudioHandler getAudioInstance() {
		return myAudioInstance;
	}


	/**
	 * Creates the singleton if it does not exist yet.
	 * */
	public static void initializeAudioHandler(Context context){
		if(myAudioInstance == null){
			myAudioInstance = new AudioHandler(context);
		}
	}

	public AudioHandler(Context context) {
		myGlobalContext = context;
		// Each construction replaces the shared instance, even though initializeAudioHandler only
		// constructs when none exists.
		myAudioInstance = this;
	}

	/**
	 * Loads the sound effect, and also stops the main track. An audioID of 0 leaves no effect
	 * loaded.
	 */
	public void setAudioTrackSoundEffect(int audioID, int delay) {
		// stop old track
		primaryLoopCounter = -1;
		soundEffectLoopCounter = -1;
		stopPlayingTrackMain();
		stopPlayingTrackSoundEffect();
		soundEffectID = audioID;
		if(audioID != 0) {
			animationSoundEffect = MediaPlayer.create(myGlobalContext, audioID);
			animationSoundEffect.setOnCompletionListener(this);
			// With audioID 0 the counter stays -1, so no start is ever armed.
			soundEffectLoopCounter = delay;
		}
	}

	public void setAudioTrackMain(String audioName, int delay){

		definitionLoopCounter = -1;
		// The main counter is left at -1 here; playback is armed later by setMainMinAudioDelay or
		// resumeTrackMain, and a start at 0 still waits for onPrepared.
		primaryLoopCounter = -1;
		_primaryAudioFinished = false;
		_primaryIsPaused = false;
		stopPlayingTrackMain();
		primaryPlayingSound = new MediaPlayer();
		try {
			primaryPlayingSound.setDataSource(myGlobalContext,
					Uri.parse("http://media.example/app-audio/" + audioName));
			primaryPlayingSound.setOnPreparedListener(this);
			primaryPlayingSound.setOnCompletionListener(this);
			// prepareAsync returns at once; primaryLoaded is set later in onPrepared. If
			// setDataSource throws, the error is only logged and the player never becomes loaded,
			// so it is never started.
			primaryPlayingSound.prepareAsync();
		} catch (Exception e) {
			Log.v("test", "ERROR: " + e.getMessage());
		}
	}

	public void setMainMinAudioDelay(int delay)
	{
		primaryLoopCounter = delay;
	}

	// This method is called when the data is ready for playback.
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Players are matched by reference, so a callback from a player that is no longer held in
		// any field matches nothing and changes no state.
		if (mp.equals(primaryPlayingSound)) {
			if(primaryPlayingSound != null){
				primaryLoaded = true;
			}
		} else if (mp.equals(definitionSound)) {
			if(definitionSound != null){
				_definitionLoaded = true;
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp.equals(primaryPlayingSound)) {
			// -2 is neither 0 nor at most -10, so neither mediaPlayerAction nor an enable through
			// handleEffectOfMusicSwitch restarts a finished track.
			primaryLoopCounter = -2;
			_primaryAudioFinished = true;
		} else if (mp.equals(definitionSound)) {
			definitionLoopCounter = -2;
		} else if (mp.equals(animationSoundEffect)) {
			soundEffectLoopCounter = -2;
		}

	}

	public void startPlayingTrackSoundEffect()
	{
		if(isMusicEnabled && animationSoundEffect != null){
			animationSoundEffect.start();
			soundEffectLoopCounter = -10;
		}
	}
	public void startPlayingTrackMain()
	{
		// Unlike the effect and definition starts, this one also requires the asynchronous prepare
		// to have finished.
		if(isMusicEnabled && primaryPlayingSound != null && primaryLoaded){
			primaryLoopCounter = -10;
			primaryPlayingSound.start();
		}
	}

	public void stopPlayingTrackSoundEffect() {
		if (animationSoundEffect != null) {
			// Only call stop if its in that state, otherwise it barfs
			if(animationSoundEffect.isPlaying()) animationSoundEffect.stop();
			animationSoundEffect.release();
			animationSoundEffect = null;
		}
		soundEffectLoopCounter = -1;
	}
	
	public void stopPlayingTrackMain() {
		Log.v("TEST", "Primary was deloaded. " + primaryLoaded);
		primaryLoaded = false;
		if (primaryPlayingSound != null) {
				// Only call stop if its in that state: a track still preparing, or one whose
				// source failed, would throw.
				if(primaryPlayingSound.isPlaying()) primaryPlayingSound.stop();
			Log.v("TEST", "Primary was stopped. " + primaryLoaded);
			primaryPlayingSound.release();
			primaryPlayingSound = null;
		}
		primaryLoopCounter = -1;
	}

	public void pauseTrackMain() {
		_primaryIsPaused = true;
		if(primaryPlayingSound != null)
		{
			if(primaryPlayingSound.isPlaying()) 
			{
				primaryPlayingSound.pause();
			}

		}
	}
	
	/**
	 * Re-arms the start delay but does not call start: for example, resumeTrackMain(2) lets the
	 * paused track continue on the third mediaPlayerAction call after it.
	 */
	public void resumeTrackMain(int delay) {

		_primaryIsPaused = false;
		if(!_primaryAudioFinished)
			primaryLoopCounter = delay;
	}
	
	/**
	 * The delay is set even when audioID is 0. With no player, startPlayingTrackDefinition then
	 * does nothing. MediaPlayer.create gives a prepared player, so it counts as loaded at once.
	 */
	public void setAudioTrackDefinition(int audioID, int delay) {
		definitionLoopCounter = -1;
		stopPlayingTrackDefinition();
		// Set after the stop, because stopPlayingTrackDefinition resets the counter to -1.
		definitionLoopCounter = delay;
		CurrentDefinitionAudioID = audioID;
		if(audioID != 0){
			definitionSound = MediaPlayer.create(myGlobalContext, audioID);
			_definitionLoaded = true;
		}
		
	}
	
	public void setAudioTrackDefinition(String audioName, int delay){

		definitionLoopCounter = -1;
		// Also cancels a pending main-track start.
		primaryLoopCounter = -1;
		stopPlayingTrackDefinition();
		// _definitionLoaded was just cleared by the stop, so if the counter reaches 0 before
		// onPrepared it waits at 0: neither branch in mediaPlayerAction matches until the flag is
		// set.
		definitionLoopCounter = delay;
		definitionSound = new MediaPlayer();
		try {
			definitionSound.setDataSource(myGlobalContext,
					Uri.parse("http://media.example/app-audio/" + audioName));
			definitionSound.setOnPreparedListener(this);
			definitionSound.setOnCompletionListener(this);
			definitionSound.prepareAsync();
		} catch (Exception e) {
			Log.v("test", "ERROR: " + e.getMessage());
		}
	}
	
	public void startPlayingTrackDefinition()
	{
		if(isMusicEnabled && definitionSound != null){
			definitionSound.start();
			definitionLoopCounter = -10;
		}
	}
		
public void stopPlayingTrackDefinition() {
	_definitionLoaded = false;
		definitionLoopCounter = -1;
		if (definitionSound != null) {
			// Only call stop if its in that state, otherwise it barfs
			if(definitionSound.isPlaying()) definitionSound.stop();
			definitionSound.release();
			definitionSound = null;
		}
	}

	public void replaySoundEffect(){
		if(animationSoundEffect != null){
			try {
				if(animationSoundEffect.isPlaying())
				{
					animationSoundEffect.stop();
				}
				// Any exception from prepare is only logged, and start is called either way.
				animationSoundEffect.prepare();
			} catch (Exception e) {
				Log.v("Sound", "Sound replay: " + e.getMessage());
			}
			animationSoundEffect.start();
		}
	}
	
	/**
	 * Each counter is handled on its own, so main, definition and effect can all start on the same
	 * tick.
	 */
	public void mediaPlayerAction(){
		if(primaryLoopCounter > 0){
			primaryLoopCounter -= 1;
		}
		else if(primaryLoopCounter == 0 && primaryLoaded && isMusicEnabled){
			startPlayingTrackMain();
			primaryLoopCounter--;
		}
		if(definitionLoopCounter > 0){
			definitionLoopCounter -= 1;
		}
		else if(definitionLoopCounter == 0 && _definitionLoaded && isMusicEnabled){
			startPlayingTrackDefinition();
			definitionLoopCounter--;
		}
		if(soundEffectLoopCounter > 0){
			soundEffectLoopCounter -= 1;
		}
		else if(soundEffectLoopCounter == 0 && isMusicEnabled){
			startPlayingTrackSoundEffect();
			soundEffectLoopCounter--;
		}
	}
}
