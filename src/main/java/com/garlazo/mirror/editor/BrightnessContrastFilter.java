// SKELETON: to be replaced in full (issue #5)
package com.garlazo.mirror.editor;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;

public final class BrightnessContrastFilter {
	public static ColorFilter createColorFilter(int brightness, int contrast) { return null; }
	public static Bitmap applyBrightnessContrast(Bitmap bitmap, int brightness, int contrast) { return bitmap; }
}
