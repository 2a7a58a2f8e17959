package com.garlazo.mirror.funny.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.garlazo.mirror.utils.CameraUtil;
import com.garlazo.mirror.utils.FilterRegistry;
import com.garlazo.mirror.utils.HardwareErrorDialog;
import com.utils.BitmapUtils;
import com.utils.filters.FilterAdjuster;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Camera screen: a live preview through the filter chosen in the gallery. A capture, or a picture
 * picked from the device's gallery, is filtered, saved in the photo folder and opened in the
 * viewer.
 */
public class ActivityCamera extends Activity implements OnClickListener, OnSeekBarChangeListener {

	/**
	 * Request code for the system picker, matched in onActivityResult.
	 */
	private static final int PICK_IMAGE = 1;

	GPUImage gpuImage;
	GPUImageFilter filter;
	FilterAdjuster filterAdjuster;
	CameraUtil cameraUtil;
	Camera camera;
	// The side to open on resume: back first, then whichever the switch button chose.
	int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
	int cameraOrientation;
	boolean flashOn;
	ImageButton flashButton;
	View captureButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

//		Starting Activity in fullscreen mode
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
//		Hiding the title bar of this activity
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// requestWindowFeature has to come before setContentView; Android throws if a feature is
		// requested once content is set.
		setContentView(R.layout.activity_camera);

		// The shared filter object picked in the gallery; the seek bar below tunes it in place.
		filter = FilterRegistry.filters[FilterRegistry.selectedIndex];
		filterAdjuster = new FilterAdjuster(filter);
		gpuImage = new GPUImage(this);
		gpuImage.setGLSurfaceView((GLSurfaceView)findViewById(R.id.surfaceView));
		gpuImage.setFilter(filter);

		SeekBar seekBar = (SeekBar)findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(this);
		// The filter starts where the bar shows.
		filterAdjuster.adjust(seekBar.getProgress());

		cameraUtil = new CameraUtil(this);

		captureButton = findViewById(R.id.button_capture);
		captureButton.setOnClickListener(this);
		flashButton = (ImageButton)findViewById(R.id.button_flash);
		flashButton.setOnClickListener(this);
		findViewById(R.id.pickfromgallery).setOnClickListener(this);
		findViewById(R.id.close_cam).setOnClickListener(this);

		View switchView = findViewById(R.id.img_switch_camera);
		switchView.setOnClickListener(this);
		// Switching needs a camera on each side.
		if(!cameraUtil.hasFrontCamera() || !cameraUtil.hasBackCamera()) {
			switchView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera is opened on every resume and released on every pause, so cameraFacing is
		// what carries the chosen side across.
		setUpCamera(cameraFacing);
	}

	@Override
	protected void onPause() {
		releaseCamera();
		super.onPause();
	}

