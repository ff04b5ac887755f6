package com.videogo.restful.bean.resp;

import java.util.List;

/** Answer of adding a device: the device and its cameras. */
public class AddData {
    private List<CameraItem> cameraItems;
    private DeviceItem deviceItem;

    public List<CameraItem> getCameraItems() {
        return cameraItems;
    }

    public DeviceItem getDeviceItem() {
        return deviceItem;
    }
}
