package com.videogo.restful.bean.resp;

import java.util.List;

/** One page of cameras and devices; isStop is true on the last page. */
public class CamerasAndDevices {
    private List<CameraItem> cameraItemList;
    private List<DeviceItem> deviceItemList;
    private boolean isStop;

    public List<CameraItem> getCameraItemList() {
        return cameraItemList;
    }

    public List<DeviceItem> getDeviceItemList() {
        return deviceItemList;
    }

    public boolean isStop() {
        return isStop;
    }
}
