// Stand-in for the Facebook SDK's default audience of posts (the SDK is not rebuilt).
package com.facebook;

/**
 * The SDK also has NONE, ONLY_ME and EVERYONE.
 */
public enum SessionDefaultAudience {
	FRIENDS
}
