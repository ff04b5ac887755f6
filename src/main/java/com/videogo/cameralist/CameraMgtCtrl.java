package com.videogo.cameralist;

import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.ExtraException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.List;

import unnamed.CameraChannelManager;
import unnamed.CloudApiClient;
import unnamed.DeviceInfoManager;

/**
 * Reloads a device and its cameras from the server into the device and camera caches (after a
 * play error that says the cached data is stale).
 */
public class CameraMgtCtrl {

    /** Reported when the server does not know the device. */
    private static final int ERROR_NO_DEVICE = 100002;

    private CameraMgtCtrl() {
    }

    /**
     * Fetches the device and its cameras and puts them into the caches, replacing the old entries.
     */
    public static void refreshCamera(String deviceSerial) throws VideoGoNetSDKException, ExtraException {
        CloudApiClient client = CloudApiClient.getInstance();
        DeviceInfoEx device = client.getDeviceInfo(deviceSerial);
        if (device == null) {
            throw new ExtraException("device not found: " + deviceSerial, ERROR_NO_DEVICE);
        }
        List<CameraInfoEx> cameras = client.getCameraInfos(deviceSerial, CameraGroupEx.NO_GROUP);
        for (CameraInfoEx camera : cameras) {
            CameraChannelManager.getInstance().addCamera(camera);
        }
        device.setCameraList(cameras);
        DeviceInfoManager.getInstance().addDevice(device, true);
    }

    /**
     * {@link #refreshCamera} for the players, which handle every failure as a
     * {@link BaseException} with its error code.
     */
    public static void refreshCameraForPlayer(String deviceSerial) throws BaseException {
        try {
            refreshCamera(deviceSerial);
        } catch (VideoGoNetSDKException e) {
            throw new ExtraException(e.getMessage(), e.getErrorCode());
        }
    }
}
