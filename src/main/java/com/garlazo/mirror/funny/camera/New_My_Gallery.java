/*
 * Shows a gallery screen with a scrolling filter picker, a strip of thumbnails of the app's saved
 * photos, and two banner images that take turns sliding across the screen. onCreate sets things up
 * in order: window flags, ads, views, and the filter gallery with its listeners. It then scans the
 * pictures folder into imagePaths, sorts that list case-insensitively and builds a ThumbnailStrip
 * over the same list. Picking a filter stores its position in FilterRegistry.selectedIndex and
 * moves to ActivityCamera. Tapping a thumbnail moves to PreviewImages with that photo's path, and
 * both routes finish this activity.
 */
package com.garlazo.mirror.funny.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.garlazo.mirror.utils.CaseInsensitiveComparator;
import com.garlazo.mirror.utils.DisplayUtils;
import com.garlazo.mirror.utils.FilterGalleryAdapter;
import com.garlazo.mirror.utils.FilterRegistry;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

public class New_My_Gallery extends Activity {


    /**
     * Holds the activity itself, so the anonymous listeners can use it as a Context.
     */
    Context context = this;
    TableLayout thumbnailTable;
    TextView filterLabel;
    Gallery filterGallery;
    FilterGalleryAdapter filterAdapter;
    /**
     * Full paths of .png, .jpg and .jpeg files from the pictures folder, sorted
     * case-insensitively. ThumbnailStrip holds this same list and uses each position as a view id,
     * so the order must not change once the strip is built.
     */
    ArrayList<String> imagePaths;
    /**
     * Intrinsic width of the top banner drawable. Both banner slides use it as their off-screen
     * start and end offset.
     */
    int imageWidth;
    ThumbnailStrip thumbnailStrip;
    Animation slideAnimation;
    /**
     * The thumbnail currently raised with the clicked overlay, or null before any tap.
     */
    View selectedView;
    ImageView headerImage;
    int pendingIndex = 00 ;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
//		Starting Activity in fullscreen mode
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
//		Hiding the title bar of this activity
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The window feature request above has to come before setContentView, or the framework
		// throws. The ad SDK is initialised here, before the StartAppAd instance below is built
		// from this activity.
		StartAppAd.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID");
	

		setContentView(R.layout.new_layout_gallery);
		startAppAd = new StartAppAd(this.context);
		thumbnailTable = (TableLayout)findViewById(R.id.tablelayout);
		filterLabel = (TextView)findViewById(R.id.filtertext);
		headerImage = (ImageView)findViewById(R.id.gallery_title);
		imageWidth = getResources().getDrawable(R.drawable.top_animation_image).getIntrinsicWidth();
		
