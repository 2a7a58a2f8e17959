// Stand-in for the Facebook SDK's picker fragment base (the SDK is not rebuilt).
package com.facebook.widget;

import android.support.v4.app.Fragment;

import com.facebook.FacebookException;

/**
 * A fragment that lists Graph objects to pick from, with a title bar holding a done button.
 */
public abstract class PickerFragment<T> extends Fragment {

	public static final String SHOW_TITLE_BAR_BUNDLE_KEY = "com.facebook.widget.PickerFragment.ShowTitleBar";

	public interface OnErrorListener {
		void onError(PickerFragment<?> fragment, FacebookException error);
	}

	public interface OnDoneButtonClickedListener {
		void onDoneButtonClicked(PickerFragment<?> fragment);
	}

	OnErrorListener onErrorListener;
	OnDoneButtonClickedListener onDoneButtonClickedListener;

	public void setOnErrorListener(OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnDoneButtonClickedListener(OnDoneButtonClickedListener listener) {
		onDoneButtonClickedListener = listener;
	}

	/** Asks the Graph for the list; once loaded it is kept unless forceReload is set. */
	public abstract void loadData(boolean forceReload);
}
