// Stand-in for the GPUImage renderer (not rebuilt: no shaders run here).
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

/**
 * Renders pictures and the camera preview through a filter. Without shaders the filtered picture
 * is a copy of the source, and the preview is the camera's own.
 */
public class GPUImage {
	private final Context context;
	private GPUImageFilter filter;
	private GLSurfaceView surfaceView;

	public GPUImage(Context context) {
		this.context = context;
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
	}

	public void setGLSurfaceView(GLSurfaceView view) {
		this.surfaceView = view;
	}

	/**
	 * Starts the camera's preview; the rotation and flips are what the shaders would apply.
	 */
	public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
		camera.startPreview();
	}

	public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
		return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}
}
