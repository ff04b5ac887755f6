package com.videogo.cameralist;

/**
 * Small helpers for camera and device data.
 */
public class CameraUtil {

    private CameraUtil() {
    }

    /**
     * Orders two times (ascending). Times in milliseconds compare as numbers, others (e.g.
     * "yyyy-MM-dd HH:mm:ss") as text; a missing time comes first.
     */
    public static int compareTime(String time1, String time2) {
        if (time1 == null || time2 == null) {
            return time1 == null ? (time2 == null ? 0 : -1) : 1;
        }
        try {
            return Long.valueOf(Long.parseLong(time1.trim())).compareTo(Long.parseLong(time2.trim()));
        } catch (NumberFormatException e) {
            return time1.compareTo(time2);
        }
    }

    /** Whether a device with this network capability can be set up on the network again. */
    public static boolean isNetworkSupported(int networkCapability) {
        return networkCapability > 0;
    }
}
