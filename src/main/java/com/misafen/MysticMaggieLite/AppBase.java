/*
 * Hosts the app's full-screen PageView as an Android activity, forwards touch, key, trackball and
 * menu input to the view's thread, and maps accelerometer readings onto one of four canvas
 * rotations. onCreate builds the view, takes a dim wake lock and registers the sensor. onPause and
 * onStop both call handleEveryThingStop, which tears down once per stop and then finishes the
 * activity: it saves preferences, stops audio, clears the definition, start and quiz handlers, and
 * stops the view thread. onResume calls pseudoOnCreate, which rebuilds only after such a teardown,
 * and then handleOnResumeRestart, which asks the thread to restore game state. The _isPaused flag,
 * flipped only from the Pause menu item, keeps touch, key and other menu input from the thread.
 */
package com.misafen.MysticMaggieLite;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class AppBase extends Activity implements SensorEventListener{
	
	private static final String TAG = "AppBaseActivity";
	/**
	 * Item IDs handed to menu.add and matched in onOptionsItemSelected and by findItem in
	 * onPrepareOptionsMenu, so they must stay distinct; the on-screen order comes from the order
	 * argument in onCreateOptionsMenu, not from these values.
	 */
	private static final int MENU_SOUND = 1;
	private static final int MENU_PAUSE = 2;
	private static final int MENU_FORWARD = 5;
	private static final int MENU_MENU = 4;
	private static final int MENU_BACK = 0;
	private static final int MENU_ZOOM = 3;
	public static final String PREFS_NAME = "com_mysticmaggie_misafen";
	protected static final int GUIUPDATEIDENTIFIER = 279;
	private SensorManager mSensorManager;
	/**
	 * True between two Pause selections; while set, touch and key events and every menu item but
	 * Pause are kept from the view's thread.
	 */
	private boolean _isPaused = false;
	PageView myPageView = null;
	
	protected PowerManager.WakeLock mWakeLock;
	/**
	 * Cleared by handleEveryThingStop; while false, pseudoOnCreate rebuilds the view and
	 * handleOnResumeRestart restores game state, then sets it back to true.
	 */
	boolean _everythingWasRestored = false;
	/**
	 * Makes handleEveryThingStop run once even though onPause and onStop both call it; also keeps
	 * onSensorChanged from reaching the view after teardown. Reset in handleOnResumeRestart.
	 */
	boolean _everythingStoppedCalled;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		_everythingStoppedCalled = false;
		_everythingWasRestored = true;
		Log.v("Test", "AppBase On Create Called");
		
		 if (mWakeLock == null)
		 {
		     PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		     // keeps the screen on (dimmed) while the activity runs
		     mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		     mWakeLock.acquire();
		 }

	        // Window features must be requested before setContentView, so this comes before the
	        // view setup.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	                                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		myPageView = new PageView(this);
		setContentView(myPageView);
		// Locked to portrait; landscape is handled by rotating the canvas from onSensorChanged
		// instead of by a system orientation change.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		
		_everythingWasRestored = true;
		super.onCreate(savedInstanceState);
	}
	
	public void pseudoOnCreate()
	{
		// Right after onCreate the flag is already true, so the first onResume rebuilds nothing;
		// only a resume after handleEveryThingStop gets past this check.
		if(!_everythingWasRestored)
		{
			
			 if (mWakeLock == null)
			 {
			     PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			     mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
			     mWakeLock.acquire();
			 }
	        
			myPageView = new PageView(this);
			setContentView(myPageView);
			if(mSensorManager == null)
			{
				mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
				mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
			}
		}
	}
	
	@Override
	public void onDestroy()
	{
		if (mWakeLock != null) {
			 mWakeLock.release();
			 mWakeLock = null;
		 }
		if(DefinitionHandler.getDefinitionHandler() != null)
			DefinitionHandler.getDefinitionHandler().clearDefinitionWords();
		if(StartHandler.getStartInstance() != null)
			StartHandler.clearStartHandler();
		if(QuizHandler.getQuizInstance() != null)
			QuizHandler.clearQuizHandler();
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		super.onTouchEvent(event);
		boolean resultTemp = false;
		// While paused the event goes nowhere and false is returned.
		if(!_isPaused)
			resultTemp = myPageView.getThread().onTouchEvent(event);
		return resultTemp;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		int groupID = 0;
		MenuItem menuItem = menu.add(groupID, MENU_BACK, 1, "Back");
		menuItem.setIcon(R.drawable.icon_back);
		menuItem.setShortcut('2', 'b');
		menuItem = menu.add(groupID, MENU_ZOOM, 2, "Zoom In");
		menuItem.setIcon(R.drawable.icon_zoom_in);
		menuItem.setShortcut('9', 'z');
		menuItem = menu.add(groupID, MENU_FORWARD, 3, "Forward");
		menuItem.setIcon(R.drawable.icon_forward);
		menuItem.setShortcut('3', 'f');
		menuItem = menu.add(groupID, MENU_SOUND, 4, "Sound Off");
		menuItem.setIcon(R.drawable.icon_sound_off);
		menuItem.setShortcut('7', 's');
		menuItem = menu.add(groupID, MENU_MENU, 5, "Menu");
		menuItem.setIcon(R.drawable.icon_menu);
		menuItem.setShortcut('6', 'm');
		menuItem = menu.add(groupID, MENU_PAUSE, 6, "Pause");
		menuItem.setIcon(R.drawable.icon_pause);
		menuItem.setShortcut('0', 'p');

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle menu pauses itself 
		// all other commands go to the page view's thread:
		boolean _commandWasProcessed = false;
		switch (item.getItemId()) {
		// Pause is handled here, not by the thread, so it still works while paused and can resume;
		// other items return true while paused, so the framework treats them as consumed though
		// nothing acts on them.
		case MENU_PAUSE:
			handleMenuPause();
			_commandWasProcessed = true;
			break;
		default:
			if(!_isPaused)
				_commandWasProcessed = myPageView.getThread().onOptionsItemSelected(item);
			else
				_commandWasProcessed = true;
			break;
		}
		return _commandWasProcessed;
	}

	/**
	 * Toggles pause and keeps the sounds in step: pausing pauses them, resuming plays them again
	 * unless the user turned the sound off.
	 */
	public void handleMenuPause() {
		// handle pause
		_isPaused = !_isPaused;
		AudioHandler.getAudioInstance().handleEffectOfMusicSwitch(!_isPaused);
		if(_isPaused){
			myPageView.getThread().pause();
		}
		else{
			myPageView.getThread().unpause();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		// Runs before each display of the menu, so labels and icons follow the current sound,
		// rotation, zoom and pause state.
		super.onPrepareOptionsMenu(menu);

		MenuItem menuItem = menu.findItem(MENU_SOUND);
		
		if(AudioHandler.getAudioInstance().getMusicEnabled()){
			menuItem.setTitle("Sound Off");
			menuItem.setIcon(R.drawable.icon_sound_off);
		}
		else{
			menuItem.setTitle("Sound On");
			menuItem.setIcon(R.drawable.icon_sound_on);
		}
		
		menuItem = menu.findItem(MENU_ZOOM);
		
		// hide when in landscape
		if(myPageView.getThread().getRotationOfCanvas() == 0.0f || myPageView.getThread().getRotationOfCanvas() == 180.0f)
		{
			menuItem.setVisible(true);
			// Each label names the action the press will take: a zoomed-in view offers Zoom Out.
			if (myPageView.getThread().getWasZoomedIn())
			{
				menuItem.setIcon(R.drawable.icon_zoom_out);
				menuItem.setTitle("Zoom Out");
			}
			else
			{
				menuItem.setIcon(R.drawable.icon_zoom_in);
				menuItem.setTitle("Zoom In");
			}
		}
		else menuItem.setVisible(false);
		
		menuItem = menu.findItem(MENU_PAUSE);
		
		if(_isPaused){
			menuItem.setIcon(R.drawable.icon_play);
			menuItem.setTitle("Resume");
		}
		else{
			menuItem.setIcon(R.drawable.icon_pause);
			menuItem.setTitle("Pause");
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean _keyDownEventComplete = false;
		if(!_isPaused){
			// The thread gets the key first; only keys it does not handle reach the default
			// Activity handling, and even then false is returned.
			boolean _wasClickHandled = myPageView.getThread().onKeyDown(keyCode, event);
			if(!_wasClickHandled){
				super.onKeyDown(keyCode, event);
			}
			else _keyDownEventComplete = true;
		}
		return _keyDownEventComplete;
	}

	@Override
	public boolean onKeyUp (int keyCode, KeyEvent event) {
		boolean _keyeventComplete = true;
		// Returning true without calling super keeps Activity.onKeyUp from running its Back
		// handling, which calls onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back key release is consumed here
		}
		else {
			_keyeventComplete = false;
			super.onKeyUp(keyCode, event);
		}
		
		return _keyeventComplete;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event){
		super.onTrackballEvent(event);
		// Unlike touch and keys, trackball events reach the thread even while paused.
		return myPageView.getThread().onTrackballEvent(event);
	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		if (sensorEvent.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
			return;
		else if(!_everythingStoppedCalled && myPageView.getThread() != null && !_isPaused)
		{
			// Axes are swapped: values[1] is read as x and values[0] as y. A rotation is picked
			// only when gravity lies mostly along one axis. For example, values[0]=9.0 and
			// values[1]=0.4 give y=9.0 > 3.33 with x inside ±1.5, so the canvas turns to 90. Mixed
			// readings such as 2.5 on both axes match no branch and keep the current rotation. The
			// 180 case needs x below -3.77 rather than -3.33.
			float x = sensorEvent.values[1];
			float y = sensorEvent.values[0];
			
			if(y > 3.33 && x < 1.5 && x > -1.5)
			{
				if(myPageView.getThread().getRotationOfCanvas() != 90.0f)
				{
					myPageView.getThread().setRotationOfCanvas(90.0f);
				}
			}
			else if(y < -3.33 && x < 1.5 && x > -1.5)
			{
				if(myPageView.getThread().getRotationOfCanvas() != 270.0f)
				{
					myPageView.getThread().setRotationOfCanvas(270.0f);
				}
			}
			else if(x < -3.77 && y < 1.5 && y > -1.5)
			{
				if(myPageView.getThread().getRotationOfCanvas() != 180.0f)
				{
					myPageView.getThread().setRotationOfCanvas(180.0f);
				}
			}
			else if(x > 3.33 && y < 1.5 && y > -1.5)
			{
				if(myPageView.getThread().getRotationOfCanvas() != 0.0f)
				{
					myPageView.getThread().setRotationOfCanvas(0.0f);
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	
	@Override
	protected void onStop(){
		// onPause has already run by now, so this call returns at once on the
		// _everythingStoppedCalled guard.
		super.onStop();
		handleEveryThingStop();
		Log.v(getClass().getName(), "On Stop Called");
	}

	@Override
	protected void onPause(){
		super.onPause();
		handleEveryThingStop();	
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.v(getClass().getName(), "onSaveState Called");
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		Log.v(getClass().getName(), "On Restart Called!!!!!!!!!!!!!");
	}

	@Override
	protected void onResume(){
		super.onResume();
		// pseudoOnCreate must run first so that myPageView exists again before
		// handleOnResumeRestart calls its thread.
		pseudoOnCreate();
		handleOnResumeRestart();
	}
	
	public void handleOnResumeRestart()
	{
		Log.v("TEST", "handle resume restart called");
			_everythingStoppedCalled = false;
			if (mWakeLock == null)
			 {
			     PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			     mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
			     mWakeLock.acquire();
			 }
			// pseudoOnCreate leaves the flag false after a teardown, so the restore happens here
			// once per stop; after a fresh onCreate it is skipped.
			if(!_everythingWasRestored)
			{
				_everythingWasRestored = true;
				myPageView.getThread().tryRestoreGameState();
			}
	}
	
	protected void handleEveryThingStop()
	{
		if(!_everythingStoppedCalled)
		{
			_everythingWasRestored = false;
			Log.v("THREAD", "EVERYTHING STOPPED!");
			_everythingStoppedCalled = true;
			if(mSensorManager != null)
			{
				mSensorManager.unregisterListener(this);
				mSensorManager = null;
			}
			// Preferences are saved while the thread is still running and before audio and
			// handlers are reset.
			myPageView.getThread().savePreferences();
			AudioHandler.getAudioInstance().stopAndResetAll();
			if(DefinitionHandler.getDefinitionHandler() != null)
				DefinitionHandler.getDefinitionHandler().clearDefinitionWords();
			if(StartHandler.getStartInstance() != null)
				StartHandler.clearStartHandler();
			if(QuizHandler.getQuizInstance() != null)
				QuizHandler.clearQuizHandler();
			if (mWakeLock != null)
			{
				mWakeLock.release();
				mWakeLock = null;
			}
			
			// The thread is marked unrestored, paused and stopped before the view is dropped, so
			// only pseudoOnCreate can give the activity a usable view again.
			myPageView.getThread().setGameWasRestored(false);
			myPageView.getThread().pause();
			myPageView.stopThread();
			myPageView = null;
			
			System.gc();
			finish();
		}
	}
}
