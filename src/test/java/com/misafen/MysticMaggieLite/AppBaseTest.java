package com.misafen.MysticMaggieLite;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AppBaseTest {
	@Test
	public void launchShowsTheIntro() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 10));
		AppBase app = Robolectric.buildActivity(AppBase.class).setup().get();
		PageView.MySurfaceViewThread thread = app.myPageView.getThread();
		thread.onDraw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
		assertEquals(0, thread.getCurrentPageInd());
	}
}
