// Stand-in for the GPUImage renderer (not rebuilt: no shaders run here).
package jp.co.cyberagent.android.gpuimage;

public class aw extends GPUImageFilter {
	public aw(float value) {
	}
}
