package com.garlazo.mirror.utils;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

public final class CameraUtil
{
    private final CameraBackend backend;

    public CameraUtil(Context ctx)
    {
        // Android API 9 added multi-camera enumeration; older devices go through the legacy
        // backend, which sees at most one back camera.
        if (Build.VERSION.SDK_INT >= 9)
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
        // Facing values follow Camera.CameraInfo: 1 is front, 0 is back.
        return backend.hasCameraFacing(1);
    }

    public final boolean hasBackCamera()
    {
        return backend.hasCameraFacing(0);
    }

    public final void getCameraInfo(int id, CameraInfoHolder info)
    {
        backend.getCameraInfo(id, info);
    }

    public interface CameraBackend
    {
        public abstract int getCameraCount();

        public abstract Camera openCamera(int paramInt);

        public abstract boolean hasCameraFacing(int paramInt);

        public abstract void getCameraInfo(int paramInt, CameraInfoHolder info);
    }

    /**
     * Mutable holder filled in place by the backends, so one instance can be reused across calls.
     */
    public static final class CameraInfoHolder
    {
        public int facing;
        public int orientation;
    }
}
