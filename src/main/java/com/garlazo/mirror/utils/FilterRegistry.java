package com.garlazo.mirror.utils;

import jp.co.cyberagent.android.gpuimage.an;
import jp.co.cyberagent.android.gpuimage.ao;
import jp.co.cyberagent.android.gpuimage.az;
import jp.co.cyberagent.android.gpuimage.bc;
import jp.co.cyberagent.android.gpuimage.bd;
import jp.co.cyberagent.android.gpuimage.bg;
import jp.co.cyberagent.android.gpuimage.bl;
import jp.co.cyberagent.android.gpuimage.bn;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.t;
import jp.co.cyberagent.android.gpuimage.u;

public final class FilterRegistry
{
    /**
     * Shared selection read by the gallery adapter to decide which item is drawn as selected.
     */
    public static int selectedIndex = 0;

    /**
     * filterNames, filters and the adapter's icons array are parallel by index and must keep the
     * same length and order.
     */
    static String[] filterNames = { "PINCH FILTER", "FISH EYE", "SPHERE FILTER", "WRAP FILTER", "SKETCH FILTER", "SWIRL FILTER", "ZOOM BLUR", "TWIRL FILTER", "FUNNY STRECH", "BULGE DISTORTION", "MESH FILTER" };
    public static GPUImageFilter[] filters =
    { new an(), new t(), new bc(), new bl(), new az(), new bd(), new bn(), new bg(), new u(), new jp.co.cyberagent.android.gpuimage.f(), new ao() };

    /**
     * Throws ArrayIndexOutOfBoundsException for an index outside 0..10.
     */
    public static String getFilterName(int index)
    {
        return filterNames[index];
    }
}
