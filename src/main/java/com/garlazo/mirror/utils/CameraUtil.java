/*
 * Chooses a camera backend once, by SDK version, and forwards every query and open call to it.
 * Gingerbread and later use the per-id camera APIs, while older devices use the single-camera
 * fallback built from the context.
 */
package com.garlazo.mirror.utils;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

public final class CameraUtil
{
    private final CameraBackend backend;

    public CameraUtil(Context ctx)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            this.backend = new ModernCameraBackend();
        else
            this.backend = new LegacyCameraBackend(ctx);
    }

    public final int getCameraCount()
    {
        return backend.getCameraCount();
    }

    public final Camera openCamera(int idx)
    {
        return backend.openCamera(idx);
    }

    public final boolean hasFrontCamera()
    {
        return backend.hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public final boolean hasBackCamera()
    {
        return backend.hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Fills the caller's holder in place instead of returning a new object.
     */
    public final void getCameraInfo(int id, CameraInfoHolder info)
    {
        backend.getCameraInfo(id, info);
    }

    public interface CameraBackend
    {
        public abstract int getCameraCount();

        public abstract Camera openCamera(int idx);

        public abstract boolean hasCameraFacing(int facing);

        public abstract void getCameraInfo(int id, CameraInfoHolder info);
    }

    /**
     * A plain mutable holder: facing uses the Camera.CameraInfo facing constants, and orientation
     * is in degrees.
     */
    public static final class CameraInfoHolder
    {
        public int facing;
        public int orientation;
    }
}
