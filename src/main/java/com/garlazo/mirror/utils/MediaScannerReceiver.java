/*
 * A broadcast receiver that compares an incoming intent's action with the media-scanner-finished
 * action, and keeps a pending flag that clearPending resets.
 */
package com.garlazo.mirror.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MediaScannerReceiver extends BroadcastReceiver
{
    private boolean pending = false;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED);
    }

    public final void clearPending()
    {
        this.pending = false;
    }
}
