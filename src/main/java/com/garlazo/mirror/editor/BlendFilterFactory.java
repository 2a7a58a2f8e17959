/*
 * Maps integer mode codes and indexes to GPUImage filters. There are two kinds of output:
 * createEffectFilter builds a filter from a fixed table of 40 indexes, and createBlendFilter
 * builds a two-input blend filter whose second input is a drawable decoded from the array that
 * selectDrawables last made current. blendMode and currentDrawables are static, so every caller
 * shares them. selectDrawables therefore has to run before blend filters or thumbnails are built
 * for a new mode, and a blend index is valid only below getDrawableCount for that array.
 */
package com.garlazo.mirror.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.garlazo.mirror.funny.camera.R;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.aa;
import jp.co.cyberagent.android.gpuimage.ab;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.ae;
import jp.co.cyberagent.android.gpuimage.af;
import jp.co.cyberagent.android.gpuimage.ah;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.aj;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.am;
import jp.co.cyberagent.android.gpuimage.ap;
import jp.co.cyberagent.android.gpuimage.aq;
import jp.co.cyberagent.android.gpuimage.ar;
import jp.co.cyberagent.android.gpuimage.as;
import jp.co.cyberagent.android.gpuimage.au;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.aw;
import jp.co.cyberagent.android.gpuimage.ax;
import jp.co.cyberagent.android.gpuimage.ay;
import jp.co.cyberagent.android.gpuimage.ba;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.be;
import jp.co.cyberagent.android.gpuimage.bf;
import jp.co.cyberagent.android.gpuimage.bi;
import jp.co.cyberagent.android.gpuimage.bj;
import jp.co.cyberagent.android.gpuimage.bk;
import jp.co.cyberagent.android.gpuimage.bm;
import jp.co.cyberagent.android.gpuimage.e;
import jp.co.cyberagent.android.gpuimage.g;
import jp.co.cyberagent.android.gpuimage.j;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.o;
import jp.co.cyberagent.android.gpuimage.p;
import jp.co.cyberagent.android.gpuimage.r;
import jp.co.cyberagent.android.gpuimage.v;
import jp.co.cyberagent.android.gpuimage.w;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.y;
import jp.co.cyberagent.android.gpuimage.z;

public final class BlendFilterFactory {

	/**
	 * Mode codes used by selectDrawables and createBlendFilter.
	 */
	public static final int DIVIDEMODE = 1001;
	/**
	 * The codes run from 1001 to 1007 but are not declared in numeric order: SOFTLIGHT is 1006 and
	 * MULTIPLY is 1007. A range check on 1001..1007 covers all seven and nothing else.
	 */
	public static final int HARDLIGHT = 1002;
	public static final int LIGHTEN = 1003;
	public static final int MULTIPLY = 1007;
	public static final int OVERLAY = 1004;
	public static final int SCREEN = 1005;
	public static final int SOFTLIGHT = 1006;

	/**
	 * Defaults to SCREEN, which matches currentDrawables starting as screenDrawables. Keep
	 * the two in step, or thumbnail indexes can run past the wrong array.
	 */
	public static int blendMode;
	public static boolean enabled;
	/**
	 * Each array lists drawable resource ids in thumbnail order. The lengths differ: 9 for divide,
	 * 10 for hard light and lighten, 8 for overlay, 12 for screen, 11 for soft light and 5 for
	 * multiply. An index that is valid in one set can be out of range in another.
	 */
	public static int[] devideDrawables;
	public static int[] hardlightDrawables;
	public static int[] lightenDrawables;
	public static int[] overlayDrawables;
	public static int[] currentDrawables;
	public static int[] screenDrawables;
	public static int[] softlightDrawables;
	public static int[] multiplyDrawables;

