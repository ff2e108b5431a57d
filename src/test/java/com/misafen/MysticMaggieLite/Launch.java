package com.misafen.MysticMaggieLite;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import device.ShadowDisplaySurface;

/**
 * Starts the app as a device would, under Robolectric, with its own frame thread drawing on the
 * display stand-in, and plays the words of -Dinput in turn, separated by ';': "X,Y" a tap,
 * "X1,Y1>X2,Y2" a drag, "menu:TITLE", "back", "tilt:X,Y", "ball:X,Y", "wait:N" and "relaunch".
 * After each word it prints the page shown and what is open and playing, and writes the frame to
 * target/screen-N.png. Run with: mvn -q test -Dtest=Launch -Dinput="60,170;260,430"
 */
@Config(shadows = ShadowDisplaySurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTestBase {

	@Test
	public void run() throws Exception {
		open();
		report("launch", 0);
		// With no input the app is only launched and reported once.
		String[] words = System.getProperty("input", "").split(";");
		for (int n = 0; n < words.length; n++) {
			String word = words[n].trim();
			if (word.isEmpty()) continue;
			play(word);
			report(word, n + 1);
		}
		leave();
	}

	private void play(String word) throws InterruptedException {
		// Split at the first colon only, so a menu title may hold a colon.
		String[] part = word.split(":", 2);
		switch (part[0]) {
		case "menu":
			MenuItem item = item(part[1]);
			// A title that is absent or hidden is passed over.
			if (item != null) app.onOptionsItemSelected(item);
			break;
		case "back":
			app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			app.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "tilt":
			float[] xy = numbers(part[1]);
			tilt(xy[0], xy[1]);
			break;
		case "ball":
			float[] move = numbers(part[1]);
			app.onTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, move[0], move[1], 0));
			break;
		case "wait":
			// N is in seconds; wait returns before the settling below, so it lasts exactly that
			// long.
			run(Long.parseLong(part[1]) * 1000);
			return;
		case "relaunch":
			leave();
			open();
			break;
		default:
			// With several '>' only the first and last points are used.
			String[] ends = word.split(">");
			float[] from = numbers(ends[0]);
			float[] to = numbers(ends[ends.length - 1]);
			if (ends.length > 1) drag(from[0], from[1], to[0], to[1]);
			else tap(from[0], from[1]);
		}
		// Every other word gives the app at least 3 s before the report.
		runUntilSettled();
	}

	private static float[] numbers(String pair) {
		String[] xy = pair.split(",");
		return new float[] {Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim())};
	}

	private void report(String word, int n) throws Exception {
		// Only players that are playing are listed.
		String playing = name(audio().primaryPlayingSound) + name(audio().definitionSound) + name(audio().animationSoundEffect);
		System.out.println(word + " -> page " + thread.getCurrentPageInd() + ", rotation " + thread.getRotationOfCanvas()
				+ ", definition " + (DefinitionHandler.getDefinitionHandler().isActive() ? "open" : "closed")
				+ ", start pop-up " + (StartHandler.getStartInstance() != null ? "open" : "closed")
				+ ", quiz " + (QuizHandler.getQuizInstance() != null ? "open" : "closed")
				+ ", playing:" + (playing.isEmpty() ? " nothing" : playing));
		ShadowDisplaySurface.Holder holder = (ShadowDisplaySurface.Holder) app.myPageView.getHolder();
		Bitmap frame;
		// The copy is made holding the holder's monitor, so nothing else locking it can change the
		// bitmap mid-copy.
		synchronized (holder) {
			frame = holder.screen.copy(Bitmap.Config.ARGB_8888, false);
		}
		// The target directory must exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/screen-" + n + ".png")) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static String name(MediaPlayer player) {
		return player != null && player.isPlaying() ? " " + sound(player) : "";
	}
}
