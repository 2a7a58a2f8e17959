// Stand-in for the Facebook SDK's session (sign-in is not rebuilt: it accepts at once).
package com.facebook;

import android.app.Activity;

import java.io.File;

/**
 * The signed-in user's session. It also knows where the stand-in Graph lives: the folder "graph"
 * in the application's files dir (see Request).
 */
public class Session {

	/** Called once the sign-in is done. */
	public interface StatusCallback {
		void call(Session session, Exception exception);
	}

	private static Session activeSession;

	private final File graphFolder;
	private boolean opened;

	private Session(File graphFolder) {
		this.graphFolder = graphFolder;
	}

	/** The session last opened, open or closed since; null before the first sign-in. */
	public static Session getActiveSession() {
		return activeSession;
	}

	/** Signs in: the new session is opened, made the active one and handed to the callback. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		// Ignores allowLoginUI and calls back at once; the SDK calls back after its login
		// finishes.
		Session session = new Session(new File(activity.getApplicationContext().getFilesDir(), "graph"));
		session.opened = true;
		activeSession = session;
		callback.call(session, null);
		return session;
	}

	public boolean isOpened() {
		return opened;
	}

	/** Signs out. */
	public void closeAndClearTokenInformation() {
		opened = false;
	}

	File getGraphFolder() {
		return graphFolder;
	}
}