	static {
		BlendFilterFactory.blendMode = SCREEN;
		BlendFilterFactory.enabled = false;
		BlendFilterFactory.devideDrawables = new int[] {
				R.drawable.editor_devide1,
				R.drawable.editor_devide2,
				R.drawable.editor_devide3,
				R.drawable.editor_devide4,
				R.drawable.editor_devide5,
				R.drawable.editor_devide6,
				R.drawable.editor_devide7,
				R.drawable.editor_devide8,
				R.drawable.editor_devide9 };

		BlendFilterFactory.hardlightDrawables = new int[] {
				R.drawable.editor_hardlight1,
				R.drawable.editor_hardlight2,
				R.drawable.editor_hardlight3,
				R.drawable.editor_hardlight4,
				R.drawable.editor_hardlight5,
				R.drawable.editor_hardlight6,
				R.drawable.editor_hardlight7,
				R.drawable.editor_hardlight8,
				R.drawable.editor_hardlight9,
				R.drawable.editor_hardlight10 };

		BlendFilterFactory.lightenDrawables = new int[] {
				R.drawable.editor_lighten1,
				R.drawable.editor_lighten2,
				R.drawable.editor_lighten3,
				R.drawable.editor_lighten4,
				R.drawable.editor_lighten5,
				R.drawable.editor_lighten6,
				R.drawable.editor_lighten7,
				R.drawable.editor_lighten8,
				R.drawable.editor_lighten9,
				R.drawable.editor_lighten10 };


		BlendFilterFactory.overlayDrawables = new int[] {
			R.drawable.editor_overlay1,
			R.drawable.editor_overlay2,
			R.drawable.editor_overlay3,
			R.drawable.editor_overlay4,
			R.drawable.editor_overlay5, 
			R.drawable.editor_overlay6,
			R.drawable.editor_overlay7,
			R.drawable.editor_overlay8 };

		BlendFilterFactory.screenDrawables = new int[] {
			R.drawable.editor_screen1,
			R.drawable.editor_screen2,
			R.drawable.editor_screen3,
			R.drawable.editor_screen4,
			R.drawable.editor_screen5,
			R.drawable.editor_screen6,
			R.drawable.editor_screen7,
			R.drawable.editor_screen8,
			R.drawable.editor_screen9,
			R.drawable.editor_screen10,
			R.drawable.editor_screen11,
			R.drawable.editor_screen12 };

		BlendFilterFactory.softlightDrawables  = new int[] {
			R.drawable.editor_softlight1,
			R.drawable.editor_softlight2,
			R.drawable.editor_softlight3,
			R.drawable.editor_softlight4,
			R.drawable.editor_softlight5,
			R.drawable.editor_softlight6,
			R.drawable.editor_softlight7,
			R.drawable.editor_softlight8,
			R.drawable.editor_softlight9,
			R.drawable.editor_softlight10,
			R.drawable.editor_softlight11 };
			
		BlendFilterFactory.multiplyDrawables = new int[] {
			R.drawable.editor_multiply1,
			R.drawable.editor_multiply2,
			R.drawable.editor_multiply3,
			R.drawable.editor_multiply4,
			R.drawable.editor_multiply5 };
			
		// This assignment comes after screenDrawables is built. If it were moved above that array,
		// currentDrawables would start null and getDrawableCount would throw on .length.
		BlendFilterFactory.currentDrawables = BlendFilterFactory.screenDrawables;
	}

	/**
	 * Returns the length of whichever array selectDrawables picked last, which is 12 at startup
	 * for screen. ThumbnailRowBuilder uses it as its loop bound, so it must be read after
	 * selectDrawables for the mode being shown.
	 */
	public static int getDrawableCount() {
		return BlendFilterFactory.currentDrawables.length;
	}

