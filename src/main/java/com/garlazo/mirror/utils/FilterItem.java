/*
 * Holds a filter's label, icon and index, with no setters, and exposes a selected flag for reading
 * only.
 */
package com.garlazo.mirror.utils;

import android.graphics.drawable.Drawable;

public final class FilterItem
{
    private String label;
    private Drawable icon;
    private int index = -1;
    private boolean selected;

    public FilterItem(int index, String label, Drawable icon)
    {
        this.label = label;
        this.icon = icon;
        this.index = index;
    }

    public FilterItem()
    {
        // This form leaves the label and icon null and the index at -1.
        this(-1, null, null);
    }

    public final String getLabel()
    {
        return this.label;
    }

    public final Drawable getIcon()
    {
        return this.icon;
    }

    public final int getIndex()
    {
        return this.index;
    }

    public final boolean isSelected()
    {
        return this.selected;
    }
}
