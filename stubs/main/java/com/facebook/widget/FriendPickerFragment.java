// SKELETON: to be replaced in full (issue #6)
package com.facebook.widget;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.List;

public class FriendPickerFragment extends PickerFragment<GraphUser> {
	public static final String USER_ID_BUNDLE_KEY = "user_id";
	public static final String MULTI_SELECT_BUNDLE_KEY = "multi_select";
	public FriendPickerFragment() {}
	public FriendPickerFragment(Bundle args) {}
	public List<GraphUser> getSelection() { return null; }
}
