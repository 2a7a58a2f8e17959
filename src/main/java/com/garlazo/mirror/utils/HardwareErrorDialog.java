/*
 * Shows a camera-failure alert that cannot be cancelled, so the only way out is its OK button,
 * which finishes the given activity.
 */
package com.garlazo.mirror.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class HardwareErrorDialog {

	public static void showHardwareError(final Activity activity,
			Context context) {
		// The context builds the dialog, and the activity is used only to finish.
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle("Hardware Error");
		alertDialog
				.setMessage("Problem in open camera..please restart your phone");
		alertDialog.setCancelable(false);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		});
		alertDialog.show();
	}
}
