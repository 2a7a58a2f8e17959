/*
 * Holds the app's filters as parallel static arrays: filters and filterNames share positions, so
 * index 1 is the fish-eye filter and "FISH EYE". Each filter is one instance, created when the
 * class loads and shared by every user of the array. selectedIndex is global mutable state that
 * the gallery adapter reads to mark the current choice.
 */
package com.garlazo.mirror.utils;

import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePinchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMeshFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWrapFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageZoomBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFishEyeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFunnyStretchFilter;

public final class FilterRegistry
{
    /**
     * Starts at 0, the pinch filter.
     */
    public static int selectedIndex = 0;

    static String[] filterNames = { "PINCH FILTER", "FISH EYE", "SPHERE FILTER", "WRAP FILTER", "SKETCH FILTER", "SWIRL FILTER", "ZOOM BLUR", "TWIRL FILTER", "FUNNY STRECH", "BULGE DISTORTION", "MESH FILTER" };
    public static GPUImageFilter[] filters =
    { new GPUImagePinchFilter(), new GPUImageFishEyeFilter(), new GPUImageSphereRefractionFilter(), new GPUImageWrapFilter(), new GPUImageSketchFilter(), new GPUImageSwirlFilter(), new GPUImageZoomBlurFilter(), new GPUImageTwirlFilter(), new GPUImageFunnyStretchFilter(), new GPUImageBulgeDistortionFilter(), new GPUImageMeshFilter() };

    public static String getFilterName(int index)
    {
        // An index outside 0 to 10 throws ArrayIndexOutOfBoundsException.
        return filterNames[index];
    }
}
