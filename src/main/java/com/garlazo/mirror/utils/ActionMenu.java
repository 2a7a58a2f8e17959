// SKELETON: to be replaced in full (issue #3)
package com.garlazo.mirror.utils;

import android.content.Context;
import android.view.View;

public class ActionMenu extends BasePopup {
	public interface ActionListener { void onActionItemClick(int actionId); }
	public ActionMenu(Context context) { super(context); }
	public void addActionItem(FilterItem item) {}
	public void setActionListener(ActionListener listener) {}
	public void attachTo(View anchor) {}
	public void show() {}
}
