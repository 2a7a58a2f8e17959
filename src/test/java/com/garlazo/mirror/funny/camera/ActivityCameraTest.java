/*
 * Runs ActivityCamera against Robolectric's camera shadow. Cameras are registered per test, and a
 * custom shadow makes takePicture return a real 64x48 JPEG. Photos land in the app's Pictures
 * folder, which TestPhotos writes and reads. The tests cover capture, a picture picked from the
 * gallery, switching cameras, the error dialog and closing. Each test checks the next activity
 * started and that the camera activity finishes.
 */
package com.garlazo.mirror.funny.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;

import com.garlazo.mirror.TestPhotos;
import com.garlazo.mirror.utils.FilterRegistry;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class ActivityCameraTest {

	/** The device's camera part: takePicture hands over a real JPEG of 64x48. */
	@Implements(Camera.class)
	public static class ShadowJpegCamera extends ShadowCamera {
		/**
		 * Static, so a test can set the bytes before the activity exists; every capture uses them
		 * while this shadow is active.
		 */
		static byte[] jpeg;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
			// Only the JPEG callback runs, and it runs at once, with a null camera; the shutter
			// and raw callbacks are ignored.
			jpegCallback.onPictureTaken(jpeg, null);
		}
	}

	private static void addCamera(int id, int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		// Every registered camera reports an orientation of 90 degrees.
		info.orientation = 90;
		ShadowCamera.addCameraInfo(id, info);
	}

	private static ActivityController<ActivityCamera> start() {
		return Robolectric.buildActivity(ActivityCamera.class).setup();
	}

	/** The newest photo as the viewer finds it: the last name in case-insensitive order. */
	private static File newest(File dir) {
		File[] files = dir.listFiles();
		Arrays.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
		return files[files.length - 1];
	}

	private static void assertViewer(Activity activity, boolean fromGallery) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PreviewImages.class.getName(), next.getComponent().getClassName());
		// Each default is the opposite of the expected value, so a missing extra fails the check.
		assertFalse(next.getBooleanExtra("isCounter", true));
		assertEquals(fromGallery, next.getBooleanExtra("fromgallery", !fromGallery));
		assertTrue(activity.isFinishing());
	}

	@Test
	@Config(shadows = ShadowJpegCamera.class)
	public void captureSavesTheNewestPhotoAndOpensTheViewer() throws Exception {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		File dir = TestPhotos.folder(RuntimeEnvironment.getApplication());
		// This file must sort before the captured one, so that newest finds the capture.
		TestPhotos.write(dir, "IMG_1000000000000.jpg", 8, 8, 0x00ff00);
		// The source JPEG is written in the parent folder, so the photo folder holds only the
		// preset file and the capture.
		ShadowJpegCamera.jpeg = Files.readAllBytes(new File(TestPhotos.write(dir.getParentFile(), "shot.jpg", 64, 48, 0x3366cc)).toPath());

		// the filter tapped in the gallery
		FilterRegistry.selectedIndex = 3;
		// The activity reads the static selectedIndex as it starts; resetting it afterwards shows
		// that the activity kept filters[3] itself.
		ActivityCamera activity = start().get();
		FilterRegistry.selectedIndex = 0;
		assertSame(FilterRegistry.filters[3], activity.filter);
		activity.findViewById(R.id.button_capture).performClick();

		// Two files: the preset one and the new capture.
		assertEquals(2, dir.listFiles().length);
		File photo = newest(dir);
		assertTrue(photo.getName().endsWith(".jpg"));
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(photo.getPath(), size);
		// The capture is saved at the camera's 64x48 size.
		assertEquals(64, size.outWidth);
		assertEquals(48, size.outHeight);
		assertViewer(activity, false);
	}

	@Test
	public void pickedPictureIsSavedAndOpensTheViewerFromGallery() throws Exception {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		ActivityCamera activity = start().get();
		File dir = TestPhotos.folder(activity);
		byte[] png = Files.readAllBytes(new File(TestPhotos.write(dir.getParentFile(), "picked.png", 30, 20, 0xcc3333)).toPath());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The content resolver returns the PNG's bytes for this URI.
		shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png));

		activity.findViewById(R.id.pickfromgallery).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// Returning the picked URI makes the activity copy the picture into the folder.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

		assertEquals(1, dir.listFiles().length);
		assertEquals(30, BitmapFactory.decodeFile(newest(dir).getPath()).getWidth());
		assertViewer(activity, true);
	}

	@Test
	public void switchOpensTheFrontCameraThenTheBackAgain() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
		ActivityCamera activity = start().get();
		// It starts on camera 0, the back camera.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		Camera back = activity.camera;

		activity.findViewById(R.id.img_switch_camera).performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// Switching releases the old camera, and the new one is previewing.
		assertTrue(shadowOf(back).isReleased());
		assertTrue(shadowOf(activity.camera).isPreviewing());

		activity.findViewById(R.id.img_switch_camera).performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void noCameraOrAnUnreadablePictureShowsTheHardwareError() {
		// No camera is registered, so opening fails and the dialog shows.
		ActivityCamera activity = start().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Problem in open camera..please restart your phone", shadowOf(dialog).getMessage().toString());
		Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		ok.performClick();
		// Idling runs the work posted by the OK click, which finishes the activity.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		// Robolectric's own camera gives an empty JPEG, which a device's decoder refuses (the host's
		// legacy decoder would invent a picture): nothing is saved and the error shows.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		activity = start().get();
		activity.findViewById(R.id.button_capture).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Nothing is saved and no viewer starts.
		assertEquals(0, TestPhotos.folder(activity).listFiles().length);
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void closeReturnsToTheGalleryAndReleasesTheCamera() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		ActivityController<ActivityCamera> controller = start();
		ActivityCamera activity = controller.get();
		Camera camera = activity.camera;

		activity.findViewById(R.id.close_cam).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(New_My_Gallery.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// Release is checked after pause, the lifecycle step that follows the close.
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
	}
}
