package com.garlazo.mirror.utils;

import android.content.Context;

public final class DisplayUtils {

	/**
	 * Converts density-independent pixels to whole screen pixels, e.g. 100 dp is 150 px on a
	 * 1.5 density screen.
	 */
	public static int dpToPx(float dp, Context context) {
		// Rounds to the nearest pixel, so 1 dp on a 0.75 density screen is 1 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
