package com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves bitmaps into the public Pictures folder or over a file, and makes scaled copies.
 */
public final class BitmapUtils {

	/**
	 * Writes the bitmap as Pictures/folder/name+ext, creating the folder when missing, and returns
	 * its path.
	 */
	public static String saveBitmapToFolder(Bitmap bitmap, String folder, String name, Context context, String ext, Bitmap.CompressFormat format) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + folder);
		// The result is not checked; mkdirs also returns false when the folder already exists.
		dir.mkdirs();
		File file = new File(dir, name + ext);
		write(bitmap, file, format);
		return file.getAbsolutePath();
	}

	/**
	 * Writes the bitmap over the file at path, as PNG when the name ends in .png and as JPEG
	 * otherwise.
	 */
	public static void saveBitmapToPath(Context context, Bitmap bitmap, String path) {
		// Lower-cased first, so ".PNG" also writes PNG.
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		write(bitmap, new File(path), format);
	}

	/**
	 * A 120 by 120 centred copy, the cell size of the editor's thumbnail builders.
	 */
	public static Bitmap createThumbnail(Bitmap bitmap) {
		// extractThumbnail scales and crops to the centre, so the aspect ratio is kept.
		return ThumbnailUtils.extractThumbnail(bitmap, 120, 120);
	}

	public static Bitmap loadScaledResource(Context context, int resId, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		// Stretched to exactly width by height, whatever the resource's aspect ratio.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	private static void write(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// Quality 100; PNG ignores the quality value.
				bitmap.compress(format, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// A failed write is only logged; callers get no signal, and saveBitmapToFolder still
			// returns the path.
			e.printStackTrace();
		}
	}
}
