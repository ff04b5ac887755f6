package com.videogo.eventbus;

/** A device's state changed (e.g. an alarm host armed or disarmed); the lists redraw its row. */
public class UpdateCameraAdapterEvent {
    public final String deviceSerial;
    public final int status;

    public UpdateCameraAdapterEvent(String deviceSerial, int status) {
        this.deviceSerial = deviceSerial;
        this.status = status;
    }
}
