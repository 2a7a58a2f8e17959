/*
 * Tests New_My_Gallery. It shows thumbnails of the photo folder in one table row, newest first and
 * at most 20, or four placeholders when the folder is empty. It also has a filter carousel of 11
 * entries, a banner that alternates top and bottom, and an exit prompt. Choreographer frames are
 * paused, so the looping banner moves only when a test runs frames. FilterRegistry.selectedIndex
 * is static and is reset after each test.
 */
package com.garlazo.mirror.funny.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TableRow;

import com.garlazo.mirror.TestPhotos;
import com.garlazo.mirror.utils.FilterRegistry;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class New_My_GalleryTest {

	@Before
	public void pauseFrames() {
		// The banner loops for ever: a frame runs only when a test moves the clock.
		ShadowChoreographer.setPaused(true);
	}

	@After
	public void resetFilter() {
		FilterRegistry.selectedIndex = 0;
	}

	private static New_My_Gallery open() {
		New_My_Gallery gallery = Robolectric.setupActivity(New_My_Gallery.class);
		// 50 ms lets the work posted during setup build the thumbnails.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return gallery;
	}

	/** Runs n frames; a view animation moves one frame delay per frame. */
	private static void frames(int n) {
		for (int i = 0; i < n; i++)
			shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
	}

	private static String[] writePhotos(int count) throws Exception {
		File dir = TestPhotos.folder(RuntimeEnvironment.getApplication());
		String[] exts = { "jpg", "png", "jpeg" };
		String[] paths = new String[count];
		// Alternating case: only a case-insensitive sort keeps the numeric order.
		for (int i = 0; i < count; i++)
			paths[i] = TestPhotos.write(dir, String.format("%s%02d.%s", i % 2 == 0 ? "P" : "p", i, exts[i % 3]), 16, 12, 0x3366cc);
		return paths;
	}

	@Test
	public void listsNewestTwentyPhotosWithCarouselBannerAndExitPrompt() throws Exception {
		String[] paths = writePhotos(21);
		New_My_Gallery gallery = open();
		TableRow row = (TableRow) gallery.thumbnailTable.getChildAt(0);
		assertEquals(20, row.getChildCount());
		// With 21 photos and a limit of 20, paths[20] is the newest and comes first, and paths[0]
		// is left out.
		assertEquals(paths[20], gallery.imagePaths.get(row.getChildAt(0).getId()));
		assertEquals(paths[1], gallery.imagePaths.get(row.getChildAt(19).getId()));
		// cropped to the frame's size
		assertEquals(84, ((ImageView) row.getChildAt(0)).getDrawable().getIntrinsicHeight());
		assertEquals(R.drawable.gallery_title_major, shadowOf(gallery.headerImage.getBackground()).getCreatedFromResId());
		assertEquals(11, gallery.filterGallery.getCount());

		View top = gallery.findViewById(R.id.topanimation_image);
		View bottom = gallery.findViewById(R.id.bottom_animation_image);
		// After 70 frames the top image is hidden and the bottom one shows; another 70 frames swap
		// them back.
		frames(70);
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(View.VISIBLE, bottom.getVisibility());
		assertEquals("PINCH FILTER", gallery.filterLabel.getText().toString());
		frames(70);
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals(View.GONE, bottom.getVisibility());

		gallery.onBackPressed();
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you really want to exit?", shadowOf(prompt).getTitle().toString());
		// The negative button keeps the gallery open; one frame lets the dialog close.
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		frames(1);
		assertFalse(prompt.isShowing());
		assertFalse(gallery.isFinishing());
		gallery.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		frames(1);
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void emptyFolderShowsFourPlaceholders() {
		TestPhotos.folder(RuntimeEnvironment.getApplication());
		New_My_Gallery gallery = open();
		TableRow row = (TableRow) gallery.thumbnailTable.getChildAt(0);
		assertEquals(4, row.getChildCount());
		// Placeholders have no click listener.
		assertFalse(row.getChildAt(0).hasOnClickListeners());
		assertEquals(R.drawable.gallery_title_default, shadowOf(gallery.headerImage.getBackground()).getCreatedFromResId());
	}

	@Test
	public void tappingAFilterSelectsItAndOpensTheCamera() {
		New_My_Gallery gallery = open();
		Gallery carousel = gallery.filterGallery;
		// Gallery children are only the visible items, so position 1 maps to child 1 minus the
		// first visible position.
		carousel.performItemClick(carousel.getChildAt(1 - carousel.getFirstVisiblePosition()), 1, 1);
		assertEquals(1, FilterRegistry.selectedIndex);
		Intent next = shadowOf(gallery).getNextStartedActivity();
		assertEquals(ActivityCamera.class.getName(), next.getComponent().getClassName());
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void tappingAThumbnailOpensTheViewerOnThatPhoto() throws Exception {
		String[] paths = writePhotos(3);
		New_My_Gallery gallery = open();
		// second from the left: the second newest photo
		((TableRow) gallery.thumbnailTable.getChildAt(0)).getChildAt(1).performClick();
		Intent next = shadowOf(gallery).getNextStartedActivity();
		assertEquals(PreviewImages.class.getName(), next.getComponent().getClassName());
		// isCounter true marks an open from a thumbnail, and pos carries the chosen file's path.
		assertTrue(next.getBooleanExtra("isCounter", false));
		assertFalse(next.getBooleanExtra("fromgallery", true));
		// Of three photos, paths[1] is the second newest.
		assertEquals(paths[1], next.getStringExtra("pos"));
		assertTrue(gallery.isFinishing());
	}
}
