/*
 * At process start, configures the Simple Facebook library with an app id, namespace, permission
 * list and FRIENDS as the default audience, and holds the friends chosen in PickFriendsActivity so
 * other screens can read them.
 */
package com.garlazo.mirror.funny.camera.fb;

import android.app.Application;

import com.facebook.SessionDefaultAudience;
import com.facebook.model.GraphUser;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.b.b;

import java.util.Collection;

public class SampleApplication extends Application {
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	private static final String APP_NAMESPACE = "your_app_namespace";
	/**
	 * Null until setSelectedFriends is first called; it keeps the collection it is given.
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
	    
	    Permission[] permissions = new Permission[] { Permission.BASIC_INFO,
				Permission.EMAIL, Permission.USER_PHOTOS,
				Permission.FRIENDS_PHOTOS, Permission.USER_BIRTHDAY,
				Permission.USER_LOCATION, Permission.PUBLISH_ACTION,
				Permission.PUBLISH_STREAM};
	    
	    // Application.onCreate runs before any activity is created, so the configuration is in
	    // place before any screen uses SimpleFacebook.
	    SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
						.setAppId(APP_ID)
						.setNamespace(APP_NAMESPACE)
						.setPermissions(permissions)
						.setDefaultAudience(SessionDefaultAudience.FRIENDS)
						.build();
	    SimpleFacebook.setConfiguration(configuration);
	}
	
}
