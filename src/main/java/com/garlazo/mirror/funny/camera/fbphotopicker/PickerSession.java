package com.garlazo.mirror.funny.camera.fbphotopicker;

/**
 * What the Facebook page hands to the photo picker: whose albums to list and how many each side
 * has.
 */
public final class PickerSession {

	/**
	 * True after a friend was chosen in PickFriendsActivity; the picker then reads friendGraphPath
	 * instead of "me".
	 */
	public static boolean friendMode = false;
	/**
	 * The friend's id, set by MainActivity before the picker opens.
	 */
	public static String friendGraphPath;
	/**
	 * Filled from the friend's Graph document, 0 when it failed.
	 */
	public static int friendAlbumCount;
	/**
	 * Filled by MainActivity's "me" request.
	 */
	public static int myAlbumCount;
}
