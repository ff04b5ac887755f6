/* Stand-in for the device firmware-update library (native in the real app): init/uninit only. */
package com.moblie.deviceupdate;

/** Singleton; init and uninit succeed and are remembered. */
public final class DeviceUpdate {

    private static DeviceUpdate instance;

    private boolean initialized;

    private DeviceUpdate() {
    }

    public static synchronized DeviceUpdate getInstance() {
        if (instance == null) {
            instance = new DeviceUpdate();
        }
        return instance;
    }

    public synchronized boolean init() {
        initialized = true;
        return true;
    }

    public synchronized boolean unInit() {
        initialized = false;
        return true;
    }
}
