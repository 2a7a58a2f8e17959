/*
 * Main editor screen. It copies the picture passed as "image_path" into a reduced temporary file
 * and lets the user change it step by step: effects and overlays in child activities, crop in
 * CropImage, rotation in a background task, and brightness and contrast with a seek bar. imagePath
 * always names the current working file, and each child activity reads it and returns a
 * replacement. bitmap holds the in-memory image that rotation and the brightness/contrast apply
 * change. Done writes bitmap over the original file and returns RESULT_OK; back just finishes.
 */
package com.garlazo.mirror.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.picedit.editor.crop.CropImage;
import com.garlazo.mirror.funny.camera.R;
import com.utils.BitmapDecoder;
import com.utils.BitmapUtils;

public class EditorStarter extends Activity implements View.OnClickListener{

	ImageButton effectButton;
	ImageButton overlayButton;
	ImageButton brightnessButton;
	ImageButton contrastButton;
	ImageButton cropButton;
	ImageButton rotateButton;
	ImageView imageView;
	SeekBar adjustSeekBar;
	RelativeLayout seekContainer;
	/**
	 * Seek bar values for the pending brightness and contrast adjustment; 50 is the neutral
	 * setting they return to after each apply.
	 */
	int brightness = 50;
	int contrast = 50;
	/**
	 * Selects which of the two values the shared seek bar edits.
	 */
	boolean brightnessMode = true;
	/**
	 * The working file handed to the child screens; it changes as edits come back.
	 */
	String imagePath;
	/**
	 * The file passed in; done overwrites it with the edited bitmap.
	 */
	String originalPath;
	Context context;
	/**
	 * The in-memory image that the preview, rotation, brightness/contrast apply, crop and done all
	 * use.
	 */
	Bitmap bitmap;
	/**
	 * Request codes that onActivityResult uses to tell which child screen is returning.
	 */
	private static final int RETURNED_FROM_EFFECT = 1001;
	private static final int RETURNED_FROM_OVERLAYS = 1002;
	private static final int RETURNED_FROM_CROP = 1003;

	/**
	 * The tool buttons use this listener, while back, done and the seek-apply button use the
	 * activity's own onClick.
	 */
	View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public final void onClick(View v) {
			handleClick(v);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editor);
		context = this;
		imageView = (ImageView) findViewById(R.id.editor_imageview);
		effectButton = (ImageButton) findViewById(R.id.editor_effect);
		overlayButton = (ImageButton) findViewById(R.id.editor_overlay);
		brightnessButton = (ImageButton) findViewById(R.id.editor_brightness);
		contrastButton = (ImageButton) findViewById(R.id.editor_contrast);
		cropButton = (ImageButton) findViewById(R.id.editor_crop);
		rotateButton = (ImageButton) findViewById(R.id.editor_rotate);
		seekContainer = (RelativeLayout) findViewById(R.id.seekbar_container);
		adjustSeekBar = (SeekBar) findViewById(R.id.contrast_with_brightness);
		findViewById(R.id.seekapply).setOnClickListener(this);
		findViewById(R.id.editor_back).setOnClickListener(this);
		findViewById(R.id.editor_done).setOnClickListener(this);

		effectButton.setOnClickListener(buttonClickListener);
		overlayButton.setOnClickListener(buttonClickListener);
		brightnessButton.setOnClickListener(buttonClickListener);
		contrastButton.setOnClickListener(buttonClickListener);
		cropButton.setOnClickListener(buttonClickListener);
		rotateButton.setOnClickListener(buttonClickListener);

		// originalPath keeps the source path, while imagePath is replaced on the next statement by
		// the path of the reduced temporary copy.
		originalPath = imagePath = getIntent().getExtras().getString(
				"image_path");
		// work on a reduced copy stored in the temp folder
		imagePath = BitmapUtils.saveBitmapToFolder(
				BitmapDecoder.decodeFile(
						imagePath, 500, 600),
				getString(R.string.editor_temp_folder), "temp", this, ".jpg",
				Bitmap.CompressFormat.PNG);
		// The adjustment panel stays hidden until the brightness or contrast button opens it.
		seekContainer.setVisibility(View.GONE);
		adjustSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public final void onStopTrackingTouch(SeekBar arg0) {
					}

