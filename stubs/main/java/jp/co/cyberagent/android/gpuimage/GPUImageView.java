// Stand-in for the GPUImage renderer (not rebuilt: no shaders run here).
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows a picture through a filter; here the picture is shown as it is.
 */
public class GPUImageView extends ImageView {

	/** Told the path of a picture GPUImageView has saved. */
	public interface OnPictureSavedListener {
		void onPictureSaved(String path);
	}

	private Bitmap image;
	private GPUImageFilter filter;

	public GPUImageView(Context context) {
		super(context);
	}

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		image = bitmap;
		setImageBitmap(bitmap);
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
		requestRender();
	}

	public void requestRender() {
		invalidate();
	}

	/**
	 * Saves the shown picture as Pictures/folder/name.jpg and tells the listener its path.
	 */
	public void saveToPictures(String folder, String name, Context context, String message, OnPictureSavedListener listener) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + folder);
		dir.mkdirs();
		File file = new File(dir, name + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				getBitmapWithFilterApplied().compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		listener.onPictureSaved(file.getAbsolutePath());
	}

	private Bitmap getBitmapWithFilterApplied() {
		GPUImage gpuImage = new GPUImage(getContext());
		gpuImage.setFilter(filter);
		return gpuImage.getBitmapWithFilterApplied(image);
	}
}
