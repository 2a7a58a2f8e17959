/*
 * Tests PreviewImages, the photo viewer, on PNG files in the app's folder. It covers stepping with
 * wrap-around, deleting, rotating the file on disk, sharing through the mail app only, and the
 * empty-folder state. Each photo is one solid colour, so the pixel at (5,5) shows which photo is
 * displayed. The counter text gives the position over the count.
 */
package com.garlazo.mirror.funny.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.PopupWindow;
import android.widget.LinearLayout;

import com.garlazo.mirror.TestPhotos;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class PreviewImagesTest {

	/**
	 * Opaque ARGB values, so they compare directly with getPixel.
	 */
	private static final int RED = 0xffcc3333, GREEN = 0xff33cc33, BLUE = 0xff3333cc, GREY = 0xff888888;

	/** Writes a.png, B.png, c.png and d.png (40x30, red, green, blue, grey) and returns their paths. */
	private static String[] writePhotos() throws Exception {
		File dir = TestPhotos.folder(RuntimeEnvironment.getApplication());
		// Because B is uppercase, the order a, B, c, d holds only under a case-insensitive sort.
		return new String[] { TestPhotos.write(dir, "a.png", 40, 30, RED), TestPhotos.write(dir, "B.png", 40, 30, GREEN),
				TestPhotos.write(dir, "c.png", 40, 30, BLUE), TestPhotos.write(dir, "d.png", 40, 30, GREY) };
	}

	/** Opens the viewer as the gallery's thumbnail tap does. */
	private static PreviewImages open(String pos) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewImages.class)
				.putExtra("isCounter", true).putExtra("fromgallery", false).putExtra("pos", pos);
		return Robolectric.buildActivity(PreviewImages.class, intent).setup().get();
	}

	private static void assertShows(PreviewImages viewer, String counter, int color) {
		assertEquals(counter, viewer.counterText.getText().toString());
		assertEquals(color, ((BitmapDrawable) viewer.imageView.getDrawable()).getBitmap().getPixel(5, 5));
	}

	@Test
	public void showsStepsWithWrapAndDeletes() throws Exception {
		String[] paths = writePhotos();
		PreviewImages viewer = open(paths[1]);
		// Opened on B.png, the second in that order.
		assertShows(viewer, "2/4", GREEN);
		viewer.findViewById(R.id.fwd_btn).performClick();
		viewer.findViewById(R.id.fwd_btn).performClick();
		viewer.findViewById(R.id.fwd_btn).performClick();
		// Three steps from 2/4 pass 4/4 and wrap to 1/4.
		assertShows(viewer, "1/4", RED);
		viewer.findViewById(R.id.prev_btn).performClick();
		// Going back from the first photo wraps to the last.
		assertShows(viewer, "4/4", GREY);
		viewer.findViewById(R.id.fwd_btn).performClick();
		// each delete shows the photo that took the deleted one's place, the first one's too
		viewer.findViewById(R.id.prev_del).performClick();
		assertFalse(new File(paths[0]).exists());
		// Deleting a.png at 1/4 leaves B, c and d, so B moves to place 1.
		assertShows(viewer, "1/3", GREEN);
		viewer.findViewById(R.id.fwd_btn).performClick();
		viewer.findViewById(R.id.prev_del).performClick();
		assertFalse(new File(paths[2]).exists());
		// At c.png, 2/3, deleting it shows d.png at 2/2.
		assertShows(viewer, "2/2", GREY);
	}

	/** The width and height of the picture file, as "WxH". */
	private static String size(String path) {
		BitmapFactory.Options saved = new BitmapFactory.Options();
		saved.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, saved);
		return saved.outWidth + "x" + saved.outHeight;
	}

	@Test
	public void rotatesAtFullSizeAndSavesThenGoesBackToTheGallery() throws Exception {
		writePhotos();
		// a landscape capture, the newest photo, is turned upright when the camera opens the viewer on a Samsung
		String big = TestPhotos.write(TestPhotos.folder(RuntimeEnvironment.getApplication()), "e.png", 900, 600, RED);
		ShadowBuild.setManufacturer("samsung");
		// Building the viewer as the camera does, with isCounter false and no pos, rewrites e.png,
		// the newest file, from 900x600 to 600x900.
		Robolectric.buildActivity(PreviewImages.class, new Intent(RuntimeEnvironment.getApplication(), PreviewImages.class)
				.putExtra("isCounter", false).putExtra("fromgallery", false)).setup();
		assertEquals("600x900", size(big));
		PreviewImages viewer = open(big);
		// Popup items 0 and 1 each rotate the file on disk at full size: 600x900 becomes 900x600,
		// then 600x900 again.
		int[] turns = { 0, 1 };
		for (int item : turns) {
			viewer.findViewById(R.id.setting).performClick();
			PopupWindow popup = shadowOf(viewer.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			((LinearLayout) popup.getContentView()).getChildAt(item).performClick();
			assertFalse(popup.isShowing());
			assertEquals(item == 0 ? "900x600" : "600x900", size(big));
		}
		viewer.findViewById(R.id.gotoback).performClick();
		Intent next = shadowOf(viewer).getNextStartedActivity();
		assertEquals(New_My_Gallery.class.getName(), next.getComponent().getClassName());
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void mailButtonSharesThePhotoWithTheMailAppOnly() throws Exception {
		String[] paths = writePhotos();
		PreviewImages viewer = open(paths[2]);
		ShadowPackageManager packages = shadowOf(viewer.getPackageManager());
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addDataType("image/*");
		send.addCategory(Intent.CATEGORY_DEFAULT);
		ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Share");
		packages.addActivityIfNotPresent(chat);
		packages.addIntentFilterForActivity(chat, send);
		viewer.findViewById(R.id.gmail_share).performClick();
		// Only the chat app handles the send, so nothing starts.
		assertNull(shadowOf(viewer).getNextStartedActivity());

		ComponentName mail = new ComponentName("com.example.gmail", "com.example.gmail.Compose");
		packages.addActivityIfNotPresent(mail);
		packages.addIntentFilterForActivity(mail, send);
		// Once an activity in com.example.gmail handles the send, a chooser starts whose inner
		// send targets that package and carries the file's URI.
		viewer.findViewById(R.id.gmail_share).performClick();
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, inner.getAction());
		assertEquals("com.example.gmail", inner.getPackage());
		assertEquals(Uri.fromFile(new File(paths[2])), inner.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void emptyFolderShowsNoFileAndDisablesTheButtons() {
		TestPhotos.folder(RuntimeEnvironment.getApplication());
		// as the camera opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewImages.class)
				.putExtra("isCounter", false).putExtra("fromgallery", false);
		PreviewImages viewer = Robolectric.buildActivity(PreviewImages.class, intent).setup().get();
		// With no photos, the viewer shows the no_file drawable and the counter reads 0/0.
		assertEquals(R.drawable.no_file, shadowOf(viewer.imageView.getDrawable()).getCreatedFromResId());
		assertEquals("0/0", viewer.counterText.getText().toString());
		// Every navigation, edit and share button is disabled.
		int[] buttons = { R.id.fwd_btn, R.id.prev_btn, R.id.edit, R.id.setting, R.id.prev_del, R.id.gmail_share, R.id.twi_share, R.id.fbupload };
		for (int id : buttons)
			assertFalse(viewer.findViewById(id).isEnabled());
	}
}