					@Override
					public final void onStartTrackingTouch(SeekBar arg0) {
					}

					@Override
					public final void onProgressChanged(SeekBar sb,
							int prog, boolean arg2) {
						// Only the value being edited changes, but the preview filter is rebuilt
						// from both values. The bitmap itself is left alone until the apply button
						// bakes the values in.
						if (brightnessMode)
							brightness = prog;
						else
							contrast = prog;
						imageView.setColorFilter(null);
						imageView.setColorFilter(BrightnessContrastFilter.createColorFilter(
								brightness, contrast));
					}
				});

		loadPreview();
	}

	/**
	 * Reloads the preview from the current working file, replacing bitmap, so any change not yet
	 * written to that file is lost.
	 */
	private void loadPreview() {
		bitmap = BitmapDecoder.decodeFile(imagePath, 400,
				450);
		imageView.setImageBitmap(bitmap);
	}

	private void handleClick(View v) {

		// Each tool click first turns both toggle buttons off and removes the live preview filter.
		// The branches below then turn one back on where needed.
		brightnessButton.setBackgroundResource(R.drawable.editor_brightness_off);
		contrastButton.setBackgroundResource(R.drawable.editor_contrast_off);
		imageView.setColorFilter(null);
		if (v.getId() == R.id.editor_effect) {
			seekContainer.setVisibility(View.GONE);
			Intent effectIntent = new Intent(this, EditorEffect.class);
			effectIntent.putExtra("editor_image_path", imagePath);
			startActivityForResult(effectIntent, RETURNED_FROM_EFFECT);
		} else if (v.getId() == R.id.editor_overlay) {
			seekContainer.setVisibility(View.GONE);
			Intent overlayIntent = new Intent(this, EditorOverlays.class);
			overlayIntent.putExtra("editor_image_path", imagePath);
			startActivityForResult(overlayIntent, RETURNED_FROM_OVERLAYS);
		} else if (v.getId() == R.id.editor_brightness) {
			// A second press of the same tool closes the panel. Switching from contrast to
			// brightness keeps it open and loads the brightness value into the bar.
			if (seekContainer.getVisibility() == View.VISIBLE
					&& (brightnessMode)) {
				brightnessButton
						.setBackgroundResource(R.drawable.editor_brightness_off);
				seekContainer.setVisibility(View.GONE);

			} else {
				seekContainer.setVisibility(View.VISIBLE);
				brightnessButton
						.setBackgroundResource(R.drawable.editor_brightness_on);
			}
			brightnessMode = true;
			// The bar shows the stored value for the chosen mode. If that differs from its current
			// position, the change listener fires and redraws the preview.
			adjustSeekBar.setProgress(brightness);
		} else if (v.getId() == R.id.editor_contrast) {
			// Mirrors the brightness branch: a second contrast press closes the panel, and a press
			// from brightness mode switches it.
			if (seekContainer.getVisibility() == View.VISIBLE
					&& (!brightnessMode)) {
				contrastButton
						.setBackgroundResource(R.drawable.editor_contrast_off);
				seekContainer.setVisibility(View.GONE);

			} else {
				seekContainer.setVisibility(View.VISIBLE);
				contrastButton
						.setBackgroundResource(R.drawable.editor_contrast_on);
			}
			brightnessMode = false;
			adjustSeekBar.setProgress(contrast);
		} else if (v.getId() == R.id.editor_crop) {
			seekContainer.setVisibility(View.GONE);
			// bitmap is written to the temporary folder first, so the crop screen works on the
			// current in-memory image, and imagePath points at that new file.
			imagePath = BitmapUtils.saveBitmapToFolder(bitmap,
					getString(R.string.editor_temp_folder), "temp", this, ".jpg",
					Bitmap.CompressFormat.PNG);
			Intent intent = new Intent(this, CropImage.class);
			intent.putExtra("scale", true);
			intent.putExtra("image-path", imagePath);
			intent.putExtra("cropfrompath", true);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 480);
			intent.putExtra("outputY", 480);
			intent.putExtra("return-data", false);
			startActivityForResult(intent, RETURNED_FROM_CROP);
		} else if (v.getId() == R.id.editor_rotate) {
			seekContainer.setVisibility(View.GONE);
			// The view turns 90 degrees about its centre over half a second, while RotateTask
			// rotates the real bitmap at the same time.
			RotateAnimation rotateAnim = new RotateAnimation(0, 90,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnim.setInterpolator(new LinearInterpolator());
			rotateAnim.setDuration(500);
			rotateAnim.setAnimationListener(new RotateListener());
			imageView.startAnimation(rotateAnim);
			new RotateTask().execute();
		}
	}

	final class RotateListener implements Animation.AnimationListener {
		@Override
		public final void onAnimationEnd(Animation arg0) {
			imageView.setImageBitmap(bitmap);
			Animation scaleIn = new ScaleAnimation(1, 1, 1, 1,
					Animation.RELATIVE_TO_SELF, .5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleIn.setDuration(300);
			scaleIn.setInterpolator(new LinearInterpolator());
			imageView.startAnimation(scaleIn);
		}

		@Override
		public final void onAnimationRepeat(Animation arg0) {
			imageView.setImageBitmap(bitmap);
		}

		@Override
		public final void onAnimationStart(Animation arg0) {
		}
	}

	final class RotateTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected final Void doInBackground(Void... params) {
			// Replaces bitmap with a copy turned 90 degrees and writes it over the working file,
			// so that later child screens and reloads see the rotation.
			Matrix originalMatrix = new Matrix();
			originalMatrix.postRotate(90);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), originalMatrix, false);
			BitmapUtils.saveBitmapToPath(context, bitmap, imagePath);
			return null;
		}

		@Override
		protected final void onPostExecute(Void result) {
			// Shows the rotated bitmap and turns back on every control that onPreExecute turned
			// off.
			imageView.setImageBitmap(bitmap);
			effectButton.setEnabled(true);
			overlayButton.setEnabled(true);
			contrastButton.setEnabled(true);
			brightnessButton.setEnabled(true);
			cropButton.setEnabled(true);
			rotateButton.setEnabled(true);
			findViewById(R.id.editor_done).setEnabled(true);
			super.onPostExecute(result);
		}

		@Override
		protected final void onPreExecute() {
			// Buttons stay off while the task runs, so no second rotation, screen change or save can
			// use the bitmap in the middle of an update.
			effectButton.setEnabled(false);
			overlayButton.setEnabled(false);
			contrastButton.setEnabled(false);
			brightnessButton.setEnabled(false);
			cropButton.setEnabled(false);
			rotateButton.setEnabled(false);
			findViewById(R.id.editor_done).setEnabled(false);
			super.onPreExecute();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.seekapply) {
			// Bakes the current brightness and contrast into bitmap, so that later crop, rotate
			// and done steps use the adjusted pixels.
			bitmap = BrightnessContrastFilter.applyBrightnessContrast(bitmap, brightness,
					contrast);
			imageView.setImageBitmap(bitmap);
			// The button matching the current mode is passed while the panel is open, so the
			// toggle branch closes the panel and clears the live filter.
			handleClick(brightnessMode ? brightnessButton : contrastButton);
			// The bitmap now holds both settings, so they go back to neutral.
			brightness = contrast = 50;

		} else if (v.getId() == R.id.editor_done) {
			Intent intent = new Intent();
			// The finished image replaces the original file, not the temporary copy.
			BitmapUtils.saveBitmapToPath(context, bitmap, originalPath);
			setResult(RESULT_OK, intent);
			finish();
		} else if (v.getId() == R.id.editor_back) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Effect and overlay results bring a new working file under "returned_path". Crop keeps
		// the same path and only needs a reload after it succeeds.
		if (requestCode == RETURNED_FROM_EFFECT) {
			if (resultCode == RESULT_OK && data != null) {
				imagePath = data.getExtras().getString("returned_path");
				loadPreview();
			}
		} else if (requestCode == RETURNED_FROM_CROP) {
			if (resultCode == RESULT_OK) {
				loadPreview();
			}
		} else if (requestCode == RETURNED_FROM_OVERLAYS
				&& resultCode == RESULT_OK && null != data) {
			imagePath = data.getExtras().getString("returned_path");
			Log.e("coming path", "" + imagePath);
			loadPreview();

		}
		// Results with any other request code, and cancelled results, change nothing here before
		// the call reaches the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
