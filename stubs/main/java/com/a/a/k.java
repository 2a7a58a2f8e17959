// SKELETON: to be replaced in full (issue #6)
package com.a.a;

import android.widget.ImageView;

public class k {
	public static void a(ImageView view, String url) {}
}
