/*
 * Builds one row of photo thumbnails inside a TableLayout as soon as it is constructed, and can
 * redraw any thumbnail on request. Each thumbnail's view id is its position in paths, which both
 * the click listener passed in and createThumbnail use to find the file. paths holds the caller's
 * list by reference, so its order must stay fixed while the strip is shown. With no paths, the row
 * holds four placeholder images with no ids and no listener.
 */
package com.garlazo.mirror.funny.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.util.Log;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.utils.BitmapDecoder;

import java.util.ArrayList;

public final class ThumbnailStrip {
	
	/**
	 * Placeholders used only when paths is empty.
	 */
	int[] defaultIcons = {R.drawable.default1, R.drawable.default2, R.drawable.default3, R.drawable.default4};
	ArrayList<String> paths;
	TableLayout table;
	Context context;
	OnClickListener clickListener;
	public ThumbnailStrip(ArrayList<String> paths, TableLayout table, Context context, OnClickListener clickListener) {
		this.paths = paths;
		this.table = table;
		this.context = context;
		this.clickListener = clickListener;
		Log.e("pathlenght",""+this.paths.size());
		buildRow();
	}
	/**
	 * Walks paths backwards, so the last sorted entry sits leftmost. With 25 paths, itemCount is 5
	 * and indices 24 down to 5 are added, 20 views; with 8 paths all 8 are added.
	 */
	private void buildRow() {
		TableRow row = new TableRow(context);
		
		TableRow.LayoutParams params = new TableRow.LayoutParams(  LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		row.setLayoutParams(params);
		
		if(paths.size() > 0) {
			// only the newest 20 images are shown
			int itemCount = paths.size() > 20 ? paths.size() - 20 : 0;
			for (int index = paths.size()-1; index >= itemCount; index--) {
				
				ImageView imageViw = new ImageView(context);
				
				Log.e("imageattached...pos"+index," path.."+paths.get(index));
				Bitmap btm=createThumbnail(index,R.drawable.non_clickedlayer);
				imageViw.setImageBitmap(btm);
				
				imageViw.setId(index);
				imageViw.setPadding(0, 15, 0, 0);
				imageViw.setOnClickListener(clickListener);
				row.addView(imageViw);
				
				// Read after addView, when the row has given the view TableRow params. Before
				// that, getLayoutParams returns null.
				TableRow.LayoutParams imageParams = (TableRow.LayoutParams)imageViw.getLayoutParams();
				imageParams.setMargins(15, 0, 0, 0);
				
				imageViw.setLayoutParams(imageParams);
			}	
		
		}else {
			for (int i = 0; i < defaultIcons.length; i++) { // if no files are found in the particular folder

				ImageView imageViw = new ImageView(context);
				
				imageViw.setImageResource(defaultIcons[i]);
				row.addView(imageViw);
				
				TableRow.LayoutParams imageParams = (TableRow.LayoutParams)imageViw.getLayoutParams();
				imageParams.setMargins(15, 0, 0, 0);
				// Placeholders are sized from the screen: a fifth of its width by a quarter of its
				// height, e.g. 216x480 on a 1080x1920 display.
				imageParams.width = (context.getResources().getDisplayMetrics().widthPixels)/5;
				imageParams.height = (context.getResources().getDisplayMetrics().heightPixels)/4;
				imageViw.setLayoutParams(imageParams);
				
			}
			
		}
		table.addView(row);
	}
	
	
	
	
	/**
	 * Builds the thumbnail for paths[index] at the intrinsic size of overlay drawable id. The
	 * photo is decoded with a 200x300 cap, centre-cropped and scaled to that size by
	 * extractThumbnail, and the overlay is then drawn over it from the top-left. The gallery swaps
	 * a thumbnail's look by calling this with the clicked or unclicked layer.
	 */
	public final Bitmap createThumbnail(int index,int id)
	{
		
		int tnWidth=context.getResources().getDrawable(id).getIntrinsicWidth();
		int tnHeight=context.getResources().getDrawable(id).getIntrinsicHeight();
		Bitmap bitmap=BitmapDecoder.decodeFile(paths.get(index), 200, 300);
		bitmap=ThumbnailUtils.extractThumbnail(bitmap, tnWidth,tnHeight );
		Bitmap overlay=BitmapFactory.decodeResource(context.getResources(), id);
		
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(bitmap, 0, 0, null);
		
		Paint paint = new Paint();
		
		canvas.drawBitmap(overlay, 0, 0, paint);
		
		return bitmap;
	}
	
	
}