	/**
	 * Opens the first camera facing the given side (camera 0 when none does) and starts its
	 * preview through the filter. No camera, or one that will not open, shows the hardware error.
	 */
	private void setUpCamera(int facing) {
		int count = cameraUtil.getCameraCount();
		CameraUtil.CameraInfoHolder info = new CameraUtil.CameraInfoHolder();
		// Camera 0 is used when no camera faces the requested side.
		int id = 0;
		for (int i = 0; i < count; i++) {
			cameraUtil.getCameraInfo(i, info);
			if(info.facing == facing) {
				id = i;
				break;
			}
		}
		// Reset first, so a failed open leaves null and the capture and flash buttons do nothing.
		camera = null;
		if(count > 0) {
			try {
				camera = cameraUtil.openCamera(id);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		if(camera == null) {
			HardwareErrorDialog.showHardwareError(this, this);
			return;
		}
		// Read again for the opened id: when no camera matched, info still holds the last camera
		// tried, not camera 0.
		cameraUtil.getCameraInfo(id, info);
		// The side actually opened, so the switch button flips from what is showing.
		cameraFacing = info.facing;
		cameraOrientation = info.orientation;
		showFlash();
		// The front camera's preview is mirrored, as a mirror would show it.
		gpuImage.setUpCamera(camera, info.orientation, info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT, false);
	}

	private void releaseCamera() {
		if(camera != null) {
			// The callback is cleared before release so no preview frame reaches a released
			// camera.
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	/**
	 * Shows the flash button only when the open camera offers flash, and sets the camera's flash
	 * mode and the button's icon to flashOn.
	 */
	private void showFlash() {
		Camera.Parameters params = camera.getParameters();
		List<String> modes = params.getSupportedFlashModes();
		// getSupportedFlashModes returns null on a camera without flash. INVISIBLE keeps the
		// button's place in the layout.
		if(modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_ON)) {
			flashButton.setVisibility(View.INVISIBLE);
			return;
		}
		params.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(params);
		flashButton.setImageResource(flashOn ? R.drawable.flash_clicked : R.drawable.flash_nrmal);
		flashButton.setVisibility(View.VISIBLE);
	}

	private void takePicture() {
		// The picture is turned upright for the portrait screen (devices that only tag the JPEG
		// are turned by the viewer).
		Camera.Parameters params = camera.getParameters();
		params.setRotation(cameraOrientation);
		camera.setParameters(params);
		camera.takePicture(null, null, new Camera.PictureCallback() {

			@Override
			public void onPictureTaken(byte[] data, Camera cam) {
				// decodeByteArray returns null for data it cannot decode.
				Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
				if(picture == null) {
					HardwareErrorDialog.showHardwareError(ActivityCamera.this, ActivityCamera.this);
					return;
				}
				savePicture(picture, false);
			}
		});
	}

	/**
	 * Saves the picture through the filter as a new JPEG in the photo folder and opens the viewer,
	 * which takes the last name as the newest photo: the names are the time in milliseconds, so
	 * they sort in the order taken.
	 */
	private void savePicture(Bitmap picture, boolean fromGallery) {
		Bitmap filtered = gpuImage.getBitmapWithFilterApplied(picture);
		BitmapUtils.saveBitmapToFolder(filtered, getString(R.string.folder_name), "IMG_" + System.currentTimeMillis(),
				this, ".jpg", Bitmap.CompressFormat.JPEG);

		Intent intent = new Intent(this, PreviewImages.class);
		// Both extras are read by PreviewImages.
		intent.putExtra("isCounter", false);
		intent.putExtra("fromgallery", fromGallery);
		startActivity(intent);
		// The camera screen closes, so Back from the viewer does not come here.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_capture:
			if(camera != null) {
				// One picture at a time: the camera throws on a second takePicture.
				captureButton.setEnabled(false);
				takePicture();
			}
			break;

		case R.id.button_flash:
			if(camera != null) {
				flashOn = !flashOn;
				showFlash();
			}
			break;

		case R.id.img_switch_camera:
			// The open camera is let go before the other side is opened.
			releaseCamera();
			if(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				setUpCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
			}else {
				setUpCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
			}
			break;

		case R.id.pickfromgallery:
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setType("image/*");
			startActivityForResult(pick, PICK_IMAGE);
			break;

		case R.id.close_cam:
			backToGallery();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick comes back without RESULT_OK or without data and is ignored.
		if(requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			Bitmap picture = null;
			try {
				// A missing or unreadable item throws an IOException here, leaving picture null.
				InputStream in = getContentResolver().openInputStream(data.getData());
				picture = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(picture == null) {
				Toast.makeText(this, "This picture could not be opened", Toast.LENGTH_SHORT).show();
				return;
			}
			savePicture(picture, true);
		}
	}

	@Override
	public void onBackPressed() {
		backToGallery();
	}

	private void backToGallery() {
		startActivity(new Intent(this, New_My_Gallery.class));
		finish();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Every change moves the filter, including ones not made by the user.
		filterAdjuster.adjust(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
