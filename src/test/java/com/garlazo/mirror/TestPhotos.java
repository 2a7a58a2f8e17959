package com.garlazo.mirror;

import android.content.Context;
import android.os.Environment;

import com.garlazo.mirror.funny.camera.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Real picture files for the tests, written the way a device's camera or gallery would hold them. */
public final class TestPhotos {

	/** Pictures/folder_name, the app's photo folder, created. */
	public static File folder(Context context) {
		// The public Pictures directory plus the app's folder_name string: the folder the app
		// reads its photos from.
		File dir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES + "/" + context.getString(R.string.folder_name));
		// The result is ignored, because mkdirs returns false when the folder already exists.
		dir.mkdirs();
		return dir;
	}

	/** Writes a one-colour picture, PNG or JPEG by its name's extension, and returns its path. */
	public static String write(File dir, String name, int width, int height, int rgb) throws IOException {
		// TYPE_INT_RGB has no alpha, so the top byte of rgb is dropped and every picture is
		// opaque.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				image.setRGB(x, y, rgb);
		File file = new File(dir, name);
		// Any name not ending in .png, .jpeg included, is written as JPEG. JPEG is lossy, so
		// decoded pixels can differ slightly from rgb.
		ImageIO.write(image, name.endsWith(".png") ? "png" : "jpg", file);
		return file.getAbsolutePath();
	}
}
