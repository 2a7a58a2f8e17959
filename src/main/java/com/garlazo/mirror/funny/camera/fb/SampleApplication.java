package com.garlazo.mirror.funny.camera.fb;

import android.app.Application;

import com.facebook.SessionDefaultAudience;
import com.facebook.model.GraphUser;
import com.sromku.simple.fb.a_2;
import com.sromku.simple.fb.b.b;
import com.sromku.simple.fb.c;
import com.sromku.simple.fb.d;

import java.util.Collection;

/**
 * Configures the Facebook helper once per process and keeps the friend selection made in
 * PickFriendsActivity.
 */
public class SampleApplication extends Application {
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	private static final String APP_NAMESPACE = "your_app_namespace";
	/**
	 * Null until PickFriendsActivity stores a selection, and shared by every activity for the life
	 * of the process.
	 */
	private Collection<GraphUser> selectedFriends;

	public final Collection<GraphUser> getSelectedFriends() {
		return selectedFriends;
	}

	public final void setSelectedFriends(Collection<GraphUser> friends) {
		this.selectedFriends = friends;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
	    b.b_3 = true;
	    
	    a_2[] permissions = new a_2[] { a_2.BASIC_INFO,
				a_2.EMAIL, a_2.USER_PHOTOS,
				a_2.FRIENDS_PHOTOS, a_2.USER_BIRTHDAY,
				a_2.USER_LOCATION, a_2.PUBLISH_ACTION,
				a_2.PUBLISH_STREAM};
	    
	    // Built from APP_ID, APP_NAMESPACE, the permission list above and the FRIENDS default
	    // audience.
	    d configuration = new d.a()
						.a(APP_ID)
						.b(APP_NAMESPACE)
						.a(permissions)
						.a(SessionDefaultAudience.FRIENDS)
						.a();
	    c.a(configuration);
	}
	
}