	/**
	 * Reads the width in pixels from the display metrics of the context's resources.
	 */
	public static int getScreenWidth(final Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Points currentDrawables at the mode's array by reference, without copying it. A code outside
	 * 1001..1007 matches no branch and leaves the previous set in place. blendMode is not changed
	 * here; ThumbnailRowBuilder reads that field separately.
	 */
	public static void selectDrawables(final int mode) {
		if (mode == DIVIDEMODE) {
			BlendFilterFactory.currentDrawables = BlendFilterFactory.devideDrawables;
		} else if (mode == MULTIPLY) {
			BlendFilterFactory.currentDrawables = BlendFilterFactory.multiplyDrawables;

		} else if (mode == SCREEN) {
			BlendFilterFactory.currentDrawables = BlendFilterFactory.screenDrawables;
		} else if (mode == OVERLAY) {
			BlendFilterFactory.currentDrawables = BlendFilterFactory.overlayDrawables;
		} else if (mode == LIGHTEN) {
			BlendFilterFactory.currentDrawables = BlendFilterFactory.lightenDrawables;
		} else if (mode == SOFTLIGHT) {
			BlendFilterFactory.currentDrawables = BlendFilterFactory.softlightDrawables;
		} else if (mode == HARDLIGHT) {
			BlendFilterFactory.currentDrawables = BlendFilterFactory.hardlightDrawables;
		}

	}

	/**
	 * Returns a new filter instance on every call, chosen by index 0 to 39. Any other index,
	 * negative ones included, matches no branch and returns null. ThumbnailGridBuilder walks
	 * exactly 0..39, so a case added here also needs that loop widened. Some classes appear at
	 * several indexes with different constructor arguments, as at 14, 15 and 29.
	 */
	public static GPUImageFilter createEffectFilter(final int filterIndex) {
		GPUImageFilter filter = null;
		if (filterIndex == 0) {
			filter = new v(0.5f);
		} else if (filterIndex == 1) {
			filter = new p();
		} else if (filterIndex == 2) {
			filter = new g();
		} else if (filterIndex == 3) {
			filter = new ap();
		} else if (filterIndex == 4) {
			filter = new aa(180.0f);
		} else if (filterIndex == 5) {
			filter = new e(-0.3f);
		} else if (filterIndex == 6) {
			filter = new w();
		} else if (filterIndex == 7) {
			filter = new aw(1.74f);
		} else if (filterIndex == 8) {
			// This filter is configured after construction rather than through its constructor, so
			// the cast is needed to reach a(float).
			filter = new ay();
			((ay) filter).a(4.0f);
		} else if (filterIndex == 9) {
			filter = new ar(6);
		} else if (filterIndex == 10) {
			filter = new au(2.0f);
		} else if (filterIndex == 11) {
			filter = new o((byte) 0);
		} else if (filterIndex == 12) {
			filter = new y(1.0f);
		} else if (filterIndex == 13) {
			filter = new ah(new float[] { 0.6f, 0.45f, 0.3f, 1.0f});
		} else if (filterIndex == 14) {
			filter = new as(1.0f, 0.5f, 0.5f);
		} else if (filterIndex == 15) {
			filter = new as(0.5f, 0.5f, 0.5f);
		} else if (filterIndex == 16) {
			filter = new bk(0.0f);
		} else if (filterIndex == 17) {
			// Indexes 17 and 19 to 23 share one shape: a center at 0.5, 0.5 plus a three-element
			// float array, and they differ only in the array values. Each branch makes its own
			// PointF, so no two filters hold the same mutable point.
			final PointF centerPoint = new PointF();
			centerPoint.x = 0.5f;
			centerPoint.y = 0.5f;
			filter = new bi(centerPoint, new float[] {
					0.0f, 0.0f, 0.0f});
		} else if (filterIndex == 18) {
			filter = new ba();
		} else if (filterIndex == 19) {
			final PointF centerPoint = new PointF();
			centerPoint.x = 0.5f;
			centerPoint.y = 0.5f;
			filter = new bi(centerPoint, new float[] {
					0.99215686f, 0.76862746f, 0.99215686f });
		} else if (filterIndex == 20) {
			final PointF centerPoint = new PointF();
			centerPoint.x = 0.5f;
			centerPoint.y = 0.5f;
			filter = new bi(centerPoint, new float[] {
					0.76862746f, 0.9254902f, 0.9607843f });
		} else if (filterIndex == 21) {
			final PointF centerPoint = new PointF();
			centerPoint.x = 0.5f;
			centerPoint.y = 0.5f;
			filter = new bi(centerPoint, new float[] {
					0.9529412f, 0.99215686f, 0.76862746f });
		} else if (filterIndex == 22) {
			final PointF centerPoint = new PointF();
			centerPoint.x = 0.5f;
			centerPoint.y = 0.5f;
			filter = new bi(centerPoint, new float[] {
					0.80784315f, 0.5764706f, 0.34509805f });
		} else if (filterIndex == 23) {
			final PointF centerPoint = new PointF();
			centerPoint.x = 0.5f;
			centerPoint.y = 0.5f;
			filter = new bi(centerPoint, new float[] {
					0.7372549f, 0.93333334f, 0.8f });
		} else if (filterIndex == 24) {
			filter = new z();
		} else if (filterIndex == 25) {
			filter = new af();
		} else if (filterIndex == 26) {
			filter = new ab();
		} else if (filterIndex == 27) {
			filter = new aq();
		} else if (filterIndex == 28) {
			filter = new j();
		} else if (filterIndex == 29) {
			filter = new as(1.0f, 1.0f, 1.0f);
		} else if (filterIndex == 30) {
			filter = new jp.co.cyberagent.android.gpuimage.d();
		} else if (filterIndex == 31) {
			filter = new r();
		} else if (filterIndex == 32) {
			filter = new ae();
		} else if (filterIndex == 33) {
			filter = new ax();
		} else if (filterIndex == 34) {
			filter = new be();
		} else if (filterIndex == 35) {
			filter = new bf();
		} else if (filterIndex == 36) {
			filter = new bj();
		} else if (filterIndex == 37) {
			filter = new bm();
		} else if (filterIndex == 38) {
			filter = new aj();
		} else if (filterIndex == 39) {
			filter = new am();
		}
		return filter;
	}

	/**
	 * Instantiates the blend class reflectively through its no-argument constructor, then decodes
	 * the drawable id into a Bitmap and passes it in as the filter's second input. The bound on
	 * the class parameter is what makes the cast to GPUImageTwoInputFilter hold. Any exception
	 * from construction, decoding or setBitmap is printed and turned into a null result, so
	 * callers see failure only as null.
	 */
	private static GPUImageFilter newFilterFromClass(final Context context, final Class<? extends GPUImageTwoInputFilter> imageFilterClass, final int overlayDrawable) {
		GPUImageFilter superBlendFilter = null;
		try {
			superBlendFilter = imageFilterClass.newInstance();
			final Bitmap ovelayBitmap = BitmapFactory.decodeResource(
					context.getResources(), overlayDrawable);
			((GPUImageTwoInputFilter) superBlendFilter).setBitmap(ovelayBitmap);
		} catch (Exception e) {
			e.printStackTrace();
			// Reset here so that a filter which was constructed but then failed during decoding or
			// setBitmap is not returned partly configured.
			superBlendFilter = null;
		}
		return superBlendFilter;
	}

	/**
	 * Builds a blend filter that overlays the current drawable at the given index.
	 *
	 * @param context
	 *            used to decode the overlay drawable
	 * @param blendModeEngine
	 *            blend mode, 1001~1007
	 * @param filterIndex
	 *            index into the current drawable set
	 * @return the filter, or null for an unknown mode or a failed creation
	 */
	public static GPUImageFilter createBlendFilter(final Context context, final int blendModeEngine, final int filterIndex) {
		GPUImageFilter filter = null;
		
		if (blendModeEngine == DIVIDEMODE) {
			// Every branch looks the resource id up in currentDrawables, not in the mode's own
			// array. This lookup sits outside newFilterFromClass's try, so an index at or past the
			// current length throws ArrayIndexOutOfBoundsException instead of returning null. For
			// example, with screen selected, index 11 yields the twelfth screen drawable; after
			// selectDrawables(MULTIPLY), index 5 throws.
			final int overlayDrawable = BlendFilterFactory.currentDrawables[filterIndex];
			filter = BlendFilterFactory.newFilterFromClass(context,
					GPUImageDivideBlendFilter.class, overlayDrawable);
		} else if (blendModeEngine == HARDLIGHT) {
			final int overlayDrawable = BlendFilterFactory.currentDrawables[filterIndex];
			filter = BlendFilterFactory.newFilterFromClass(context,
					GPUImageHardLightBlendFilter.class, overlayDrawable);
		} else if (blendModeEngine == LIGHTEN) {
			final int overlayDrawable = BlendFilterFactory.currentDrawables[filterIndex];
			filter = BlendFilterFactory.newFilterFromClass(context,
					GPUImageLightenBlendFilter.class, overlayDrawable);
		} else if (blendModeEngine == OVERLAY) {
			final int overlayDrawable = BlendFilterFactory.currentDrawables[filterIndex];
			filter = BlendFilterFactory.newFilterFromClass(context,
					GPUImageOverlayBlendFilter.class, overlayDrawable);
		} else if (blendModeEngine == SCREEN) {
			// SCREEN is the startup mode, and it is the only branch whose array already matches
			// currentDrawables without any selectDrawables call.
			final int overlayDrawable = BlendFilterFactory.currentDrawables[filterIndex];
			filter = BlendFilterFactory.newFilterFromClass(context,
					GPUImageScreenBlendFilter.class, overlayDrawable);
		} else if (blendModeEngine == SOFTLIGHT) {
			final int overlayDrawable = BlendFilterFactory.currentDrawables[filterIndex];
			filter = BlendFilterFactory.newFilterFromClass(context,
					GPUImageSoftLightBlendFilter.class, overlayDrawable);
		} else if (blendModeEngine == MULTIPLY) {
			final int overlayDrawable = BlendFilterFactory.currentDrawables[filterIndex];
			filter = BlendFilterFactory.newFilterFromClass(context,
					GPUImageMultiplyBlendFilter.class, overlayDrawable);
		}

		// An unknown mode reaches here with filter still null and without reading
		// currentDrawables.
		return filter;
	}
}
