package com.videogo.eventbus;

/**
 * Posted after the cameras of one multi-channel device were requested (whether or not the request
 * succeeded).
 */
public class MultiCameraDoneEvent {
    /** The device whose cameras were requested. */
    public final String deviceId;

    public MultiCameraDoneEvent(String deviceId) {
        this.deviceId = deviceId;
    }
}
