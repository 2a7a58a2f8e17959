package com.garlazo.mirror.funny.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import twitterapi.TwitterStandIn;

/**
 * Starts the app in its host, Robolectric, as Android would: the manifest's launcher activity
 * first, then each activity the app asks for, with time running frame by frame. After the splash
 * it prints what is on screen and saves a picture of it as target/start-screen.png.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/**
	 * Simulated milliseconds the run lasts. It must outlast the splash, or the report shows the
	 * splash instead of the screen after it.
	 */
	private static final long RUN_MILLIS = 7000;

	@Test
	public void start() throws Exception {
		TwitterStandIn twitter = TwitterStandIn.start("Funny Mirror");
		try {
			Application app = RuntimeEnvironment.getApplication();
			// This names the manifest's launcher activity, so the run starts where a device would.
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// Frames come as the clock moves, so the gallery's endless banner lets the run go on.
			ShadowChoreographer.setPaused(true);
			Activity shown = start(launch);
			// Each pass moves the clock by one frame delay. With a 15 ms delay, a 7000 ms run
			// makes 467 passes (t = 0, 15, ..., 6990).
			for (long t = 0; t < RUN_MILLIS; t += ShadowChoreographer.getFrameDelay().toMillis()) {
				shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
				// At most one newly started activity is taken per frame. It becomes the one
				// reported; the one it replaced is not torn down here.
				Intent next = shadowOf(app).getNextStartedActivity();
				if (next != null)
					shown = start(next);
			}
			report(shown);
		} finally {
			twitter.stop();
		}
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		// The intent must name a component. An intent with only an action has a null component and
		// throws here.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and visible, so its layout and
		// posted work exist before the next frame.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void report(Activity shown) throws Exception {
		System.out.println("On screen: " + shown.getClass().getSimpleName());
		View filter = shown.findViewById(R.id.filtertext);
		if (filter != null)
			System.out.println("Filter: " + ((TextView) filter).getText());
		// Only the first row of the table is counted. An empty table prints no thumbnail line.
		ViewGroup thumbnails = (ViewGroup) shown.findViewById(R.id.tablelayout);
		if (thumbnails != null && thumbnails.getChildCount() > 0)
			System.out.println("Thumbnails: " + ((ViewGroup) thumbnails.getChildAt(0)).getChildCount());
		View screen = shown.getWindow().getDecorView();
		// The decor view's laid-out size. createBitmap throws if either side is zero.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, so the run must start where target
		// exists.
		FileOutputStream out = new FileOutputStream("target/start-screen.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen saved: target/start-screen.png");
	}
}
