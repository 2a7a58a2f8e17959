/*
 * Answers camera queries directly from the static per-id Camera APIs available from Gingerbread
 * on.
 */
package com.garlazo.mirror.utils;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public final class ModernCameraBackend implements CameraUtil.CameraBackend
{
    @Override
    public final int getCameraCount()
    {
        return Camera.getNumberOfCameras();
    }

    @Override
    public final Camera openCamera(int idx)
    {
        return Camera.open(idx);
    }

    @Override
    public final boolean hasCameraFacing(int facing)
    {
        int cid = -1;
        int count = getCameraCount();
        // One info object is reused for every id, because each getCameraInfo call overwrites it.
        // With a back camera at 0 and a front camera at 1, asking for front finds id 1 and returns
        // true; with no cameras the loop never runs and the result is false.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; ++i)
        {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing)
            {
                cid = i;
                break;
            }
        }
        return (cid != -1);
    }

    @Override
    public final void getCameraInfo(int id, CameraUtil.CameraInfoHolder info)
    {
        Camera.CameraInfo ci = new Camera.CameraInfo();
        Camera.getCameraInfo(id, ci);

        info.facing = ci.facing;
        info.orientation = ci.orientation;
    }
}
