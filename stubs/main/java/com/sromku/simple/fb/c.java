// Stand-in for the simple Facebook helper library (not rebuilt), under the names the app uses.
package com.sromku.simple.fb;

/** Keeps the helper's configuration for the process. */
public class c {
	private static d configuration;

	public static void a(d configuration) {
		c.configuration = configuration;
	}
}
