/*
 * Checks that Robolectric boots the app with SampleApplication as its application object, and that
 * b.b_3 is true once it has started.
 */
package com.garlazo.mirror.funny.camera.fb;

import static org.junit.Assert.assertTrue;

import com.sromku.simple.fb.b.b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SampleApplicationTest {

	@Test
	public void appStartsWithSampleApplicationConfigured() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof SampleApplication);
		assertTrue(b.b_3);
	}
}
