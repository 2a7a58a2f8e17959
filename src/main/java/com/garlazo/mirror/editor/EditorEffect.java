/*
 * Shows the picture passed under "editor_image_path" in a GPUImageView, lets the user pick an
 * effect from a grid of thumbnails and tune it with a seek bar, then saves the rendered result and
 * hands its path back. onCreate decodes the image, scales it down to the screen if needed, sizes
 * the view to match and builds the thumbnail grid. A thumbnail click asks BlendFilterFactory for a
 * filter by the view's id, installs it and wraps it in a FilterAdjuster, which the seek bar then
 * drives. Done saves through the view and onPictureSaved returns RESULT_OK with the path; any
 * other button cancels.
 */
package com.garlazo.mirror.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;

import com.garlazo.mirror.funny.camera.R;
import com.utils.BitmapDecoder;
import com.utils.BitmapUtils;
import com.utils.ScreenUtils;
import com.utils.filters.FilterAdjuster;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class EditorEffect extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, GPUImageView.OnPictureSavedListener {
	GPUImageView imageView;
	TableLayout effectTable;
	Context context;
	SeekBar adjuster;
	ImageButton backButton;
	ImageButton doneButton;
	/**
	 * Small copy of scaledBitmap, used only as the source of the thumbnail grid.
	 */
	Bitmap filteredBitmap;
	/**
	 * The screen-fitted image that imageView shows and filters.
	 */
	Bitmap scaledBitmap;
	/**
	 * Null until a thumbnail yields a filter, and rebuilt for each new filter, so the seek bar
	 * always adjusts the one on screen.
	 */
	private FilterAdjuster brightnessFilter;
	GPUImageFilter filter;
	String imagePath;
	/**
	 * The thumbnail now highlighted, kept so its background can be reset when another one is
	 * picked.
	 */
	View selectedView;

	View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public final void onClick(View v) {
			if (selectedView != null)
				selectedView
						.setBackgroundResource(R.drawable.editor_gallery_icon_deselector);
			selectedView = v;
			selectedView
					.setBackgroundResource(R.drawable.editor_gallery_icon_selector);

			// The clicked view's id selects the effect. When the factory returns null, the
			// previous filter and adjuster stay in place, but the highlight has already moved to
			// the new thumbnail.
			GPUImageFilter newFilter = BlendFilterFactory.createEffectFilter(v.getId());
			if (newFilter != null) {
				filter = newFilter;
				imageView.setFilter(filter);
				brightnessFilter = new FilterAdjuster(filter);
			}
			Log.e("effect applied", "" + v.getId());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editor_effect_act);
		context = this;
		effectTable = (TableLayout) findViewById(R.id.tablelayout);
		imageView = (GPUImageView) findViewById(R.id.editor_effect_imageview);
		backButton = (ImageButton) findViewById(R.id.editor_back);
		doneButton = (ImageButton) findViewById(R.id.editor_done);
		adjuster = (SeekBar) findViewById(R.id.editor_adjuster);

		backButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		adjuster.setOnSeekBarChangeListener(this);

		imagePath = getIntent().getExtras().getString("editor_image_path");
		Bitmap bitmap = BitmapDecoder.decodeFile(imagePath, 350, 400);

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int screenX = ScreenUtils.getScreenWidth(context);
		int screenY = ScreenUtils.getScreenHeight(context);

		// shrink the bitmap so it fits on the screen
		if (w > screenX) {
			// Only one side is checked: the width first, and the height only if the width fits.
			// The same ratio goes to both axes to keep the shape; for example, a 400x300 bitmap on
			// a 320-wide screen gets ratio 0.8 and becomes 320x240.
			float ratio = (float) screenX / (float) w;
			Matrix matrix = new Matrix();
			matrix.postScale(ratio, ratio);
			bitmap = Bitmap
					.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		} else if (h > screenY) {
			float ratio = (float) screenY / (float) h;
			Matrix matrix = new Matrix();
			matrix.postScale(ratio, ratio);
			bitmap = Bitmap
					.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		}

		scaledBitmap = bitmap;
		filteredBitmap = BitmapUtils.createThumbnail(scaledBitmap);

		/**** measurements ****/
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		// The view is sized to the bitmap's exact pixel size and centred, so the picture is drawn
		// unscaled in the middle of the layout.
		params.width = scaledBitmap.getWidth();
		params.height = scaledBitmap.getHeight();
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageView.setLayoutParams(params);
		imageView.setImage(scaledBitmap);
		// The builder instance is not stored. The table and itemClickListener are passed so that
		// the grid it fills reports thumbnail clicks to the listener above.
		new ThumbnailGridBuilder(filteredBitmap, effectTable, this,
				itemClickListener);
	}

	@Override
	public void onClick(View v) {
		// Only the done id saves; the back button, or any other id, takes the cancel branch. The
		// saved result comes back through onPictureSaved, because this activity is passed as the
		// listener.
		if (R.id.editor_back != v.getId() && R.id.editor_done == v.getId()) {
			imageView.saveToPictures(getString(R.string.editor_temp_folder), "temp",
					this, "applying effect..", this);
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public final void onPictureSaved(String savedPath) {
		// The caller reads "returned_path" and loads that file as its new working image.
		Intent intent = new Intent();
		intent.putExtra("returned_path", "" + savedPath);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Before any effect is picked there is no adjuster, so moving the bar only triggers a
		// redraw.
		if (brightnessFilter != null)
			brightnessFilter.adjust(progress);
		imageView.requestRender();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
