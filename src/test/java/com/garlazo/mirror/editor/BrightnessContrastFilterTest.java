/*
 * Checks that BrightnessContrastFilter's two paths agree: the pixels written by
 * applyBrightnessContrast, and the ColorMatrixColorFilter that createColorFilter gives for the
 * preview. The test bitmap is 2x1, with one dark pixel and one light pixel. A setting of 50 for
 * both brightness and contrast is neutral: it gives the identity matrix and leaves the pixels
 * unchanged.
 */
package com.garlazo.mirror.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrightnessContrastFilterTest {
	static final int DARK = 0xff402010;
	static final int LIGHT = 0xffc0d0e0;

	@Test
	public void neutralSettingsChangeNothing() {
		Bitmap out = BrightnessContrastFilter.applyBrightnessContrast(picture(), 50, 50);
		assertEquals(DARK, out.getPixel(0, 0));
		assertEquals(LIGHT, out.getPixel(1, 0));
		assertEquals(new ColorMatrix(), matrix(50, 50));
	}

	@Test
	public void brighterAndMoreContrastAgreeInPreviewAndPixels() {
		Bitmap brighter = BrightnessContrastFilter.applyBrightnessContrast(picture(), 80, 50);
		// More brightness raises the dark pixel's blue channel.
		assertTrue((brighter.getPixel(0, 0) & 0xff) > (DARK & 0xff));
		Bitmap stronger = BrightnessContrastFilter.applyBrightnessContrast(picture(), 50, 80);
		// More contrast pushes the dark pixel darker and the light pixel lighter.
		assertTrue((stronger.getPixel(0, 0) & 0xff) < (DARK & 0xff));
		assertTrue((stronger.getPixel(1, 0) & 0xff) > (LIGHT & 0xff));
		assertPreviewMatches(brighter, matrix(80, 50));
		assertPreviewMatches(stronger, matrix(50, 80));
	}

	/** The preview's matrix, applied to the blue channel of both pixels, gives the saved values. */
	private static void assertPreviewMatches(Bitmap saved, ColorMatrix matrix) {
		float[] m = matrix.getArray();
		int[] in = { DARK, LIGHT };
		for (int x = 0; x < 2; x++) {
			// The blue row of the 4x5 matrix: m[12] scales blue and m[14] is its offset, rounded
			// and clamped to 0..255 like a stored channel. For example, the neutral matrix maps
			// DARK's blue of 16 to 1*16+0 = 16.
			int expected = Math.max(0, Math.min(255, Math.round(m[12] * (in[x] & 0xff) + m[14])));
			assertEquals(expected, saved.getPixel(x, 0) & 0xff);
		}
	}

	/**
	 * Pulls the preview's matrix out of the filter; the cast holds only while createColorFilter
	 * returns a ColorMatrixColorFilter.
	 */
	private static ColorMatrix matrix(int brightness, int contrast) {
		ColorMatrix matrix = new ColorMatrix();
		((ColorMatrixColorFilter) BrightnessContrastFilter.createColorFilter(brightness, contrast)).getColorMatrix(matrix);
		return matrix;
	}

	private static Bitmap picture() {
		Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(new int[] { DARK, LIGHT }, 0, 2, 0, 0, 2, 1);
		return bitmap;
	}
}
