// Stand-in for the simple Facebook helper library (not rebuilt), under the names the app uses.
package com.sromku.simple.fb;

/** The permissions the app asks of Facebook. */
public enum Permission {
	BASIC_INFO, EMAIL, USER_PHOTOS, FRIENDS_PHOTOS, USER_BIRTHDAY, USER_LOCATION, PUBLISH_ACTION, PUBLISH_STREAM
}
