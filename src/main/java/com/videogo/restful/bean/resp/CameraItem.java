package com.videogo.restful.bean.resp;

import com.videogo.camera.CameraInfoEx;

/**
 * A camera (channel) of a cloud device as the server lists it. status 1 = online; videoLevel 0
 * fluent, 1 balanced, 2 HD; videoLevelInfo the offered levels ("0-1-2"); shareType 0 own camera,
 * 1 received; permission the bits granted on a received camera.
 */
public class CameraItem {
    private String cameraId;
    private String cameraName;
    private String deviceSerial;
    private int channelNo;
    private int status;
    private int videoLevel;
    private String videoLevelInfo;
    private String capability;
    private int shareType;
    private int permission;

    public CameraInfoEx convToCameraInfo() {
        CameraInfoEx info = new CameraInfoEx();
        info.setCameraId(cameraId);
        info.cameraName = cameraName;
        info.setDeviceSerial(deviceSerial);
        info.setChannelNo(channelNo);
        info.setStatus(status);
        info.setVideoLevel(videoLevel);
        info.videoLevelInfo = videoLevelInfo;
        info.capability = capability;
        info.shareType = shareType;
        info.permission = permission;
        return info;
    }
}
