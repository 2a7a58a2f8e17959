// Stand-in for the GPUImage renderer (not rebuilt: no shaders run here).
package jp.co.cyberagent.android.gpuimage;

/**
 * A filter of the stand-in renderer: it keeps what it is given and draws nothing itself.
 */
public class GPUImageFilter {
	private int percentage;

	/** Set by FilterAdjuster from a seek bar, 0..100. */
	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}
}
