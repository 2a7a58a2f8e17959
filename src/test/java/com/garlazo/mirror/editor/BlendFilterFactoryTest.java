/*
 * Checks BlendFilterFactory's static selection. selectDrawables maps each mode code to one
 * drawable-id array and stores it as currentDrawables. createBlendFilter picks the filter class
 * from the mode it is given, but reads the overlay index in whichever set was selected last. That
 * selection is shared static state, so each test sets it before relying on it.
 */
package com.garlazo.mirror.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;

import com.garlazo.mirror.funny.camera.R;

import java.util.HashSet;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BlendFilterFactoryTest {

	@Test
	public void eachModeSelectsItsOwnOverlaySet() {
		// Mode codes pair by position with the sets and sizes below; for example, 1003 must select
		// lightenDrawables, which holds 10 entries.
		int[] modes = { 1001, 1002, 1003, 1004, 1005, 1006, 1007 };
		int[][] sets = { BlendFilterFactory.devideDrawables, BlendFilterFactory.hardlightDrawables,
				BlendFilterFactory.lightenDrawables, BlendFilterFactory.overlayDrawables,
				BlendFilterFactory.screenDrawables, BlendFilterFactory.softlightDrawables,
				BlendFilterFactory.multiplyDrawables };
		int[] counts = { 9, 10, 10, 8, 12, 11, 5 };
		for (int i = 0; i < modes.length; i++) {
			BlendFilterFactory.selectDrawables(modes[i]);
			assertSame(sets[i], BlendFilterFactory.currentDrawables);
			assertEquals(counts[i], BlendFilterFactory.getDrawableCount());
		}
		// A code outside 1001 to 1007 falls back to the multiply set.
		BlendFilterFactory.selectDrawables(999);
		assertSame(BlendFilterFactory.multiplyDrawables, BlendFilterFactory.currentDrawables);
	}

	@Test
	public void blendFilterReadsTheIndexInTheSelectedSet() {
		Context context = RuntimeEnvironment.getApplication();
		BlendFilterFactory.selectDrawables(BlendFilterFactory.LIGHTEN);
		Set<Integer> distinct = new HashSet<Integer>();
		for (int drawable : BlendFilterFactory.lightenDrawables)
			distinct.add(drawable);
		// With ten distinct ids, index 8 names exactly one drawable: editor_lighten9, since the
		// names count from 1 and the indexes from 0.
		assertEquals(10, distinct.size());
		GPUImageFilter filter = BlendFilterFactory.createBlendFilter(context, BlendFilterFactory.LIGHTEN, 8);
		assertTrue(filter instanceof GPUImageLightenBlendFilter);
		// Reads the filter's private bitmap field by reflection, to learn which resource the
		// overlay was decoded from.
		Bitmap overlay = ReflectionHelpers.getField(filter, "bitmap");
		assertEquals(R.drawable.editor_lighten9, shadowOf(overlay).getCreatedFromResId());
		// An unknown mode gives no filter at all.
		assertNull(BlendFilterFactory.createBlendFilter(context, 999, 0));

		BlendFilterFactory.selectDrawables(BlendFilterFactory.MULTIPLY);
		try {
			// The screen set has 12 overlays, but the index is read in the selected multiply set
			// of 5, so 11 is out of range.
			BlendFilterFactory.createBlendFilter(context, BlendFilterFactory.SCREEN, 11);
			fail("index 11 is past the multiply set");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}
}
