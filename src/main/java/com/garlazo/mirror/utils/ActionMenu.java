package com.garlazo.mirror.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlazo.mirror.funny.camera.R;

/**
 * A row of icon items in a popup dropped below its anchor. A tap on an item reports the item's
 * index to the listener and closes the popup.
 */
public class ActionMenu extends BasePopup {

	public interface ActionListener {
		void onActionItemClick(int actionId);
	}

	private LayoutInflater inflater;
	private ViewGroup tracks;
	private ActionListener listener;
	private View anchor;

	public ActionMenu(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		// Inflated without a parent because the row is the popup's own content.
		tracks = (ViewGroup) inflater.inflate(R.layout.popup_horizontal, null);
		setContentView(tracks);
	}

	public void addActionItem(final FilterItem item) {
		// The row's layout params come from tracks; the item is added at the end of addActionItem.
		View view = inflater.inflate(R.layout.action_item_horizontal, tracks, false);
		((ImageView) view.findViewById(R.id.iv_icon)).setImageDrawable(item.getIcon());
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		// An item without a label shows its icon only.
		if (TextUtils.isEmpty(item.getLabel()))
			title.setVisibility(View.GONE);
		else
			title.setText(item.getLabel());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item's own index is reported, not its position in the row. A listener has to
				// be set before the first tap.
				listener.onActionItemClick(item.getIndex());
				dismiss();
			}
		});
		tracks.addView(view);
	}

	public void setActionListener(ActionListener listener) {
		this.listener = listener;
	}

	public void attachTo(View anchor) {
		this.anchor = anchor;
	}

	public void show() {
		prepare();
		// attachTo must be called before show; the popup drops below that view.
		popupWindow.showAsDropDown(anchor);
	}
}
