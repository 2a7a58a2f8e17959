package com.garlazo.mirror.editor;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Brightness and contrast from the editor's seek bar, 0..100 each, 50 leaving the picture as it
 * is. Every colour channel becomes scale * value + offset: contrast stretches the channel around
 * its middle (128), brightness adds up to 100 levels either way. The live preview and the saved
 * pixels use the same two numbers.
 */
public final class BrightnessContrastFilter {

	/** Contrast 0 flattens to grey, 50 keeps, 100 doubles the distance from the middle. */
	private static float scale(int contrast) {
		// Contrast is the bar value over 50, so 25 gives 0.5 and 75 gives 1.5.
		return contrast / 50f;
	}

	/**
	 * Keeps 128 fixed under any contrast, then shifts by 2 levels per bar step from 50. With
	 * contrast 75 and brightness 60, s = 1.5 and t = -64 + 20 = -44, so 128 becomes 148 and 200
	 * becomes 256, which channel() clamps to 255.
	 */
	private static float offset(int brightness, int contrast) {
		return 128f * (1f - scale(contrast)) + (brightness - 50) * 2f;
	}

	/** The change as a filter for an ImageView, so the preview costs no pixel work. */
	public static ColorFilter createColorFilter(int brightness, int contrast) {
		float s = scale(contrast);
		float t = offset(brightness, contrast);
		// The matrix offsets are in 0..255 channel units, the same as the pixel path, so the
		// preview matches the saved picture.
		return new ColorMatrixColorFilter(new ColorMatrix(new float[] {
				s, 0, 0, 0, t,
				0, s, 0, 0, t,
				0, 0, s, 0, t,
				0, 0, 0, 1, 0 }));
	}

	/** A new bitmap holding the change in its pixels; alpha is kept. */
	public static Bitmap applyBrightnessContrast(Bitmap bitmap, int brightness, int contrast) {
		float s = scale(contrast);
		float t = offset(brightness, contrast);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One int per pixel: a 4000 by 3000 picture takes 12 million ints here.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			// The alpha byte is copied as it is; the 0xff masks drop the sign bits that >> brings
			// down from the alpha byte.
			pixels[i] = (p & 0xff000000)
					| (channel((p >> 16) & 0xff, s, t) << 16)
					| (channel((p >> 8) & 0xff, s, t) << 8)
					| channel(p & 0xff, s, t);
		}
		// Always ARGB_8888, whatever the source bitmap's config.
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	private static int channel(int value, float s, float t) {
		return Math.max(0, Math.min(255, Math.round(s * value + t)));
	}
}
