package com.videogo.camera;

/**
 * Camera group ids used when cameras and devices are loaded or added.
 */
public class CameraGroupEx {
    /** Group of newly added or received devices and cameras. */
    public static final int DEFAULT_GROUP = 0;
    /** Query without a group filter. */
    public static final int NO_GROUP = -1;
}
