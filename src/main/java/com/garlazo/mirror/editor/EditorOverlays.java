/*
 * Lets the user blend the picture passed under "editor_image_path" with overlay images. The user
 * first chooses a blend mode from a slide-in panel of text labels, then chooses an overlay from a
 * thumbnail row built for that mode. The chosen mode is kept in the static
 * BlendFilterFactory.blendMode, so the row builder, the filter factory and the highlight logic all
 * read the same value. Each mode click rebuilds the thumbnail row, and each thumbnail click builds
 * a blend filter from the context, the mode and the clicked view's id. Done saves the rendered
 * view and returns its path under "returned_path"; any other button cancels.
 */
package com.garlazo.mirror.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.garlazo.mirror.funny.camera.R;
import com.utils.BitmapDecoder;
import com.utils.BitmapUtils;
import com.utils.ScreenUtils;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class EditorOverlays extends Activity implements View.OnClickListener, GPUImageView.OnPictureSavedListener {
	GPUImageView overlayImage;
	Context context;
	/**
	 * The screen-fitted image shown in overlayImage and blended by the chosen filter.
	 */
	Bitmap previewBitmap;
	/**
	 * Thumbnail-sized copy of previewBitmap, reused each time the mode row is rebuilt.
	 */
	Bitmap filteredBitmap;
	String imagePath;
	ImageButton doneButton;
	ImageButton backButton;
	GPUImageFilter filter;
	TableLayout modeTable;
	TextView divideModeText;
	TextView screenModeText;
	TextView softLightModeText;
	TextView hardLightModeText;
	TextView lightenModeText;
	TextView overlayModeText;
	TextView multiplyModeText;
	ImageButton comeSlider;
	ImageButton goneSlider;
	LinearLayout modeLayout;
	/**
	 * The row of overlay thumbnails for the current mode, replaced on each rebuild.
	 */
	TableRow modeRow;
	/**
	 * False only until the first mode-panel click. It keeps the first rebuild in onCreate from
	 * removing a row that does not exist yet; after that, every rebuild removes the old row first.
	 */
	boolean modeChosen = false;
	/**
	 * Thumbnail now highlighted, kept so its background can be cleared when another one is chosen.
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

			// The filter depends on both the current blend mode and the clicked id, so the same
			// thumbnail position can give a different result after the mode changes. A null result
			// keeps the previous filter.
			GPUImageFilter newFilter = BlendFilterFactory
					.createBlendFilter(
							context,
							BlendFilterFactory.blendMode,
							v.getId());

			if (newFilter != null) {
				filter = newFilter;
				overlayImage.setFilter(filter);
				overlayImage.requestRender();
			}

			Log.e("array pos", "" + v.getId());
		}
	};
	/**
	 * One listener serves the seven mode labels and both slider buttons, told apart by view id.
	 * Every path ends by refreshing the label highlight.
	 */
	View.OnClickListener modeClickListener = new View.OnClickListener() {
		@Override
		public final void onClick(View v) {
			// Set even for slider clicks, so any later rebuild removes the existing row.
			modeChosen = true;
			if (v.getId() == R.id.divide_mode_txt) {
				// Changing the static mode and then rebuilding makes the new thumbnail row use
				// this mode.
				BlendFilterFactory.blendMode = BlendFilterFactory.DIVIDEMODE;
				rebuildModeRow();
			} else if (v.getId() == R.id.screen_mode_txt) {
				BlendFilterFactory.blendMode = BlendFilterFactory.SCREEN;
				rebuildModeRow();
			} else if (v.getId() == R.id.overlay_mode_txt) {
				BlendFilterFactory.blendMode = BlendFilterFactory.OVERLAY;
				rebuildModeRow();
			} else if (v.getId() == R.id.lighten_mode_txt) {
				BlendFilterFactory.blendMode = BlendFilterFactory.LIGHTEN;
				rebuildModeRow();
			} else if (v.getId() == R.id.softlight_mode_txt) {
				BlendFilterFactory.blendMode = BlendFilterFactory.SOFTLIGHT;
				rebuildModeRow();
			} else if (v.getId() == R.id.multiply_mode_txt) {
				BlendFilterFactory.blendMode = BlendFilterFactory.MULTIPLY;
				rebuildModeRow();
			} else if (v.getId() == R.id.hardlight_mode_txt) {
				BlendFilterFactory.blendMode = BlendFilterFactory.HARDLIGHT;
				rebuildModeRow();
			} else if (v.getId() == R.id.mode_come_slider) {
				// Clearing the flag means a slide-out timer that is still pending will hide the
				// panel without bringing the open button back.
				BlendFilterFactory.enabled = false;
				updateModeHighlight();
				comeSlider.setVisibility(View.GONE);
				modeLayout.setVisibility(View.VISIBLE);
				// The panel starts half a screen width to the right and bounces into place over
				// 1.5 seconds; fill-after keeps it at the end position.
				TranslateAnimation animation = new TranslateAnimation(
						BlendFilterFactory
								.getScreenWidth(context) * 0.5f, 0, 0, 0);
				animation.setDuration(1500);
				animation.setFillAfter(true);
				animation.setInterpolator(new BounceInterpolator());
				modeLayout.startAnimation(animation);
			} else if (v.getId() == R.id.mode_gone_slider) {
				// Raised here so that the timer below can tell whether the open button was pressed
				// while the panel was sliding out.
				BlendFilterFactory.enabled = true;
				TranslateAnimation animation = new TranslateAnimation(0,
						BlendFilterFactory
								.getScreenWidth(context) * 0.5f, 0, 0);
				animation.setDuration(700);
				animation.setFillAfter(true);
				modeLayout.startAnimation(animation);
				// hide the mode panel once the slide-out animation is over
				new CountDownTimer(700, 1) {
					// The timer runs for the same 700 ms as the animation, so the panel is hidden
					// only after it has slid away; ticks are ignored.
					@Override
					public final void onTick(long millisUntilFinished) {
					}

					@Override
					public final void onFinish() {
						modeLayout.setVisibility(View.GONE);
						// Shows the open button again only if no open click cleared the flag in
						// the meantime. The flag is then reset in either case.
						if (BlendFilterFactory.enabled)
							comeSlider.setVisibility(View.VISIBLE);
						BlendFilterFactory.enabled = false;
					}
				}.start();
			}
			// Runs after every branch, including the slider clicks and any id not matched above.
			updateModeHighlight();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editor_overlays_act);
		context = this;
		overlayImage = (GPUImageView) findViewById(R.id.editor_overlay_imageview);
		modeTable = (TableLayout) findViewById(R.id.tablelayout);
		divideModeText = (TextView) findViewById(R.id.divide_mode_txt);
		screenModeText = (TextView) findViewById(R.id.screen_mode_txt);
		screenModeText.setBackgroundColor(0xFF171717);
		softLightModeText = (TextView) findViewById(R.id.softlight_mode_txt);
		hardLightModeText = (TextView) findViewById(R.id.hardlight_mode_txt);
		lightenModeText = (TextView) findViewById(R.id.lighten_mode_txt);
		overlayModeText = (TextView) findViewById(R.id.overlay_mode_txt);
		multiplyModeText = (TextView) findViewById(R.id.multiply_mode_txt);

		comeSlider = (ImageButton) findViewById(R.id.mode_come_slider);
		goneSlider = (ImageButton) findViewById(R.id.mode_gone_slider);
		modeLayout = (LinearLayout) findViewById(R.id.mode_layout);

		backButton = (ImageButton) findViewById(R.id.editor_back);
		doneButton = (ImageButton) findViewById(R.id.editor_done);

		backButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		divideModeText.setOnClickListener(modeClickListener);
		screenModeText.setOnClickListener(modeClickListener);
		softLightModeText.setOnClickListener(modeClickListener);
		hardLightModeText.setOnClickListener(modeClickListener);
		lightenModeText.setOnClickListener(modeClickListener);
		overlayModeText.setOnClickListener(modeClickListener);
		// The open and close buttons share the mode listener, so they also set modeChosen and
		// refresh the highlight.
		comeSlider.setOnClickListener(modeClickListener);
		goneSlider.setOnClickListener(modeClickListener);
		multiplyModeText.setOnClickListener(modeClickListener);

		imagePath = getIntent().getExtras().getString("editor_image_path");

		previewBitmap = BitmapDecoder.decodeFile(
				imagePath, 400, 450);

		int w = previewBitmap.getWidth();
		int h = previewBitmap.getHeight();
		int screenX = ScreenUtils.getScreenWidth(context);
		int screenY = ScreenUtils.getScreenHeight(context);

		// shrink the bitmap so it fits on the screen
		if (w > screenX) {
			// Only one side is checked: the width first, and the height only if the width fits.
			// For example, a 400x450 bitmap on a 360x640 screen gets ratio 0.9 and becomes
			// 360x405.
			float ratio = (float) screenX / (float) w;
			Matrix matrix = new Matrix();
			matrix.postScale(ratio, ratio);
			previewBitmap = Bitmap.createBitmap(previewBitmap, 0, 0, w, h,
					matrix, true);
		} else if (h > screenY) {
			float ratio = (float) screenY / (float) h;
			Matrix matrix = new Matrix();
			matrix.postScale(ratio, ratio);
			previewBitmap = Bitmap.createBitmap(previewBitmap, 0, 0, w, h,
					matrix, true);
		}

		// Made once here and reused by every rebuild of the thumbnail row.
		filteredBitmap = BitmapUtils.createThumbnail(previewBitmap);

		/**** measurements ****/
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) overlayImage.getLayoutParams();
		// The view is given the bitmap's exact size and centred, so the blend is drawn at the
		// image's own scale.
		params.width = previewBitmap.getWidth();
		params.height = previewBitmap.getHeight();
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		overlayImage.setLayoutParams(params);
		overlayImage.setImage(previewBitmap);

		// The first row is built from whatever mode BlendFilterFactory.blendMode already holds; as
		// a static field, it keeps its value from earlier uses in the same process.
		rebuildModeRow();
		updateModeHighlight();
	}

	/**
	 * Always makes a fresh TableRow, and removes the old one first once a mode has been clicked.
	 * The factory's drawables are selected for the current mode before the row builder is handed
	 * the row, the table, the thumbnails and the item listener.
	 */
	private void rebuildModeRow() {
		if (modeChosen)
			modeTable.removeView(modeRow);
		modeRow = new TableRow(context);
		BlendFilterFactory.selectDrawables(BlendFilterFactory.blendMode);
		new ThumbnailRowBuilder(filteredBitmap, modeTable, modeRow, this,
				itemClickListener);
	}

	private void updateModeHighlight() {
		// Every label is cleared first, so at most one label is marked. If the mode matches none
		// of the seven constants, no label is marked.
		divideModeText.setBackgroundResource(0);
		screenModeText.setBackgroundResource(0);
		softLightModeText.setBackgroundResource(0);
		hardLightModeText.setBackgroundResource(0);
		overlayModeText.setBackgroundResource(0);
		lightenModeText.setBackgroundResource(0);
		multiplyModeText.setBackgroundResource(0);

		if (BlendFilterFactory.blendMode == BlendFilterFactory.DIVIDEMODE)
			divideModeText.setBackgroundResource(R.drawable.editor_selector_image);
		else if (BlendFilterFactory.blendMode == BlendFilterFactory.SCREEN)
			screenModeText
					.setBackgroundResource(R.drawable.editor_selector_image);
		else if (BlendFilterFactory.blendMode == BlendFilterFactory.SOFTLIGHT)
			softLightModeText
					.setBackgroundResource(R.drawable.editor_selector_image);
		else if (BlendFilterFactory.blendMode == BlendFilterFactory.HARDLIGHT)
			hardLightModeText
					.setBackgroundResource(R.drawable.editor_selector_image);
		else if (BlendFilterFactory.blendMode == BlendFilterFactory.OVERLAY)
			overlayModeText
					.setBackgroundResource(R.drawable.editor_selector_image);
		else if (BlendFilterFactory.blendMode == BlendFilterFactory.LIGHTEN)
			lightenModeText
					.setBackgroundResource(R.drawable.editor_selector_image);
		else if (BlendFilterFactory.blendMode == BlendFilterFactory.MULTIPLY)
			multiplyModeText
					.setBackgroundResource(R.drawable.editor_selector_image);
	}

	@Override
	public void onClick(View v) {
		// Only the done id saves; back, or any other id, cancels. The saved path arrives later in
		// onPictureSaved.
		if (R.id.editor_back != v.getId() && R.id.editor_done == v.getId()) {
			overlayImage.saveToPictures(getString(R.string.editor_temp_folder), "temp",
					this, "applying effect..", this);
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}

	}

	@Override
	public final void onPictureSaved(String savedPath) {
		// Hands the saved file back under the key the caller reads for overlay results.
		Intent intent = new Intent();
		intent.putExtra("returned_path", "" + savedPath);
		setResult(RESULT_OK, intent);
		finish();
	}
}
