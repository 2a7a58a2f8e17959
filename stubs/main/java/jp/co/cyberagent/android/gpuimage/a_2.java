// Stand-in for the GPUImage renderer (not rebuilt: no shaders run here).
package jp.co.cyberagent.android.gpuimage;

public class a_2 {

	/** Told the path of a picture GPUImageView has saved. */
	public interface d {
		void a(String path);
	}
}
