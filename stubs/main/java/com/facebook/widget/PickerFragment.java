// SKELETON: to be replaced in full (issue #6)
package com.facebook.widget;

import android.support.v4.app.Fragment;

import com.facebook.FacebookException;

public abstract class PickerFragment<T> extends Fragment {
	public static final String SHOW_TITLE_BAR_BUNDLE_KEY = "show_title_bar";
	public interface OnErrorListener { void onError(PickerFragment<?> fragment, FacebookException error); }
	public interface OnDoneButtonClickedListener { void onDoneButtonClicked(PickerFragment<?> fragment); }
	public void setOnErrorListener(OnErrorListener listener) {}
	public void setOnDoneButtonClickedListener(OnDoneButtonClickedListener listener) {}
	public void loadData(boolean forceReload) {}
}
