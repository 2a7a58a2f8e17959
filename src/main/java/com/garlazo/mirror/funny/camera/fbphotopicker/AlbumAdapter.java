/*
 * Adapts a list of PhotoAlbum objects to list rows, each showing a cover thumbnail, the album name
 * and a photo count label. Row views are reused: child views are found once per row view and kept
 * in a holder stored as the view's tag, and every call rebinds all three fields so a recycled row
 * shows nothing from its earlier album.
 */
package com.garlazo.mirror.funny.camera.fbphotopicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.garlazo.mirror.funny.camera.R;

import java.util.List;

public final class AlbumAdapter extends ArrayAdapter<PhotoAlbum> {

	private LayoutInflater inflater;
	private Context context;

	public AlbumAdapter(Context context, List<PhotoAlbum> albums) {
		// Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter never
		// creates the row views itself.
		super(context, 0, albums);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		AlbumViewHolder holder;

		// Only a new row inflates the layout and looks up its children; a recycled row gets the
		// same lookups back from its tag.
		if(convertView == null)
		{
			view = inflater.inflate(R.layout.allyfb_view_album_list_item,parent,false);
			
			holder = new AlbumViewHolder();
			
			holder.cover = (ImageView) view.findViewById(R.id.imageView_cover_photo);
			holder.name = (TextView) view.findViewById(R.id.textView_name);
			holder.count = (TextView) view.findViewById(R.id.textView_count);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (AlbumViewHolder) view.getTag();
		}

		// Get the album for this row.
		final PhotoAlbum album = getItem(position);

		// Null when the cover was not among the fetched photos. In that case no image is requested
		// for this row, and a recycled row's old cover is cleared.
		if (album.getCoverPhotoUrl() != null) {
			UrlImageViewHelper
			.setUrlDrawable(holder.cover, album.getCoverPhotoUrl());
		} else {
			holder.cover.setImageDrawable(null);
		}
		holder.name.setText(album.getName());
		// The label uses the album's count field, not the size of its fetched photo list; exactly
		// 1 takes the singular string and every other value takes the plural, so 1 gives "1 photo"
		// and 0 gives "0 photos".
		if (album.getCount() == 1) {
			holder.count
					.setText(album.getCount() + " "
							+ context.getString(R.string.photo));
		} else {
			holder.count.setText(album.getCount() + " "
					+ context.getString(R.string.photos));
		}

		return view;
	}

	static final class AlbumViewHolder {
		ImageView cover;
		TextView name;
		TextView count;
	}
}
