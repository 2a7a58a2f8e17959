// Stand-in for the simple Facebook helper library (not rebuilt), under the names the app uses.
package com.sromku.simple.fb.b;

public class b {
	/** The helper's logging switch. */
	public static boolean b_3;
}
