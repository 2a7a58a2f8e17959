/*
 * Builds one table row of 40 clickable thumbnails, each showing the source bitmap rendered through
 * createEffectFilter at the index that equals the view's id. The constructor does all the work: it
 * creates one GPUImage shared by every task and a spinner dialog, then calls buildThumbnails. That
 * method starts one AsyncTask per index, and the tasks count themselves in pendingTasks so the
 * dialog closes after the last result is shown.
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

public final class ThumbnailGridBuilder {
	Context context;
	TableLayout container;
	GPUImage gpuImage;
	Bitmap sourceBitmap;
	View.OnClickListener clickListener;
	int thumbWidth;
	int thumbHeight;

	final class GridThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
		int filterIndex;
		ImageView imageView;

		private GridThumbnailTask(final ImageView view, final int filterIndex) {
			this.imageView = view;
			this.filterIndex = filterIndex;
		}

		/**
		 * Runs off the UI thread. setFilter and the render must stay in this order, because both
		 * act on the single GPUImage held by the builder.
		 */
		protected final Bitmap doInBackground(final Void[] objects) {
			ThumbnailGridBuilder.this.gpuImage.setFilter(BlendFilterFactory.createEffectFilter(this.filterIndex));
			return ThumbnailGridBuilder.this.gpuImage.getBitmapWithFilterApplied(ThumbnailGridBuilder.this.sourceBitmap);
		}

		protected final void onPostExecute(final Bitmap bitmap) {
			this.imageView.setImageBitmap(bitmap);
			// The shared dialog closes when the last pending thumbnail is done.
			if (--pendingTasks == 0)
				progressDialog.cancel();
			super.onPostExecute(bitmap);
		}

		/**
		 * execute() calls this synchronously on the UI thread before returning, so the count is
		 * already raised by the time the loop in buildThumbnails moves on.
		 */
		protected final void onPreExecute() {
			pendingTasks++;
			progressDialog.show();
			super.onPreExecute();
		}
	}

	public ThumbnailGridBuilder(final Bitmap sourceBitmap, final TableLayout container,
			final Context context, final View.OnClickListener clickListener) {
		this.sourceBitmap = sourceBitmap;
		this.container = container;
		this.context = context;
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

	private void buildThumbnails() {
		this.progressDialog.show();
		final TableRow container = new TableRow(this.context);
		container.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

		// The bound 39 matches the last index that createEffectFilter handles. The id set below
		// lets the click listener recover the filter index through getId.
		for (int i = 0; i <= 39; i++) {
			final ImageView imageView = new ImageView(this.context);
			final GridThumbnailTask thumbnailTask = new GridThumbnailTask(imageView, i);

			thumbnailTask.execute();

			imageView.setId(i);
			imageView.setPadding(0, 15, 0, 0);
			imageView.setOnClickListener(this.clickListener);
			container.addView(imageView);

			// getLayoutParams is read only after addView, because a new ImageView has no layout
			// params until the TableRow gives it its default TableRow.LayoutParams.
			final TableRow.LayoutParams layoutParams = (TableRow.LayoutParams) imageView.getLayoutParams();
			layoutParams.setMargins(15, 0, 0, 0);
			imageView.setLayoutParams(layoutParams);
		}

		this.container.addView(container);
		// The tasks are only queued here; the dialog stays until the last of them is done.
		if (pendingTasks == 0)
			progressDialog.dismiss();
	}

	ProgressDialog progressDialog;
	int pendingTasks;

}
