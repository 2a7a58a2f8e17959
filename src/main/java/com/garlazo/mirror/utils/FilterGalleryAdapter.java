/*
 * Supplies one ImageView per registered filter for a Gallery, showing that filter's icon scaled to
 * an indicator drawable's size. The item count comes from FilterRegistry.filters, but icons are
 * looked up by the same position in the local icons array, so both arrays must keep the same
 * length and order. The item at FilterRegistry.selectedIndex gets the selected background and the
 * selector drawable's size. Every other item gets the deselected background and the size cached at
 * construction.
 */
package com.garlazo.mirror.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.utils.BitmapUtils;
import com.garlazo.mirror.funny.camera.R;

public final class FilterGalleryAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Eleven icon resources, one for each entry in FilterRegistry.filters and in the same order; a
     * position past the end of this array throws ArrayIndexOutOfBoundsException.
     */
    public int[] icons =
    { R.drawable.pinch_filter, R.drawable.fish_eyes_filter, R.drawable.sphere_filter, R.drawable.wrap_filter, R.drawable.sketch_filter, R.drawable.swirl_filter, R.drawable.zoom_blur, R.drawable.twirl, R.drawable.funny_strech, R.drawable.bulge_distortion, R.drawable.mesh_filter };

    int indicatorHeight;
    int indicatorWidth;

    public FilterGalleryAdapter(Context context)
    {
        this.context = context;
        // The size of a deselected item is read once here from the drawable's intrinsic size and
        // reused for every unselected item.
        this.indicatorWidth = this.context.getResources().getDrawable(R.drawable.filter_gallery_itemp_deselector_indicator).getIntrinsicWidth();
        this.indicatorHeight = this.context.getResources().getDrawable(R.drawable.filter_gallery_itemp_deselector_indicator).getIntrinsicHeight();
    }

    public final int getCount()
    {
        return FilterRegistry.filters.length;
    }

    public final Object getItem(int position)
    {
        // Each item is just its boxed position, which is also its filter index.
        return Integer.valueOf(position);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    /**
     * A new ImageView is built on every call and convertView is never reused, so each scroll decodes
     * a fresh scaled bitmap.
     */
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView image = new ImageView(this.context);
        if (position == FilterRegistry.selectedIndex)
        {
            int selectedWidth = this.context.getResources().getDrawable(R.drawable.filter_gallery_itemp_selector_indicator).getIntrinsicWidth();
            int selectedHeight = this.context.getResources().getDrawable(R.drawable.filter_gallery_itemp_selector_indicator).getIntrinsicHeight();
            image.setImageBitmap(BitmapUtils.loadScaledResource(this.context, this.icons[position], selectedWidth, selectedHeight));
            image.setBackgroundResource(R.drawable.filter_gallery_item_selected);
            image.setPadding(5, 8, 5, 8);
            image.setLayoutParams(new Gallery.LayoutParams(selectedWidth, selectedHeight));
        } else
        {
            image.setImageBitmap(BitmapUtils.loadScaledResource(this.context, this.icons[position], this.indicatorWidth, this.indicatorHeight));
            image.setBackgroundResource(R.drawable.filter_gallery_item_deselector);
            image.setPadding(5, 8, 5, 8);
            image.setLayoutParams(new Gallery.LayoutParams(this.indicatorWidth, this.indicatorHeight));
        }
        return image;
    }
}
