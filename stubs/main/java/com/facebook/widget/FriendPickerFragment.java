// Stand-in for the Facebook SDK's friend picker (the SDK is not rebuilt): a support-v4 fragment built in code.
package com.facebook.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Lists the friends the Graph gives for <user>/friends ({"data": [{"id", "name"}, ...]}), "me"
 * when no user id is given. Single or multiple choice; the title bar holds the done button.
 */
public class FriendPickerFragment extends PickerFragment<GraphUser> {

	public static final String USER_ID_BUNDLE_KEY = "com.facebook.widget.FriendPickerFragment.UserId";
	public static final String MULTI_SELECT_BUNDLE_KEY = "com.facebook.widget.FriendPickerFragment.MultiSelect";

	/** Null until the Graph has answered. */
	private List<GraphUser> friends;
	private ListView listView;

	public FriendPickerFragment() {
	}

	public FriendPickerFragment(Bundle args) {
		setArguments(args);
	}

	private Bundle settings() {
		return getArguments() != null ? getArguments() : new Bundle();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		if (settings().getBoolean(SHOW_TITLE_BAR_BUNDLE_KEY, true)) {
			LinearLayout bar = new LinearLayout(context);
			bar.setBackgroundColor(Color.parseColor("#202833"));
			TextView title = new TextView(context);
			title.setText("Pick friends");
			title.setTextColor(Color.WHITE);
			bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			Button done = new Button(context);
			done.setText("Done");
			done.setTextColor(Color.WHITE);
			done.setBackgroundColor(Color.parseColor("#1f6f8b"));
			done.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onDoneButtonClickedListener != null) {
						onDoneButtonClickedListener.onDoneButtonClicked(FriendPickerFragment.this);
					}
				}
			});
			bar.addView(done);
			root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		listView = new ListView(context);
		listView.setChoiceMode(settings().getBoolean(MULTI_SELECT_BUNDLE_KEY, true)
				? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		if (friends != null) {
			showFriends();
		}
		return root;
	}

	private void showFriends() {
		List<String> names = new ArrayList<String>();
		for (GraphUser friend : friends) {
			names.add(friend.getName());
		}
		int row = listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE
				? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice;
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), row, names));
	}

	@Override
	public void loadData(boolean forceReload) {
		if (friends != null && !forceReload) {
			return;
		}
		String userId = settings().getString(USER_ID_BUNDLE_KEY);
		String graphPath = (userId == null ? "me" : userId) + "/friends";
		new Request(Session.getActiveSession(), graphPath, null, HttpMethod.GET, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				if (response.getError() != null) {
					if (onErrorListener != null) {
						onErrorListener.onError(FriendPickerFragment.this, response.getError());
					}
					return;
				}
				JSONArray data = response.getGraphObject().getInnerJSONObject().optJSONArray("data");
				friends = new ArrayList<GraphUser>();
				for (int i = 0; data != null && i < data.length(); i++) {
					friends.add(new GraphUser(data.optJSONObject(i)));
				}
				if (listView != null) {
					showFriends();
				}
			}
		}).executeAsync();
	}

	/** The friends checked in the list. */
	public List<GraphUser> getSelection() {
		List<GraphUser> selection = new ArrayList<GraphUser>();
		if (listView == null || friends == null) {
			return selection;
		}
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < friends.size(); i++) {
			if (checked.get(i)) {
				selection.add(friends.get(i));
			}
		}
		return selection;
	}
}