		imagePaths = new ArrayList<String>();
		filterAdapter = new FilterGalleryAdapter(this);
		slideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.gallery_item_selected_anim);
		
		filterGallery = (Gallery)findViewById(R.id.filter_gallery);
		
		// Fixes the filter gallery at 180dp tall, converted to pixels for this screen's density.
		filterGallery.getLayoutParams().height = DisplayUtils.dpToPx(180.0f, context);
		
		//Settingthe fliter gallery
		filterGallery.setAdapter(filterAdapter);
		// Lets selection, and with it the filter label, follow the gallery while it is still
		// flinging, not only once it settles.
		filterGallery.setCallbackDuringFling(true);
		// The gap between filter items is 7% of the screen width, rounded. On a 1080px-wide screen
		// that is 75.6, so 76px.
		int spacing = Math.round(0.07f * context.getResources().getDisplayMetrics().widthPixels);
		filterGallery.setSpacing(spacing);
		
		filterGallery.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View selectedView, final int position, long arg3) {
				// Redraws the tapped item as selected: its icon is rescaled to the selector
				// indicator's intrinsic size and given the selected background. The chosen
				// position is then stored before ActivityCamera starts and this screen closes.
				final ImageView view = (ImageView)selectedView;
				
				int width = context.getResources().getDrawable(R.drawable.filter_gallery_itemp_selector_indicator).getIntrinsicWidth();
				int height = context.getResources().getDrawable(R.drawable.filter_gallery_itemp_selector_indicator).getIntrinsicHeight();
				
				Bitmap bitmap = com.utils.BitmapUtils.loadScaledResource(context, filterAdapter.icons[position], width, height);
				view.setImageBitmap(bitmap);
				
				view.setBackgroundResource(R.drawable.filter_gallery_item_selected);
				view.setPadding(5, 8, 5, 8);
				view.setLayoutParams(new Gallery.LayoutParams(width, height));
				
				Intent intent = new Intent(New_My_Gallery.this , ActivityCamera.class);
				// Kept in a static field, so the value outlives this activity, which finishes two
				// lines later.
				FilterRegistry.selectedIndex = position;
				startActivity(intent);
				finish();
			}
		});
		
		/** Changing the text when item gets selected */
		filterGallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {

				// The label is looked up in FilterRegistry by the selected adapter position.
				filterLabel.setText(FilterRegistry.getFilterName(position));

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
		
		/**create a File object pointing to parent folder*/
		File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES+"/"+getString(R.string.folder_name));
		// listFiles is called only for its filter callback, which appends each matching name to
		// imagePaths; the returned array is ignored. If the folder does not exist, the callback
		// never runs and the list stays empty.
		file.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				
				// This is a case-sensitive substring test, so "a.jpg" and "a.jpg.bak" are taken
				// but "a.JPG" is not.
				if(name.contains(".png") || name.contains(".jpg") || name.contains(".jpeg")) {
					imagePaths.add(dir.toString()+"/"+name);
					Log.e("file name",""+name);
				}
				return true;
			}

			
		});
		/**Setting the appropriate header image*/
		if(imagePaths.size() > 0) {
			// One or more photos gets the major header; an empty folder gets the default one.
			headerImage.setBackgroundResource(R.drawable.gallery_title_major);
		}else {
			headerImage.setBackgroundResource(R.drawable.gallery_title_default);
		}
		
		/**create the thumbnail strip*/
		Collections.sort(imagePaths, new CaseInsensitiveComparator());
		// The sort has to come first: the strip assigns view ids from list positions, and
		// thumbnailClickListener later reads imagePaths by those ids.
		thumbnailStrip = new ThumbnailStrip(imagePaths, thumbnailTable, context, thumbnailClickListener);
		
		/**update the height of thumbnail strip*/
		LayoutParams params = thumbnailTable.getLayoutParams();
		// Pins the strip height to 100dp in pixels by changing the existing params object in
		// place.
		params.height = DisplayUtils.dpToPx(100, context);
		
		/**Starting Top animation*/
		startTopAnimation();
	}
	/**
	 * Handles taps on strip thumbnails, whose view ids are positions in imagePaths. A tap on a new
	 * thumbnail first returns any previous selection to its unclicked overlay and resting place.
	 * It then raises the new one by 15px with the clicked overlay, opens PreviewImages on its path
	 * and finishes. A second tap on the view already selected does nothing.
	 */
	OnClickListener thumbnailClickListener  = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			TranslateAnimation animation = null;
			//if already a selected view avilable
			if(selectedView != null && selectedView != v) {
				//set default thumnail to selectedView
				((ImageView)selectedView).setImageBitmap(thumbnailStrip.createThumbnail(selectedView.getId(), R.drawable.non_clickedlayer));
				//set back to its original position 
				animation = new TranslateAnimation(0, 0, -15, 0);
				animation.setDuration(100);
				// fillAfter keeps the view at its end offset after the 100ms slide. Without it the
				// thumbnail would snap back.
				animation.setFillAfter(true);
				selectedView.startAnimation(animation);
				
			}
			if(v != selectedView) {
				//set selected and newData only to newly clicked view
				((ImageView)v).setImageBitmap(thumbnailStrip.createThumbnail(v.getId(), R.drawable.clicked_layer));
				animation = new TranslateAnimation(0, 0, 0, -15);
				animation.setDuration(100);
				animation.setFillAfter(true);
				v.startAnimation(animation);
	
				//set selected View
				selectedView = v;
				Log.e("ID",""+v.getId());
				
				Intent intent = new Intent(New_My_Gallery.this, PreviewImages.class);
				// isCounter makes PreviewImages look the photo up by the pos path. Because
				// isCounter is true, the rotation pass there does not run, whatever fromgallery
				// holds.
				intent.putExtra("isCounter", true);
				intent.putExtra("fromgallery", false);
				intent.putExtra("pos", imagePaths.get(v.getId()));
				startActivity(intent);
				finish();
				
			}
			
		}
	};
	/**
	 * Slides the top banner over one second, from fully off the left edge to fully off the right.
	 * Its listener starts the bottom banner, whose listener calls back here, so the two alternate
	 * for as long as the activity runs. Example: on a 1080px screen with a 200px image, x goes
	 * from -200 to 1280.
	 */
	private void startTopAnimation() {
		TranslateAnimation animation = new TranslateAnimation(-imageWidth, 
						context.getResources().getDisplayMetrics().widthPixels+imageWidth, 0, 0);
		animation.setDuration(1000);
		animation.setFillAfter(true);
		animation.setRepeatCount(0);
		animation.setAnimationListener(new TopAnimationListener());
		findViewById(R.id.topanimation_image).startAnimation(animation);
	}

	final class TopAnimationListener implements AnimationListener {

		@Override
		public final void onAnimationEnd(Animation arg0) {
			findViewById(R.id.topanimation_image).setVisibility(View.GONE);
			// The bottom banner goes the other way, from past the right edge back to fully off the
			// left.
			TranslateAnimation animation = new TranslateAnimation(context.getResources().getDisplayMetrics().widthPixels+imageWidth,
					-imageWidth,  0, 0);
			animation.setDuration(1000);
			animation.setFillAfter(true);
			animation.setAnimationListener(new BottomAnimationListener());
			animation.setRepeatCount(0);
			findViewById(R.id.bottom_animation_image).startAnimation(animation);
		}

		@Override
		public final void onAnimationRepeat(Animation arg0) {}

		@Override
		public final void onAnimationStart(Animation arg0) {
			findViewById(R.id.topanimation_image).setVisibility(View.VISIBLE);
		}
	}
	
	final class BottomAnimationListener implements AnimationListener {

		@Override
		public final void onAnimationEnd(Animation arg0) {
			findViewById(R.id.bottom_animation_image).setVisibility(View.GONE);
			// Restarting the top slide closes the loop.
			startTopAnimation();
		}

		@Override
		public final void onAnimationRepeat(Animation arg0) {}

		@Override
		public final void onAnimationStart(Animation arg0) {
			findViewById(R.id.bottom_animation_image).setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Built in onCreate after StartAppAd.init. The lifecycle forwards below use it only on API
	 * levels below KITKAT.
	 */
	private StartAppAd startAppAd = null;

	@Override
	public void onPause() {
		super.onPause();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			startAppAd.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			startAppAd.onResume();
	}

	@Override
	public void onBackPressed() {
		// Back never closes the screen directly: super is not called, and the only exit is the
		// dialog's Yes button.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			startAppAd.onBackPressed();

		}

		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setTitle("Do you really want to exit?");

		alertDialog.setButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						finish();
					}
				});
		alertDialog.setButton2("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {

						// No just dismisses the dialog and leaves the gallery open.
						alertDialog.cancel();
					}
				});

		alertDialog.show();
	}

}
