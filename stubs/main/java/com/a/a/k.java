// Stand-in for the URL image loader library (not rebuilt): loads file: and http: URLs.
package com.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class k {

	/**
	 * Loads the URL's image off the main thread and shows it in the view. The view remembers the
	 * URL in its tag, so a recycled view shows only the image last asked for.
	 */
	public static void a(final ImageView view, final String url) {
		view.setTag(url);
		view.setImageDrawable(null);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					InputStream in = new URL(url).openStream();
					try {
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (IOException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null && url.equals(view.getTag())) {
					view.setImageBitmap(bitmap);
				}
			}
		}.execute();
	}
}
