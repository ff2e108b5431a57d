package com.misafen.MysticMaggieLite;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import device.ShadowDisplaySurface;

/**
 * Runs AppBase as Robolectric builds it and gives it input as the device does. Frames are drawn by
 * the page thread's onDraw, one every 175 ms of the main looper's time, as the thread paces them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	ActivityController<AppBase> controller;
	AppBase app;
	PageView.MySurfaceViewThread thread;
	/**
	 * 320 by 480, the canvas size before zooming.
	 */
	final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
	final Context context = RuntimeEnvironment.getApplication();
	private final SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	/** A new process: the app's handlers are not made yet; the device has an accelerometer and plays every sound for 5 s. */
	@Before
	public void newProcess() {
		// The handlers sit in static fields; clearing them makes the next launch build them
		// afresh.
		AudioHandler.myAudioInstance = null;
		DefinitionHandler.myDefinitionInstance = null;
		// Every source reports a length of 5000 ms and takes 50 ms to prepare.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 50));
		shadowOf(sensors).addSensor(accelerometer);
	}

	/** Leaves the app where a test has not; a frame thread that a test left running is not waited for, as it may never stop. */
	@After
	public void leaveTheApp() {
		if (app != null && !app.isFinishing() && !thread.isAlive()) leave();
	}

	void launch() {
		// A test may launch more than once; the activity before is left first.
		leaveTheApp();
		// setup runs the activity through create, start and resume.
		controller = Robolectric.buildActivity(AppBase.class).setup();
		app = controller.get();
		// Each launch gives a new view and thread, so this field is stale after any relaunch.
		thread = app.myPageView.getThread();
	}

	/** Builds AppBase and creates its surface, which starts the app's own frame thread. */
	void open() {
		launch();
		surface(true);
	}

	/** The display's surface is created or destroyed, as the device tells the view through its holder's callbacks. */
	void surface(boolean created) {
		SurfaceHolder holder = app.myPageView.getHolder();
		// The cast holds only under the ShadowDisplaySurface config, so only tests that set it may
		// call this.
		for (SurfaceHolder.Callback callback : ((ShadowDisplaySurface.Holder) holder).getCallbacks()) {
			if (created) callback.surfaceCreated(holder);
			else callback.surfaceDestroyed(holder);
		}
	}

	/** Lets the app run: its thread draws at its own pace while the main looper delivers the players' events. */
	void run(long millis) throws InterruptedException {
		// Each 100 ms step moves the looper on and also sleeps as long, so the app's own thread
		// gets the same time to draw.
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}

	/** A few seconds for the running app to answer, and more while a page still turns. */
	void runUntilSettled() throws InterruptedException {
		run(3000);
		// At most 20 more seconds, so a page that never settles still ends the wait.
		for (int i = 0; i < 20 && busy(); i++) {
			run(1000);
		}
	}

	/** Leaving the app: it saves its place and finishes. */
	void leave() {
		// Pause comes before stop, in the order the device calls them.
		controller.pause().stop();
	}

	SharedPreferences prefs() {
		return context.getSharedPreferences(PageView.MySurfaceViewThread.PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Progress as the app saves it on a story page; autoContinue is false once it was left from the intro. */
	void progress(int page, boolean autoContinue) {
		leaveTheApp();
		// commit writes at once, so the values are there when launch reads them; the quiz flag is
		// cleared so no quiz resumes.
		prefs().edit().putInt("MysticPageVar", page).putBoolean("MysticDataExists", true)
				.putBoolean("MysticAutoContinue", autoContinue).putBoolean("MysticQuizActive", false).commit();
	}

	/** Launches with that page saved, so the app goes on there. */
	void openOnPage(int page) {
		progress(page, true);
		launch();
		settle();
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) {
			// The looper is moved on before each frame, so the players' events due by then are
			// delivered first.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(175));
			thread.onDraw(canvas);
		}
	}

	/** Whether a page animation or a page turn is still under way. */
	boolean busy() {
		// Busy while currentAnimationFrameVar.x is no more than 8 past its y.
		return thread.ignoreNormalNav || thread.currentAnimationFrameVar.x <= thread.currentAnimationFrameVar.y + 8;
	}

	/** Draws frames until the page animation and the page turn are over. */
	void settle() {
		// Capped at 200 frames, 35 s of looper time, so a page that never settles fails the next
		// assertion instead of hanging.
		for (int i = 0; i < 200 && busy(); i++) {
			frames(1);
		}
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same, with no meta state.
		app.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Down and up at one point with no move between.
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		// A single move to the end point, so the whole distance comes in one step.
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	/** The options menu as the device shows it now. */
	RoboMenu menu() {
		RoboMenu menu = new RoboMenu(app);
		// Create then prepare, so each item's visibility matches the app's state now.
		app.onCreateOptionsMenu(menu);
		app.onPrepareOptionsMenu(menu);
		return menu;
	}

	MenuItem item(String title) {
		RoboMenu menu = menu();
		for (int i = 0; i < menu.size(); i++) {
			// Hidden items are skipped, so a hidden title comes back as null.
			if (menu.getItem(i).isVisible() && title.contentEquals(menu.getItem(i).getTitle())) return menu.getItem(i);
		}
		return null;
	}

	boolean choose(String title) {
		MenuItem item = item(title);
		// Fails with the title as its message when no visible item has it.
		assertNotNull(title, item);
		return app.onOptionsItemSelected(item);
	}

	/** An accelerometer reading: values[0] = x, values[1] = y. */
	void tilt(float x, float y) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {x, y, 9.8f}).build());
	}

	AudioHandler audio() {
		return AudioHandler.getAudioInstance();
	}

	static int res(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	int drawable(String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/** The sound a player was opened with: an effect's resource name, or the streamed file's name. */
	static String sound(MediaPlayer player) {
		if (player == null) return null;
		int id = shadowOf(player).getSourceResId();
		// Effects are opened by resource id and streamed tracks by URI, whose last segment is the
		// file name.
		return id != 0 ? RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id)
				: shadowOf(player).getSourceUri().getLastPathSegment();
	}
}
