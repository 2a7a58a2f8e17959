/*
 * Shows the photos in the app's pictures folder full-screen, one at a time with wrap-around, and
 * offers rotate, edit, delete and share actions on the current one. onCreate scans the folder into
 * imagePaths and sorts it case-insensitively. It then sets currentIndex from the pos extra when
 * isCounter is set, or to the last entry otherwise, and shows that photo. currentIndex and
 * imagePaths are shared by every action: showImage decodes the entry into currentBitmap, rotation
 * rewrites its file, deletion removes the file and the list entry, and edit and share pass its
 * path to other screens.
 */
package com.garlazo.mirror.funny.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.utils.BitmapDecoder;
import com.utils.BitmapUtils;
import com.garlazo.mirror.editor.EditorStarter;
import com.garlazo.mirror.funny.camera.fb.MainActivity;
import com.garlazo.mirror.utils.ActionMenu;
import com.garlazo.mirror.utils.CaseInsensitiveComparator;
import com.garlazo.mirror.utils.FilterItem;
import com.garlazo.mirror.utils.MediaScannerReceiver;
import com.garlazo.twitterupload.TwitterHomeActivity;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreviewImages extends Activity implements OnClickListener{


	/**
	 * Action ids for the two rotate items in the popup menu.
	 */
	private static final int ID_LEFT = 1;
	private static final int ID_RIGHT = 2;
	/**
	 * Request code for the editor. It is the only code onActivityResult acts on.
	 */
	private static final int CALLBACK_LIB = 3;
	/**
	 * Request code for the fb MainActivity share screen; its result is not acted on here.
	 */
	public static final int POST_ON_WALL = 895;
	Context context = this;
	ImageView imageView;
	ArrayList<String> imagePaths;
	/**
	 * Position in imagePaths of the photo on screen. It is -1 when the list is empty, which
	 * showImage treats as no files.
	 */
	int currentIndex;
	/**
	 * Scaled copy of the current photo, decoded with a 400x450 cap. Rotation turns this copy in
	 * memory instead of decoding the file again.
	 */
	Bitmap currentBitmap;
	TextView counterText;
	ActionMenu menu;
	/**
	 * Read from the isCounter extra. It decides how the start index is chosen and where gotoback
	 * returns.
	 */
	boolean fromCounter ;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		//		Starting Activity in fullscreen mode
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//		Hiding the title bar of this activity
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		StartAppAd.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID");
		setContentView(R.layout.preview_activity);
		
		StartAppAd.showSlider(this);		
		
		imageView = (ImageView)findViewById(R.id.image_viewer);
		counterText = (TextView)findViewById(R.id.txt_image);
		
		
		
		imagePaths = new ArrayList<String>();
		// getExtras() must not be null here, so every launch of this screen has to carry extras.
		fromCounter = getIntent().getExtras().getBoolean("isCounter");
		/**create a File object pointing to parent folder*/
		File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES+"/"+getString(R.string.folder_name));
		// Same folder scan as the gallery screen, followed by the same sort. A path sent from
		// there can therefore be found in this list.
		file.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				
				if(name.contains(".png") || name.contains(".jpg") || name.contains(".jpeg")) {
					Log.e("dir",""+dir.getAbsolutePath());
					Log.e("filename",""+name);
					imagePaths.add(dir.toString()+"/"+name);
				}
				return true;
			}
		});

		Log.e("manufac", Build.MANUFACTURER);
		Collections.sort(imagePaths, new CaseInsensitiveComparator());

		findViewById(R.id.fwd_btn).setOnClickListener(this);
		findViewById(R.id.prev_btn).setOnClickListener(this);
		findViewById(R.id.edit).setOnClickListener(this);
		findViewById(R.id.gotoback).setOnClickListener(this);
		findViewById(R.id.setting).setOnClickListener(this);
		findViewById(R.id.prev_del).setOnClickListener(this);
		findViewById(R.id.gmail_share).setOnClickListener(this);
		findViewById(R.id.twi_share).setOnClickListener(this);
		findViewById(R.id.fbupload).setOnClickListener(this);
	

		// Searches backwards for the last entry equal to pos, ignoring case. If nothing matches,
		// currentIndex keeps its default of 0.
		if(fromCounter) {
			String pos = getIntent().getExtras().getString("pos");
			for (int i = imagePaths.size() - 1; i >= 0; i--) {
				if(pos.equalsIgnoreCase(imagePaths.get(i))) {
					currentIndex = i;
					break;
				}
			}
		}else {
			// Without isCounter the last entry in sorted order is shown. With no files this gives
			// -1.
			currentIndex = imagePaths.size()-1;
		}

		// Runs only when neither isCounter nor fromgallery is set, and only on the two
		// manufacturers matched below.
		if(!fromCounter && !getIntent().getExtras().getBoolean("fromgallery")) {
			if(Build.MANUFACTURER.equalsIgnoreCase("samsung") || Build.MANUFACTURER.equalsIgnoreCase("lge") )
			{
				// The shape is read from a decode capped at 400x450; the turn is made on the
				// full-size photo, so the file keeps its resolution.
				Bitmap bp=BitmapDecoder.decodeFile(imagePaths.get(currentIndex), 400,450);
				int w=bp.getWidth();
				int h=bp.getHeight();
				// A wider-than-tall decode is treated as sideways. For example, a decode 400 wide
				// and 300 high gets the full photo turned 90 degrees clockwise and saved to the
				// same path before it is shown.
				if(w>h)
				{
					Log.e("error", "need to rotate the device");
					Matrix matrix = new Matrix();
					matrix.postRotate(90);
					// rotated bitmap
					bp = BitmapFactory.decodeFile(imagePaths.get(currentIndex));
					Bitmap rotatedBitmap = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(), matrix, false);

					BitmapUtils.saveBitmapToPath(context,rotatedBitmap, imagePaths.get(currentIndex) );
					// Frees the rotated pixels once they are written; showImage then decodes the
					// saved file.
					rotatedBitmap.recycle();
				}
			}		
		}
		// Shows the entry at currentIndex, or the empty state when it is -1.
		showImage(currentIndex);


		FilterItem itemLeft = new FilterItem(ID_LEFT, "", getResources().getDrawable(R.drawable.rotate_left));
		FilterItem itemRight = new FilterItem(ID_RIGHT, "", getResources().getDrawable(R.drawable.rotate_right));

		// Popup menu opened from the setting button. Its listener rotates the current photo left
		// or right.
		menu = new ActionMenu(this);
		menu.addActionItem(itemLeft);
		menu.addActionItem(itemRight);
		menu.setActionListener(new ActionMenu.ActionListener() {

			@Override
			public void onActionItemClick(
					int actionId) {
				if (actionId == ID_LEFT) {
					Matrix matrix = new Matrix();
					matrix.postRotate(270);
					// Each rotation turns the scaled bitmap shown, and the full-size photo, which
					// overwrites the file on disk. 270° turns left and 90° turns right.
					currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrix, false);
					imageView.setImageBitmap(currentBitmap);
					Bitmap full = BitmapFactory.decodeFile(imagePaths.get(currentIndex));
					BitmapUtils.saveBitmapToPath(context,Bitmap.createBitmap(full, 0, 0, full.getWidth(), full.getHeight(), matrix, false), imagePaths.get(currentIndex) );
				} else if (actionId == ID_RIGHT) {
					Matrix matrix = new Matrix();
					matrix.postRotate(90);
					currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrix, false);
					imageView.setImageBitmap(currentBitmap);
					Bitmap full = BitmapFactory.decodeFile(imagePaths.get(currentIndex));
					BitmapUtils.saveBitmapToPath(context,Bitmap.createBitmap(full, 0, 0, full.getWidth(), full.getHeight(), matrix, false), imagePaths.get(currentIndex) );
				} 
			}
		});


	}

	/**
	 * Sends the current photo to the first installed ACTION_SEND handler for image/jpeg whose
	 * package or activity name, lowercased, contains app. For example, "gmail" matches any package
	 * with gmail in its name. The intent is pinned to that package but still wrapped in a chooser.
	 * If no handler matches, nothing happens.
	 */
	private void shareViaApp(String app,final Context context)
	{
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		boolean found=false;
		List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntent, 0);
		if (!resInfo.isEmpty())
		{
			for (ResolveInfo info : resInfo)
			{
				if (info.activityInfo.packageName.toLowerCase().contains(app) ||info.activityInfo.name.toLowerCase().contains(app))
				{
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
					shareIntent.putExtra(Intent.EXTRA_TEXT, "your text");
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePaths.get(currentIndex))));
					shareIntent.setPackage(info.activityInfo.packageName);
					found = true;
					break;
				}
			}
			if (!found)
				return;

			context.startActivity(Intent.createChooser(shareIntent, "Select"));
		}
	}

	/**
	 * The back key is consumed without reaching the default handling, so this screen is left
	 * through its own buttons. Every other key goes to the default.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
		  
		   
		  }else{
		   return super.onKeyDown(keyCode, event);
		  }
		  return false;
		}
	/**
	 * Empty state: a placeholder image, a 0/0 counter and every action button disabled except
	 * gotoback, which stays usable to leave the screen.
	 */
	private void showNoFiles() {
		imageView.setImageResource(R.drawable.no_file);
		Toast.makeText(context, "no files to delete", Toast.LENGTH_SHORT).show();
		counterText.setText("0/0");
		findViewById(R.id.fwd_btn).setEnabled(false);
		findViewById(R.id.prev_btn).setEnabled(false);
		findViewById(R.id.edit).setEnabled(false);
		findViewById(R.id.setting).setEnabled(false);
		findViewById(R.id.prev_del).setEnabled(false);
		findViewById(R.id.gmail_share).setEnabled(false);
		findViewById(R.id.twi_share).setEnabled(false);
		findViewById(R.id.fbupload).setEnabled(false);
	}
	/**
	 * Steps forward with wrap-around: with 3 photos, index 2 goes to 0. An empty list shows the
	 * empty state instead.
	 */
	private void showNextImage() {
		if(imagePaths.size() == 0) {
			showNoFiles();
		}else {
			if(currentIndex < imagePaths.size()-1) {
				currentIndex++;
			}else {
				currentIndex = 0;
			}
			showImage(currentIndex);
		}
	}
	/**
	 * Decodes the photo at index with a 400x450 cap and shows a 1-based counter, so index 0 of 5
	 * shows "1/5". Any negative index shows the empty state.
	 */
	private void showImage(int index) {
		if(index >= 0) {
			currentBitmap = BitmapDecoder.decodeFile(imagePaths.get(index),400,450);
			imageView.setImageBitmap(currentBitmap);
			counterText.setText(""+(index+1)+"/"+imagePaths.size());
		}else {
			showNoFiles();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Returns to the gallery when isCounter was set and to the camera otherwise, then closes.
		case R.id.gotoback: 
			if(!fromCounter) {
				startActivity(new Intent(this, ActivityCamera.class));
			}else {
				startActivity(new Intent(this,New_My_Gallery.class));
			}
			finish();
			break;
			
			
		case R.id.edit: 
			
			// The editor gets the current path. An OK result makes onActivityResult decode the
			// same path again.
			Intent intent = new Intent(this, EditorStarter.class);
			Bundle extras = new Bundle();
			extras.putString("image_path", imagePaths.get(currentIndex));
			intent.putExtras(extras);
			startActivityForResult(intent, CALLBACK_LIB);
			
			
			break;
		case R.id.prev_btn: 
			if(imagePaths.size() == 0) {
				showNoFiles();
			}else {
				// Steps back with wrap-around: index 0 goes to the last entry.
				if(currentIndex > 0) {
					currentIndex--;
				}else {
					currentIndex = imagePaths.size()-1;
				}
				showImage(currentIndex);
			}
			break;
		case R.id.fwd_btn:
			showNextImage();
			break;

		case R.id.fbupload:
			ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// The share screen opens only with an active, available and connected network.
			// getActiveNetworkInfo returns null when there is none.
			boolean isNetworkAvailable = conMgr.getActiveNetworkInfo() != null
					&& conMgr.getActiveNetworkInfo().isAvailable()
					&& conMgr.getActiveNetworkInfo().isConnected();
			if(!isNetworkAvailable) {
				Toast.makeText(context, "please enable wi-fi or data settings", Toast.LENGTH_LONG).show();
			}else {
				// Reuses the intent variable declared in the edit case, because all switch cases
				// share one scope.
				intent = new Intent(PreviewImages.this, MainActivity.class);
				intent.putExtra("isshareonly", true);
				intent.putExtra("imagepath", ""+imagePaths.get(currentIndex));
				startActivityForResult(intent, POST_ON_WALL);
			}
			break;

		case R.id.twi_share:

			intent = new Intent(this,TwitterHomeActivity.class);
			intent.putExtra("path", imagePaths.get(currentIndex));
			// Request code 7 is not handled in onActivityResult.
			startActivityForResult(intent, 7);
			break;
		case R.id.gmail_share:
			// Guarded because shareViaApp reads imagePaths at currentIndex.
			if(imagePaths.size() > 0) {
				shareViaApp("gmail",context);
			}
			break;

		case R.id.prev_del:
			//Deleting current image   
			int pos=currentIndex;

			// Catches an index outside the list, such as -1 once the list is empty.
			if(imagePaths.size()>pos){

				final String pathDel = imagePaths.get(pos);

				try {
					File deleted=new File(pathDel);
					deleted.delete();
					IntentFilter i = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
					i.addDataScheme("file");
					MediaScannerReceiver rec = new MediaScannerReceiver();
					rec.clearPending();
					registerReceiver(rec, i);
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,Uri.parse("file://" +Environment.getExternalStorageDirectory().getAbsolutePath())));
				}catch (Exception e) {}

				imagePaths.remove(pos);

				// The index steps back one and showNextImage then steps forward, so the photo that
				// took the removed slot is shown.
				currentIndex--;
				// If the removed entry was the last one, the wrap in showNextImage shows the first
				// photo instead. If no photos remain, the empty state is shown.
				showNextImage();
			} else {
				showNoFiles();
			}

			break;

		case R.id.setting: 
			// The rotate menu is anchored to the setting button before it is shown.
			menu.attachTo(v);
			menu.show();
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the editor reloads the image; every result is also passed to the
		// default handling.
		if(requestCode == CALLBACK_LIB && resultCode == RESULT_OK) {
			showImage(currentIndex);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
