// Stand-in for the GPUImage renderer's filter adjuster (not rebuilt: no shaders run here).
package com.utils.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Hands a seek bar's percentage to the filter it was made for.
 */
public class FilterAdjuster {
	private final GPUImageFilter filter;

	public FilterAdjuster(GPUImageFilter filter) {
		this.filter = filter;
	}

	public void adjust(int percentage) {
		filter.setPercentage(percentage);
	}
}
