// Stand-in for the GPUImage renderer (not rebuilt: no shaders run here).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * A filter with a second input picture, the overlay of a blend.
 */
public class GPUImageTwoInputFilter extends GPUImageFilter {
	private Bitmap bitmap;

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
