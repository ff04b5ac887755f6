package com.videogo.device;

import com.hikvision.hikconnect.R;

/**
 * The model family of a device, as far as the app treats families differently (settings shown,
 * channel list, statistics). Anything not listed is {@link #OTHER}.
 */
public enum DeviceModel {
    IPC(true),
    A1(false),
    A1C(false),
    R1(false),
    R2(false),
    N1(false),
    D1(false),
    X2(false),
    X3(false),
    X4_108P(false),
    X4_116P(false),
    X5_104T(false),
    X5_108T(false),
    X5_116T(false),
    DVR(false),
    OTHER(false);

    private final boolean camera;

    DeviceModel(boolean camera) {
        this.camera = camera;
    }

    /**
     * The model name shown for the device, e.g. "X4-108P"; empty for plain cameras and unknown
     * models, which show their full model instead.
     */
    public String getDisplay() {
        return this == IPC || this == OTHER ? "" : name().replace('_', '-');
    }

    /** The picture of the device in its settings. */
    public int getDrawable1ResId() {
        return camera ? R.drawable.home_channel : R.drawable.device_icon_online;
    }

    /** True for a camera (a single-channel device with its own lens), false for recorders, hubs and the rest. */
    public boolean isCamera() {
        return camera;
    }

    /** The family of a device type as the cloud names it ("IPC", "DVR", "X4-108P"); OTHER when not listed. */
    public static DeviceModel of(String deviceType) {
        for (DeviceModel model : values()) {
            if (model.name().replace('_', '-').equalsIgnoreCase(deviceType)) {
                return model;
            }
        }
        return OTHER;
    }
}
