// SKELETON: to be replaced in full (issue #6)
package com.facebook;

public class Session {
	public static Session getActiveSession() { return null; }
	public boolean isOpened() { return false; }
}
