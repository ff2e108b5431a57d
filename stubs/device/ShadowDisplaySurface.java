/*
 * Stand-in for the device's display surface. Robolectric's own SurfaceView holder gives a null
 * Canvas from lockCanvas, so the app's frame thread would stop at its first frame; this shadow's
 * holder gives a Canvas over a 320x480 Bitmap instead, which the launcher writes out as frames.
 */
package device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowDisplaySurface extends ShadowSurfaceView {

	private final Holder holder = new Holder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** The display's holder: what the app draws between lockCanvas and unlockCanvasAndPost lands in screen. */
	public static class Holder extends FakeSurfaceHolder {
		public final Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);

		@Override
		public Canvas lockCanvas() {
			return new Canvas(screen);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			// The dirty rectangle is ignored here, unlike Android, which keeps pixels outside it
			// from the last frame.
			return lockCanvas();
		}
	}
}
