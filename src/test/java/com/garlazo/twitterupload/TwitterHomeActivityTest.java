/*
 * Tests Twitter sign-in, tweeting the photo and sign-out on TwitterHomeActivity, opened from the
 * viewer's Twitter button. A TwitterStandIn api is started per test with the name "Ada Lovelace"
 * and stopped afterwards. This work runs on real threads, so await sleeps and idles the main
 * looper until its condition holds. signIn plays the browser: api.authorize turns the
 * authorization URL into the callback URL. It checks that the callback resolves to the activity,
 * then delivers it through newIntent. The second test checks that the sign-in outlives a destroyed
 * screen and ends only at sign-out.
 */
package com.garlazo.twitterupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlazo.mirror.TestPhotos;
import com.garlazo.mirror.funny.camera.PreviewImages;
import com.garlazo.mirror.funny.camera.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import twitterapi.TwitterStandIn;

@RunWith(RobolectricTestRunner.class)
public class TwitterHomeActivityTest {
	private TwitterStandIn api;
	private String photo;

	@Before
	public void startApi() throws Exception {
		// A fresh api per test, so posts() holds only this test's tweets.
		api = TwitterStandIn.start("Ada Lovelace");
		// The photo is 64x48, and its width of 64 is later checked on the share view.
		photo = TestPhotos.write(TestPhotos.folder(RuntimeEnvironment.getApplication()), "shot.jpg", 64, 48, 0x33aa55);
	}

	@After
	public void stopApi() {
		api.stop();
	}

	/** The viewer on the photo, its Twitter button clicked, the screen it asked for started. */
	private ActivityController<TwitterHomeActivity> openFromViewer() {
		Intent viewer = new Intent(RuntimeEnvironment.getApplication(), PreviewImages.class)
				.putExtra("isCounter", true).putExtra("pos", photo);
		PreviewImages preview = Robolectric.buildActivity(PreviewImages.class, viewer).setup().get();
		preview.findViewById(R.id.twi_share).performClick();
		// The viewer uses a plain start rather than for-result, hence getNextStartedActivity.
		Intent started = shadowOf(preview).getNextStartedActivity();
		return Robolectric.buildActivity(TwitterHomeActivity.class, started).setup();
	}

	/** Lets the background work and what it posts to the main thread run until done holds. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// At most 1000 rounds of a 10 ms sleep plus idle, about ten seconds. The final assert
		// fails the test if done never held.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Sign in: the browser follows the authorisation page, its callback comes back to the screen. */
	private TwitterHomeActivity signIn(ActivityController<TwitterHomeActivity> screen) throws Exception {
		TwitterHomeActivity activity = screen.get();
		activity.findViewById(R.id.twitter_login).performClick();
		// The browser intent appears only after work off the main thread, so the test waits until
		// a start is recorded.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(api.authorize(browser.getDataString())));
		// resolveActivity confirms the manifest routes the callback URL back to
		// TwitterHomeActivity.
		assertEquals(TwitterHomeActivity.class.getName(),
				activity.getPackageManager().resolveActivity(callback, 0).activityInfo.name);
		// The callback goes to the running instance as a new intent, and no new activity is built.
		screen.newIntent(callback);
		await(() -> activity.findViewById(R.id.after_sign_view).getVisibility() == View.VISIBLE);
		return activity;
	}

	private static String userName(TwitterHomeActivity activity) {
		return ((TextView) activity.findViewById(R.id.twitter_user_name)).getText().toString();
	}

	@Test
	public void signsInTweetsThePhotoWithItsCaptionAndSignsOut() throws Exception {
		TwitterHomeActivity activity = signIn(openFromViewer());
		assertEquals("Ada Lovelace", userName(activity));
		assertEquals(48, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.user_image)).getDrawable())
				.getBitmap().getWidth());
		// The share view shows the photo at its full width of 64.
		assertEquals(64, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.twi_share_view)).getDrawable())
				.getBitmap().getWidth());
		assertEquals(View.GONE, activity.findViewById(R.id.twitter_login).getVisibility());

		((EditText) activity.findViewById(R.id.image_caption)).setText("Me, in the funny mirror");
		activity.findViewById(R.id.share_btn).performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Photo shared on Twitter", ShadowToast.getTextOfLatestToast());
		assertEquals(1, api.posts().size());
		assertEquals("Me, in the funny mirror", api.posts().get(0).status);
		// The media bytes equal the file's bytes, so the photo was uploaded unchanged.
		assertArrayEquals(Files.readAllBytes(Paths.get(photo)), api.posts().get(0).media);

		activity.findViewById(R.id.logout).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.twitter_login).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.after_sign_view).getVisibility());
	}

	@Test
	public void keepsTheSignInAcrossARestartUntilSignOut() throws Exception {
		ActivityController<TwitterHomeActivity> first = openFromViewer();
		signIn(first);
		// The first screen is fully destroyed, so any sign-in seen next must have been kept
		// outside it.
		first.pause().stop().destroy();

		TwitterHomeActivity again = openFromViewer().get();
		await(() -> again.findViewById(R.id.after_sign_view).getVisibility() == View.VISIBLE);
		assertEquals("Ada Lovelace", userName(again));
		// No browser was started, so the kept sign-in was reused.
		assertNull(shadowOf(again).getNextStartedActivity());
		again.findViewById(R.id.logout).performClick();

		TwitterHomeActivity signedOut = openFromViewer().get();
		shadowOf(Looper.getMainLooper()).idle();
		// After sign-out, a new screen offers login again and hides the signed-in view.
		assertEquals(View.VISIBLE, signedOut.findViewById(R.id.twitter_login).getVisibility());
		assertEquals(View.GONE, signedOut.findViewById(R.id.after_sign_view).getVisibility());
	}
}
