/*
 * Adapts one album's Photo list to grid cells, each showing the photo's thumbnail. Cells are
 * reused through a holder stored in each view's tag, and every bind requests the current photo's
 * URL so a recycled cell is given its new image.
 */
package com.garlazo.mirror.funny.camera.fbphotopicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.garlazo.mirror.funny.camera.R;

import java.util.List;

public final class PhotoGridAdapter extends ArrayAdapter<Photo> {

	private LayoutInflater inflater;

	public PhotoGridAdapter(Context context, List<Photo> photos) {
		// Resource id 0 is passed because getView inflates the cell layout itself.
		super(context, 0, photos);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		PhotoViewHolder holder;

		// New cells inflate and look up their ImageView once; recycled cells get it back from the
		// tag.
		if(convertView == null)
		{
			view = inflater.inflate(R.layout.allyfb_view_photo_grid_item, parent,
				false);
			holder = new PhotoViewHolder();
			
			holder.photo = ((ImageView) view
					.findViewById(R.id.imageView_photo));

			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (PhotoViewHolder) view.getTag();
		}

		Photo photo = getItem(position);
		// Uses the smaller "picture" URL; the full-size source URL is used only in the result.
		UrlImageViewHelper.setUrlDrawable(holder.photo, photo.getPictureUrl());
		return view;
	}

	static final class PhotoViewHolder {
		ImageView photo;
	}

}
