/*
 * Fills a caller-supplied TableRow with one clickable thumbnail per drawable in
 * BlendFilterFactory's current set, then adds the row to the container. Each thumbnail renders the
 * source bitmap through createBlendFilter, using the static blendMode and the thumbnail's index.
 * The work runs in one AsyncTask per thumbnail, all sharing a single GPUImage. The tasks show the
 * shared dialog as they start and close it when pendingTasks drops back to zero.
 */
package com.garlazo.mirror.editor;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public final class ThumbnailRowBuilder {
	Context context;
	TableLayout container;
	TableRow row;
	GPUImage gpuImage;
	Bitmap sourceBitmap;
	View.OnClickListener clickListener;
	int thumbWidth;
	int thumbHeight;

	ProgressDialog progressDialog;
	int pendingTasks;

	final class RowThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
		int filterIndex;
		ImageView imageView;

		private RowThumbnailTask(final ImageView view, final int filterIndex) {
			this.imageView = view;
			this.filterIndex = filterIndex;
		}

		@Override
		protected final Bitmap doInBackground(final Void[] objects) {
			ThumbnailRowBuilder.this.gpuImage
					.setFilter(BlendFilterFactory.createBlendFilter(
							ThumbnailRowBuilder.this.context,
							BlendFilterFactory.blendMode, this.filterIndex));
			return ThumbnailRowBuilder.this.gpuImage.getBitmapWithFilterApplied(ThumbnailRowBuilder.this.sourceBitmap);
		}

		protected final void onPostExecute(final Bitmap bitmap) {
			this.imageView.setImageBitmap(bitmap);
			// The shared dialog closes when the last pending thumbnail is done.
			if (--pendingTasks == 0)
				progressDialog.cancel();
			super.onPostExecute(bitmap);
		}

		protected final void onPreExecute() {
			pendingTasks++;
			progressDialog.show();
			super.onPreExecute();
		}
	}

	public ThumbnailRowBuilder(final Bitmap sourceBitmap,
			final TableLayout container, final TableRow row,
			final Context context, final View.OnClickListener clickListener) {
		this.sourceBitmap = sourceBitmap;
		this.container = container;
		this.context = context;
		this.row = row;
		this.thumbWidth = 120;
		this.thumbHeight = 120;
		this.clickListener = clickListener;
		this.gpuImage = new GPUImage(context);

		this.progressDialog = new ProgressDialog(context);
		this.progressDialog.setProgress(0);
		this.progressDialog.setIndeterminate(false);
		this.progressDialog.setMax(100);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setMessage("please wait for a moment...");

		this.buildThumbnails();
	}

	/**
	 * Unlike the grid builder, this method never shows the dialog itself; the first task's
	 * onPreExecute shows it.
	 */
	private void buildThumbnails() {
		final TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		this.row.setLayoutParams(params);

		// The bound is read on each pass. With screen selected at startup it is 12, so ids 0 to 11
		// are created, matching the indexes into currentDrawables.
		for (int i = 0; i < BlendFilterFactory.getDrawableCount(); i++) {
			final ImageView imageView = new ImageView(context);
			imageView.setPadding(0, 15, 0, 0);

			final RowThumbnailTask thumbnailTask = new RowThumbnailTask(imageView, i);

			thumbnailTask.execute();

			imageView.setId(i);
			imageView.setOnClickListener(clickListener);
			this.row.addView(imageView);

			// Valid only after the addView above, which gives the ImageView its
			// TableRow.LayoutParams.
			final TableRow.LayoutParams layoutParams = (TableRow.LayoutParams) imageView.getLayoutParams();

			layoutParams.setMargins(15, 0, 0, 0);
			imageView.setLayoutParams(layoutParams);
		}

		this.container.addView(this.row);
	}
}
