package com.videogo.eventbus;

/** A device's state changed (e.g. an alarm host was armed): lists showing it redraw. */
public class UpdateCameraAdapterEvent {
    public String deviceSerial;
    public int status;

    public UpdateCameraAdapterEvent(String deviceSerial, int status) {
        this.deviceSerial = deviceSerial;
        this.status = status;
    }
}
