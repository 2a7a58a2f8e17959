// Stand-in for the simple Facebook helper library (not rebuilt), under the names the app uses.
package com.sromku.simple.fb;

/** Keeps the helper's configuration for the process. */
public class SimpleFacebook {
	private static SimpleFacebookConfiguration configuration;

	public static void setConfiguration(SimpleFacebookConfiguration configuration) {
		SimpleFacebook.configuration = configuration;
	}
}
