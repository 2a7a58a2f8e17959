/*
 * Fallback for devices before Gingerbread. It reports at most one camera, taken to be back-facing,
 * according to whether the package manager lists the camera feature.
 */
package com.garlazo.mirror.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

public final class LegacyCameraBackend implements CameraUtil.CameraBackend
{
    private final Context context;

    public LegacyCameraBackend(Context ctx)
    {
        this.context = ctx;
    }

    @Override
    public final int getCameraCount()
    {
        return hasCamera() ? 1 : 0;
    }

    @Override
    public final Camera openCamera(int idx)
    {
        // The index is ignored; Camera.open() opens the default camera.
        return Camera.open();
    }

    @Override
    public final boolean hasCameraFacing(int facing)
    {
        // Only back-facing can exist here; front-facing always reports false.
        if (facing == Camera.CameraInfo.CAMERA_FACING_BACK)
            return hasCamera();

        return false;
    }

    @Override
    public final void getCameraInfo(int id, CameraUtil.CameraInfoHolder info)
    {
        // The same fixed values are written for any id: back-facing, with orientation 90.
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
    }

    private boolean hasCamera()
    {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
}
