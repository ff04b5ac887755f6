package com.videogo.restful.bean.resp;

import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;

/**
 * A cloud device as the server lists it. deviceType is the category ("IPC", "NVR", "SCP", ...),
 * status 1 = online, supportExt the capability JSON ({"support_xxx": value}), the address fields
 * where the device is reached (LAN, public, cloud relay, intercom server), shareType 0 own device,
 * 1 received from ownerName.
 */
public class DeviceItem {
    private String deviceSerial;
    private String name;
    private String deviceType;
    private String fullModel;
    private String brand;
    private int status;
    private int defence;
    private int privateStatus;
    private String version;
    private int versionStatus;
    private String supportExt;
    private int supportChannelNum;
    private String localIp;
    private int localPort;
    private int localCmdPort;
    private String deviceIp;
    private int devicePort;
    private int cmdPort;
    private String casIp;
    private int casPort;
    private String vtmIp;
    private int vtmPort;
    private int shareType;
    private String ownerName;
    private int encryptStatus;
    private int offlineNotify;
    private int cloudStatus;
    /** Door station only: its door, door settings, password state and lock. */
    private DeviceInfoEx.DoorInfo doorInfo;
    private DeviceInfoEx.EntraceGuardConfig entraceGuardConfig;
    private DeviceInfoEx.EntraceGuardInfo entraceGuardInfo;
    private DeviceInfoEx.LockStatus lockStatus;
    private int tzCode;
    private int timeFormat;
    private int daylightSaving;
    private String language;
    private String timingPlan;
    private DeviceInfoEx.HiddnsInfo hiddnsInfo;
    /** Seconds a relayed live view of the device may run; 0 for no limit. */
    private int playLimitSeconds;

    public DeviceInfoEx convToDeviceInfo() {
        DeviceInfoEx info = new DeviceInfoEx();
        info.setDeviceSerial(deviceSerial);
        info.name = name;
        info.deviceType = deviceType;
        info.deviceModel = DeviceModel.of(deviceType);
        info.fullModel = fullModel;
        info.brand = brand;
        info.setOnlineStatus(status);
        info.setDefence(defence);
        info.setPrivateStatus(privateStatus);
        info.version = version;
        info.versionStatus = versionStatus;
        info.setSupportExt(supportExt);
        info.supportChannelNum = supportChannelNum;
        info.setLocalIp(localIp);
        info.setLocalPort(localPort);
        info.setLocalCmdPort(localCmdPort);
        info.setDeviceIp(deviceIp);
        info.setDevicePort(devicePort);
        info.setCmdPort(cmdPort);
        info.setCasIp(casIp);
        info.setCasPort(casPort);
        info.setVtmIp(vtmIp);
        info.vtmPort = vtmPort;
        info.setShared(shareType != 0);
        info.ownerName = ownerName;
        info.setEncryptStatus(encryptStatus);
        info.setOfflineNotify(offlineNotify);
        info.cloudStatus = cloudStatus;
        info.doorInfo = doorInfo;
        info.entraceGuardConfig = entraceGuardConfig;
        info.entraceGuardInfo = entraceGuardInfo;
        info.lockStatus = lockStatus;
        info.tzCode = tzCode;
        info.timeFormat = timeFormat;
        info.daylightSaving = daylightSaving;
        info.language = language;
        info.timingPlan = timingPlan;
        info.hiddnsInfo = hiddnsInfo;
        info.playLimitSeconds = playLimitSeconds;
        return info;
    }
}
