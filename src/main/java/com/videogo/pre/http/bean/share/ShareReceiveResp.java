package com.videogo.pre.http.bean.share;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.bean.resp.DeviceItem;

import java.util.List;

/**
 * Answer of accepting a share: the shared device and the cameras shared with it.
 */
public class ShareReceiveResp extends BaseResp {
    private DeviceItem deviceInfo;
    private List<CameraItem> cameraInfos;

    public DeviceItem getDeviceInfo() {
        return deviceInfo;
    }

    public List<CameraItem> getCameraInfos() {
        return cameraInfos;
    }
}
