/*
 * Tests FBPhotoPickerActivity's album list and photo grid, reached the way the app reaches it.
 * myAlbums writes me.json with the given albums, signs in on MainActivity, taps my albums and
 * builds the picker from the started intent. photo writes a real 8x8 PNG, so covers and thumbnails
 * load from file: URLs. album builds one album object. The main and pick fields keep that activity
 * and intent, so a test can hand a result back or build a second picker. The same executor
 * override and idle make Graph requests finish before the asserts.
 */
package com.garlazo.mirror.funny.camera.fbphotopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlazo.mirror.TestPhotos;
import com.garlazo.mirror.funny.camera.R;
import com.garlazo.mirror.funny.camera.fb.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FBPhotoPickerActivityTest {
	Context app = RuntimeEnvironment.getApplication();
	MainActivity main;
	Intent pick;

	@Before
	public void runGraphRequestsInPlace() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A photo of the Graph whose picture and source are real files. */
	String photo(String id, int rgb) throws Exception {
		// The PNG is named after the id inside the files dir. Its file: URI serves as both picture
		// and source, so tests can compare photoUrl with it.
		String url = new File(TestPhotos.write(app.getFilesDir(), id + ".png", 8, 8, rgb)).toURI().toString();
		return "{\"id\":\"" + id + "\",\"picture\":\"" + url + "\",\"source\":\"" + url + "\"}";
	}

	static String album(String name, int count, String cover, String photos) {
		// For example, album("Trip", 2, "p2", x) gives
		// {"name":"Trip","count":2,"cover_photo":"p2","photos":{"data":[x]}}. A null photos leaves
		// the "photos" key out entirely.
		return "{\"name\":\"" + name + "\",\"count\":" + count + ",\"cover_photo\":\"" + cover + "\""
				+ (photos == null ? "" : ",\"photos\":{\"data\":[" + photos + "]}") + "}";
	}

	/** Signs in on the Facebook page with the user's Graph document, taps my albums, opens the picker. */
	FBPhotoPickerActivity myAlbums(String albums) throws Exception {
		File me = new File(app.getFilesDir(), "graph/me.json");
		me.getParentFile().mkdirs();
		// Albums sit under albums.data of the user node. Request answers the whole document
		// whatever fields are asked for.
		Files.write(me.toPath(), ("{\"id\":\"1\",\"name\":\"Ann\",\"albums\":{\"data\":[" + albums + "]}}").getBytes("UTF-8"));
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.button_login).performClick();
		idle();
		main.findViewById(R.id.allyfb_myalbumbtn).performClick();
		pick = shadowOf(main).getNextStartedActivityForResult().intent;
		FBPhotoPickerActivity picker = Robolectric.buildActivity(FBPhotoPickerActivity.class, pick).setup().get();
		idle();
		return picker;
	}

	/**
	 * getChildAt indexes laid-out children, which match adapter positions only while the list sits
	 * unscrolled at the top.
	 */
	static String row(ListView list, int position, int id) {
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	@Test
	public void myAlbumsGridPicksAPhoto() throws Exception {
		FBPhotoPickerActivity picker = myAlbums(album("Trip", 2, "p2", photo("p1", 0xff0000) + "," + photo("p2", 0x00ff00)));
		assertEquals("1 Album", ((TextView) picker.findViewById(R.id.username)).getText().toString());
		// A count of 2 gives the plural "2 photos".
		assertEquals("2 photos", row(picker.albumList, 0, R.id.textView_count));

		shadowOf(picker.albumList).performItemClick(0);
		idle();
		assertEquals(2, picker.photoGrid.getAdapter().getCount());
		picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		// Back from the grid clears its adapter and returns the list to x 0. It does not finish
		// the picker.
		assertNull(picker.photoGrid.getAdapter());
		assertEquals(0f, picker.albumList.getX(), 0f);
		assertFalse(picker.isFinishing());
		// below API 12 the list is hidden, not slid away, and back shows it again
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is rewritten by reflection to take the pre-API-12 branch. The finally restores
		// the real level so later code sees it.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 11);
		try {
			shadowOf(picker.albumList).performItemClick(0);
			assertEquals(View.GONE, picker.albumList.getVisibility());
			picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(View.VISIBLE, picker.albumList.getVisibility());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}

		shadowOf(picker.albumList).performItemClick(0);
		idle();
		// Grid position 1 is p2, the second entry of Trip's photos data.
		shadowOf(picker.photoGrid).performItemClick(1);
		assertTrue(picker.isFinishing());
		Intent photo = shadowOf(picker).getResultIntent();
		assertEquals("p2", photo.getStringExtra("photoId"));
		// photoUrl carries p2's source, which is its PNG's file: URI.
		assertEquals(new File(app.getFilesDir(), "p2.png").toURI().toString(), photo.getStringExtra("photoUrl"));

		// MainActivity passes the picker's result through as its own result and keeps the same
		// photoId.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, photo);
		assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
		assertEquals("p2", shadowOf(main).getResultIntent().getStringExtra("photoId"));
	}

	@Test
	public void albumsWithoutPhotosLeftOutCoverFoundAmongPhotosOnePhotoSingular() throws Exception {
		// There are three albums. Empty has count 0 and no photos. Trip's cover p2 is among its
		// photos. Solo's cover "elsewhere" matches none of its photos.
		FBPhotoPickerActivity picker = myAlbums(album("Empty", 0, "x", null) + ","
				+ album("Trip", 2, "p2", photo("p1", 0xff0000) + "," + photo("p2", 0x00ff00)) + ","
				+ album("Solo", 1, "elsewhere", photo("p3", 0x0000ff)));
		ListView list = picker.albumList;
		// Empty is dropped, leaving Trip and Solo in their given order.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Trip", row(list, 0, R.id.textView_name));
		assertEquals("Solo", row(list, 1, R.id.textView_name));
		assertEquals("1 photo", row(list, 1, R.id.textView_count));

		PhotoAlbum trip = (PhotoAlbum) list.getAdapter().getItem(0);
		assertEquals(new File(app.getFilesDir(), "p2.png").toURI().toString(), trip.getCoverPhotoUrl());
		ImageView cover = (ImageView) list.getChildAt(0).findViewById(R.id.imageView_cover_photo);
		// The opaque green pixel, 0xff00ff00, is p2's colour rather than p1's red, so the cover
		// was looked up by id.
		assertEquals(0xff00ff00, ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(0, 0));
		// When no photo id equals cover_photo, the cover URL is null.
		assertNull(((PhotoAlbum) list.getAdapter().getItem(1)).getCoverPhotoUrl());
		// Trip's row, recycled for Solo, keeps no cover of Trip's
		View recycled = list.getAdapter().getView(1, list.getChildAt(0), list);
		assertNull(((ImageView) recycled.findViewById(R.id.imageView_cover_photo)).getDrawable());
	}

	@Test
	public void aFailedRequestHidesTheOverlayAndSaysSo() throws Exception {
		myAlbums(album("Trip", 1, "p1", photo("p1", 0xff0000)));
		// Deleting me.json makes the next GET answer a 404 error. A second picker is then built
		// from the same pick intent.
		new File(app.getFilesDir(), "graph/me.json").delete();
		FBPhotoPickerActivity picker = Robolectric.buildActivity(FBPhotoPickerActivity.class, pick).setup().get();
		idle();
		assertEquals(View.GONE, picker.progressOverlay.getVisibility());
		assertEquals("could not load the albums", ShadowToast.getTextOfLatestToast());
	}
}
