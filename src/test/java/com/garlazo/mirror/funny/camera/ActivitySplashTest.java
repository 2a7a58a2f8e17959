/*
 * Checks ActivitySplash's timing. After 3.1 s its splash view has an animation set. After a
 * further 3.1 s it has started New_My_Gallery and is finishing.
 */
package com.garlazo.mirror.funny.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {

	@Test
	public void splashSpinsThenOpensTheGalleryAndFinishes() {
		ActivitySplash splash = Robolectric.setupActivity(ActivitySplash.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertTrue(splash.splashView.getAnimation() != null);
		// The second 3.1 s gives the splash's later timed step time to open the gallery.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(New_My_Gallery.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
