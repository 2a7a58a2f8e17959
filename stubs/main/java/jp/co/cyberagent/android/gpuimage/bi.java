// Stand-in for the GPUImage renderer (not rebuilt: no shaders run here).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class bi extends GPUImageFilter {
	public bi(PointF center, float[] color) {
	}
}
