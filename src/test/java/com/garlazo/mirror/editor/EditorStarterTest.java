/*
 * Drives EditorStarter under Robolectric. Before each test it writes a fresh grey JPEG and opens
 * the editor on it. Each test clicks the editor's buttons, then either checks the shown bitmap and
 * the saved file, or builds the child screen the editor asked for (crop, effect or overlays) and
 * hands that child's result back. AsyncTasks run inline and the main looper moves only when a test
 * moves it, so each click is followed by fixed idle time. BlendFilterFactory.blendMode is static,
 * so it is set before every test.
 */
package com.garlazo.mirror.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;

import com.garlazo.mirror.TestPhotos;
import com.garlazo.mirror.funny.camera.R;
import com.picedit.editor.crop.CropImage;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.e;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The editor's jobs, run as the viewer's edit button starts them on a 200x100 grey photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorStarterTest {
	String photo;
	EditorStarter editor;

	@Before
	public void startEditor() throws Exception {
		// AsyncTask work runs on the calling thread, so its results are in place before the next
		// assertion.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		// The blend mode is a static field, so it is set here to give every test the same starting
		// mode.
		BlendFilterFactory.blendMode = BlendFilterFactory.SCREEN;
		// 0x646464 puts 100 in each colour channel.
		photo = TestPhotos.write(TestPhotos.folder(RuntimeEnvironment.getApplication()), "photo.jpg", 200, 100, 0x646464);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorStarter.class);
		editor = Robolectric.buildActivity(EditorStarter.class, intent.putExtra("image_path", photo)).setup().get();
	}

	@Test
	public void applyClosesTheBarResetsBothAndWhatIsShownIsWrittenOverThePhotoOnDone() {
		// The editor works on a copy named temp.jpg in its temp folder, not on the photo itself.
		assertTrue(editor.imagePath.endsWith(editor.getString(R.string.editor_temp_folder) + "/temp.jpg"));
		click(R.id.editor_contrast);
		editor.adjustSeekBar.setProgress(30);
		// While the bar moves, the change is shown only as a colour filter on the view.
		assertNotNull(editor.imageView.getColorFilter());
		click(R.id.seekapply);
		assertEquals(View.GONE, editor.seekContainer.getVisibility());
		// Apply writes the change into the bitmap and clears the preview filter.
		assertNull(editor.imageView.getColorFilter());
		int applied = Color.red(shown().getPixel(0, 0));
		click(R.id.editor_brightness);
		// After apply, the bar opens again at neutral 50.
		assertEquals(50, editor.adjustSeekBar.getProgress());
		editor.adjustSeekBar.setProgress(52);
		click(R.id.seekapply);
		assertNull(editor.imageView.getColorFilter());
		// Brightness 52, two steps above neutral, is expected to raise red by exactly 4 from the
		// contrast-applied value.
		assertEquals(applied + 4, Color.red(shown().getPixel(0, 0)));
		click(R.id.editor_rotate);
		click(R.id.editor_done);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		// Done has written the rotated picture over the original path, so the file now decodes as
		// 100x200.
		Bitmap saved = BitmapFactory.decodeFile(photo);
		assertEquals(100, saved.getWidth());
		assertEquals(200, saved.getHeight());
		// The centre pixel keeps the applied colour, within 1 to allow for JPEG rounding.
		assertEquals(applied + 4, Color.red(saved.getPixel(50, 100)), 1);
	}

	@Test
	public void barsToggleKeepTheirSettingsAndBackLeavesThePhoto() throws Exception {
		// The raw bytes are kept so the test can show that Back leaves the file unchanged.
		byte[] before = Files.readAllBytes(new File(photo).toPath());
		click(R.id.editor_brightness);
		editor.adjustSeekBar.setProgress(70);
		// Switching bars keeps brightness at 70, and contrast opens at its own neutral 50.
		click(R.id.editor_contrast);
		assertEquals(View.VISIBLE, editor.seekContainer.getVisibility());
		assertEquals(50, editor.adjustSeekBar.getProgress());
		editor.adjustSeekBar.setProgress(30);
		click(R.id.editor_brightness);
		assertEquals(70, editor.adjustSeekBar.getProgress());
		assertEquals(30, editor.contrast);
		// Tapping the open bar's button a second time hides the bar.
		click(R.id.editor_brightness);
		assertEquals(View.GONE, editor.seekContainer.getVisibility());
		click(R.id.editor_contrast);
		// Applying contrast changes only the working copy; Back then drops it.
		click(R.id.seekapply);
		click(R.id.editor_back);
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
		assertArrayEquals(before, Files.readAllBytes(new File(photo).toPath()));
	}

	@Test
	public void cropSavesTheCentredSquareThatTheEditorThenShows() {
		click(R.id.editor_crop);
		CropImage crop = child(CropImage.class);
		// Saving at once keeps the crop screen's starting selection, which the editor then shows
		// as a 240x240 bitmap.
		crop.findViewById(R.id.save).performClick();
		giveBack(crop);
		assertEquals(240, shown().getWidth());
		assertEquals(240, shown().getHeight());
	}

	@Test
	public void effectScreenAppliesATappedEffectAndReturnsItsPicture() {
		click(R.id.editor_effect);
		EditorEffect effect = child(EditorEffect.class);
		TableRow row = (TableRow) effect.effectTable.getChildAt(0);
		// The effect strip is a single row of 40 thumbnails, and even the last one has a picture
		// loaded.
		assertEquals(40, row.getChildCount());
		assertNotNull(((ImageView) row.getChildAt(39)).getDrawable());
		row.getChildAt(5).performClick();
		// Tapping the sixth thumbnail sets the effect screen's filter to an instance of e.
		assertTrue(effect.filter instanceof e);
		effect.adjuster.setProgress(20);
		effect.findViewById(R.id.editor_done).performClick();
		// The child passes its saved picture back under returned_path.
		String returned = shadowOf(effect).getResultIntent().getStringExtra("returned_path");
		assertTrue(new File(returned).isFile());
		Bitmap before = shown();
		giveBack(effect);
		// The editor switches to the returned file and shows a new bitmap that keeps the photo's
		// width of 200.
		assertEquals(returned, editor.imagePath);
		assertNotSame(before, shown());
		assertEquals(200, shown().getWidth());

		click(R.id.editor_effect);
		effect = child(EditorEffect.class);
		// Back from a child screen gives RESULT_CANCELED and no path.
		effect.findViewById(R.id.editor_back).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(effect).getResultCode());
	}

	@Test
	public void overlayScreenSwitchesModesSlidesAndBlends() {
		click(R.id.editor_overlay);
		EditorOverlays overlays = child(EditorOverlays.class);
		for (int id : new int[] { R.id.divide_mode_txt, R.id.screen_mode_txt, R.id.softlight_mode_txt,
				R.id.hardlight_mode_txt, R.id.lighten_mode_txt, R.id.overlay_mode_txt, R.id.multiply_mode_txt })
			assertTrue(overlays.findViewById(id).isShown());
		// Screen mode, set before the test, starts with 12 overlays in the first row.
		assertEquals(12, ((TableRow) overlays.modeTable.getChildAt(0)).getChildCount());
		overlays.findViewById(R.id.multiply_mode_txt).performClick();
		// Lets the mode switch's posted work rebuild the table with multiply's 5 overlays.
		idle(0);
		assertEquals(1, overlays.modeTable.getChildCount());
		TableRow row = (TableRow) overlays.modeTable.getChildAt(0);
		assertEquals(5, row.getChildCount());
		overlays.findViewById(R.id.mode_gone_slider).performClick();
		// 800 ms lets the hide animation finish before visibility is checked.
		idle(800);
		assertEquals(View.GONE, overlays.modeLayout.getVisibility());
		overlays.findViewById(R.id.mode_come_slider).performClick();
		assertEquals(View.VISIBLE, overlays.modeLayout.getVisibility());
		assertEquals(View.GONE, overlays.comeSlider.getVisibility());
		// The last of the five multiply overlays gives a multiply blend filter.
		row.getChildAt(4).performClick();
		assertTrue(overlays.filter instanceof GPUImageMultiplyBlendFilter);
		overlays.findViewById(R.id.editor_done).performClick();
		String returned = shadowOf(overlays).getResultIntent().getStringExtra("returned_path");
		assertTrue(new File(returned).isFile());
		Bitmap before = shown();
		giveBack(overlays);
		assertEquals(returned, editor.imagePath);
		assertNotSame(before, shown());

		click(R.id.editor_overlay);
		overlays = child(EditorOverlays.class);
		overlays.findViewById(R.id.editor_back).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(overlays).getResultCode());
	}

	private void click(int id) {
		editor.findViewById(id).performClick();
		// 600 ms covers the animations and posted tasks that a click starts.
		idle(600);
	}

	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private Bitmap shown() {
		return ((BitmapDrawable) editor.imageView.getDrawable()).getBitmap();
	}

	/** Starts the screen the editor asked for, with the editor's intent. */
	private <T extends Activity> T child(Class<T> type) {
		// peek leaves the intent queued, so giveBack can take it later with getNext.
		Intent intent = shadowOf(editor).peekNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// Runs work the child posts during setup.
		idle(0);
		return activity;
	}

	/** Hands the finished screen's result to the editor, as Android would. */
	private void giveBack(Activity child) {
		// The child must already be finishing, or its result would not count.
		assertTrue(child.isFinishing());
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
				shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}
}
