package com.videogo.device;

import android.text.TextUtils;

import com.hikvision.hikconnect.R;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.oblatix.stream.InitParam;
import com.videogo.camera.CameraInfoEx;
import com.videogo.exception.HCNetSDKException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.ChannelInfo;
import unnamed.CloudApiClient;
import unnamed.DeviceCredentialStore;

/**
 * A device of the cloud account: what the server tells about it (identity, state, settings,
 * capabilities, addresses) plus what the app learns while using it (LAN login, play type, list
 * state). Capabilities come as a JSON object of "support_xxx" values ({@link #setSupportExt}).
 */
public class DeviceInfoEx implements IDeviceInfo, Serializable {
    private static final long serialVersionUID = 1L;

    /** User name of the LAN (device SDK) login. */
    private static final String DEVICE_USER = "admin";
    /** Client type sent with the stream parameters. */
    private static final int CLIENT_TYPE = 361;

    // ---- identity ----
    public String deviceSerial;
    public String name;
    /**
     * Device category, e.g. "IPC", "NVR", "SCP" (alarm host), "DS-K" (door station), "VIS"
     * (video intercom), "pyronix" (third-party panel).
     */
    public String deviceType;
    /** Full model name. */
    public String fullModel;
    public DeviceModel deviceModel = DeviceModel.OTHER;
    public String brand;
    /** Device network type, as the statistics report it. */
    public int netType;
    /** Where the device was added from (2 = a partner cloud). */
    public int deviceSource;
    public int groupId;
    /** Channel number of a sub device (a camera device behind an NVR). */
    public int channelNo;
    /** Devices behind this one (NVR cameras added as devices). */
    public List<DeviceInfoEx> subDeviceList;

    // ---- state ----
    /** 1 online, 0 offline. */
    public int status;
    public int defence;
    public int alarmMode;
    public int privateStatus;
    /** One character per state item; index 1 is the disk state. */
    private final StringBuilder statusString = new StringBuilder("00000000");
    public int cloudStatus;
    public String storageInfo;
    public String version;
    /** 0 the version is the latest, 1 a newer one is available. */
    public int versionStatus;
    public int upgradeStatus;
    public int upgradeProgress;
    public VersionInfo versionInfo;
    public String ability;
    public int encryptStatus;
    public int offlineNotify;
    public int tzCode;
    public int timeFormat;
    public int daylightSaving;
    public String language;
    public int defencePlanStatus;
    /** The defence plan set from the app, as sent (JSON: enable, beginTime, endTime, week); null when none. */
    public String timingPlan;
    public int infraredStatus;
    public int audioSwitchStatus;
    public int switchType1Status;
    public int switchType2Status;
    public int switchType3Status;
    public int switchType7Status;
    public int switchType8Status;
    public int switchType9Status;
    public int switchType11Status;
    public int switchType12Status;
    public int switchType13Status;
    public int switchType21Status;
    public transient DeviceWifiInfo wifiInfo;
    public HiddnsInfo hiddnsInfo;
    public DoorInfo doorInfo;
    public DoorOpenInfo doorOpenInfo;
    public EntraceGuardConfig entraceGuardConfig;
    public EntraceGuardInfo entraceGuardInfo;
    public LockStatus lockStatus;
    /** Seconds a live view may run before it is stopped; 0 for no limit. */
    public int playLimitSeconds;
    /** Stream type of the live view (1 main, 2 sub). */
    public int streamType;

    // ---- capabilities ----
    private final Map<String, String> supports = new HashMap<String, String>();
    public int supportChannelNum;

    // ---- addresses ----
    private String vtmIp;
    public int vtmPort;
    private String localIp;
    private int localPort;
    private int localCmdPort;
    private String deviceIp;
    private int devicePort;
    private int cmdPort;
    private String casIp;
    private int casPort;

    // ---- sharing ----
    private boolean shared;
    /** Owner of a device received from another account. */
    public String ownerName;
    public boolean sharing;
    private boolean shareable = true;

    // ---- keys ----
    /** Verification code (encryption key) of the device. */
    private String encryptKey;
    /** Key for cloud recordings when it differs from the device key. */
    public String cloudRecordKey;
    /** Key for device recordings when it differs from the device key. */
    public String deviceRecordKey;
    public String permanentKey;

    // ---- LAN (device SDK) login ----
    /** User id of the current device SDK login, -1 when not logged in. */
    public int sdkUserId = -1;
    public transient NET_DVR_DEVICEINFO_V30 netDeviceInfo;
    /** The device is on the phone's LAN. */
    public boolean onLan;
    private boolean lastLoginOk = true;

    // ---- play ----
    private int playType;
    /** The last play ran over P2P (play type 6). */
    public boolean lastPlayP2p;
    /** A preconnection to the device is in place. */
    public boolean preconnected;
    public boolean p2pPreconnected;
    public int p2pStatusCount;
    private int preconnectClientType;
    public boolean preRealPlayDisabled;
    /** 1 when the device is blocked from playing. */
    public int blockState;

    // ---- list state ----
    private transient List<CameraInfoEx> cameraList = new ArrayList<CameraInfoEx>();
    /** Channel loading: -1 none, 0 loaded, 1 failed, 2 loading. */
    public int loadState = -1;
    private boolean loading;
    public int errorCode;
    private int useCount;
    private int playState;
    private boolean highlighted;
    private boolean deleted;
    private boolean selected;
    private boolean favoriteSelected;

    // ================= IDeviceInfo =================

    @Override
    public GroupTypeEnum getGroupType() {
        return GroupTypeEnum.CLOUDDEVICE;
    }

    /** For a cloud device the id is its serial. */
    @Override
    public String getDeviceId() {
        return deviceSerial;
    }

    @Override
    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    @Override
    public String getName() {
        return TextUtils.isEmpty(name) ? deviceSerial : name;
    }

    @Override
    public String getDeviceType() {
        return deviceType;
    }

    @Override
    public DeviceModel getDeviceModel() {
        return deviceModel;
    }

    @Override
    public boolean isOnline() {
        return status == 1;
    }

    @Override
    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    @Override
    public String getSharerName() {
        return ownerName;
    }

    @Override
    public boolean isSharing() {
        return sharing;
    }

    @Override
    public boolean isShareable() {
        return shareable;
    }

    @Override
    public boolean hasNewVersion() {
        return versionStatus == 1;
    }

    @Override
    public List<ChannelInfo> getChannelList() {
        return new ArrayList<ChannelInfo>(cameraList);
    }

    @Override
    public int getChannelCount() {
        return cameraList.size();
    }

    @Override
    public int getSupportChannelNum() {
        return supportChannelNum;
    }

    @Override
    public int getChannelLoadState() {
        return loadState;
    }

    @Override
    public int getIconRes(boolean online) {
        return online ? R.drawable.device_icon_online : R.drawable.device_icon_offline;
    }

    @Override
    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isHaveChannelSelect() {
        for (CameraInfoEx camera : cameraList) {
            if (camera.isChecked()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isFavoriteSelected() {
        return favoriteSelected;
    }

    @Override
    public void setFavoriteSelected(boolean selected) {
        this.favoriteSelected = selected;
    }

    @Override
    public void markModified() {
        highlighted = true;
    }

    @Override
    public void onDelete() {
        deleted = true;
        highlighted = false;
    }

    // ================= cameras and list state =================

    /** The device's cameras. */
    public List<CameraInfoEx> getCameraInfoList() {
        return cameraList;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        cameraList = new ArrayList<CameraInfoEx>();
    }

    /** Replaces the cameras; entries that are no cloud cameras are skipped. */
    public void setCameraList(List<? extends ChannelInfo> cameras) {
        List<CameraInfoEx> list = new ArrayList<CameraInfoEx>();
        if (cameras != null) {
            for (ChannelInfo channel : cameras) {
                if (channel instanceof CameraInfoEx) {
                    list.add((CameraInfoEx) channel);
                }
            }
        }
        this.cameraList = list;
        this.loadState = list.isEmpty() ? -1 : 0;
    }

    public int getChannelNo() {
        return channelNo;
    }

    /** 1 when the device offers a sub stream. */
    public boolean isSubStreamSupported() {
        return getSupportInt("support_substream") == 1;
    }

    /**
     * 1 for a device that carries sub devices (NVR style), 0 for any other.
     */
    public int getDeviceCategory() {
        return subDeviceList != null && !subDeviceList.isEmpty() ? 1 : 0;
    }

    /** Records the camera loading state: loading, or finished with an error code (0 = loaded). */
    public void setCameraState(boolean loading, int errorCode) {
        this.errorCode = errorCode;
        if (loading) {
            loadState = 2;
        } else {
            loadState = errorCode == 0 ? 0 : 1;
        }
    }

    public void setLoadingFlag(boolean loading) {
        this.loading = loading;
    }

    /** How many lists hold this device object. */
    public int getUseCount() {
        return useCount;
    }

    public void clearUseCount() {
        useCount = 0;
    }

    /**
     * Takes the server's data from a newer copy of this device, keeping what the app learned
     * (login, play and list state) and the loaded cameras when the copy has none.
     */
    public void updateFrom(DeviceInfoEx other) {
        if (other == null) {
            return;
        }
        useCount++;
        name = other.name;
        deviceType = other.deviceType;
        fullModel = other.fullModel;
        deviceModel = other.deviceModel;
        brand = other.brand;
        netType = other.netType;
        deviceSource = other.deviceSource;
        status = other.status;
        defence = other.defence;
        alarmMode = other.alarmMode;
        privateStatus = other.privateStatus;
        statusString.setLength(0);
        statusString.append(other.statusString);
        cloudStatus = other.cloudStatus;
        storageInfo = other.storageInfo;
        version = other.version;
        versionStatus = other.versionStatus;
        upgradeStatus = other.upgradeStatus;
        upgradeProgress = other.upgradeProgress;
        versionInfo = other.versionInfo;
        ability = other.ability;
        encryptStatus = other.encryptStatus;
        offlineNotify = other.offlineNotify;
        supports.clear();
        supports.putAll(other.supports);
        supportChannelNum = other.supportChannelNum;
        vtmIp = other.vtmIp;
        vtmPort = other.vtmPort;
        localIp = other.localIp;
        localPort = other.localPort;
        localCmdPort = other.localCmdPort;
        deviceIp = other.deviceIp;
        devicePort = other.devicePort;
        cmdPort = other.cmdPort;
        casIp = other.casIp;
        casPort = other.casPort;
        shared = other.shared;
        ownerName = other.ownerName;
        sharing = other.sharing;
        shareable = other.shareable;
        if (!other.cameraList.isEmpty()) {
            setCameraList(other.cameraList);
        }
    }

    /** One line about the device for logs. */
    public String getDescription() {
        return deviceSerial + "(" + name + ") category:" + deviceType + " status:" + status
                + " channels:" + supportChannelNum;
    }

    /** Play state in the channel list: 1 shown in a live view, 0 not. */
    public void setPlayState(int playState) {
        this.playState = playState;
    }

    // ================= state =================

    public void setOnlineStatus(int status) {
        this.status = status;
    }

    public void setDefence(int defence) {
        this.defence = defence;
    }

    public boolean isDefenceOn() {
        return defence != 0;
    }

    /** Alarm mode of an alarm device (0x08, 0x10, ...). */
    public int getAlarmMode() {
        return alarmMode;
    }

    public void setPrivateStatus(int privateStatus) {
        this.privateStatus = privateStatus;
    }

    /** Sets one state character; index 1 is the disk state. */
    public void setStatusAt(int index, char value) {
        while (statusString.length() <= index) {
            statusString.append('0');
        }
        statusString.setCharAt(index, value);
    }

    /** Disk state: "0" normal, "9" no disk, others an error. */
    public String getDiskStatus() {
        return String.valueOf(statusString.charAt(1));
    }

    public int getCloudStatus() {
        return cloudStatus;
    }

    public String getStorageInfo() {
        return storageInfo;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionStatus() {
        return versionStatus;
    }

    public boolean isUpgradeSupported() {
        return getSupportInt("support_upgrade") == 1;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    /** "0" nothing to upgrade, "9" not upgradable; other values an upgrade state. */
    public String getUpgradeStatus() {
        return String.valueOf(upgradeStatus);
    }

    public String getAbility() {
        return ability;
    }

    public String getFullModel() {
        return fullModel;
    }

    public int getEncryptStatus() {
        return encryptStatus;
    }

    public void setEncryptStatus(int encryptStatus) {
        this.encryptStatus = encryptStatus;
    }

    public int getOfflineNotify() {
        return offlineNotify;
    }

    public void setOfflineNotify(int offlineNotify) {
        this.offlineNotify = offlineNotify;
    }

    /** The device login saved on the phone after the port mapping screen logged in with it. */
    public String getHiddnsUserName() {
        return DeviceCredentialStore.getInstance().getUsername(getDeviceSerial());
    }

    public String getHiddnsPassword() {
        return DeviceCredentialStore.getInstance().getPassword(getDeviceSerial());
    }

    // ================= capabilities =================

    /**
     * Reads the capability JSON ({"support_xxx": value, ...}); values are kept as text. Invalid
     * JSON leaves the capabilities empty.
     */
    public void setSupportExt(String json) {
        supports.clear();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                supports.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            supports.clear();
        }
    }

    /** The capability value as text, "" when the device does not report it. */
    public String getSupportValue(String key) {
        String value = supports.get(key);
        return value == null ? "" : value;
    }

    /** The capability value as a number, 0 when missing or not a number. */
    public int getSupportInt(String key) {
        try {
            return Integer.parseInt(getSupportValue(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Wi-Fi configuration kind (3 = configured through the device's own page). */
    public int getWifiSupport() {
        return getSupportInt("support_wifi");
    }

    /** Network configuration capability used by the reset guide. */
    public int getNetworkCapability() {
        return getSupportInt("support_network");
    }

    /** 1 when the device may be played in the background before the user asks. */
    public int getPreRealPlaySupport() {
        return getSupportInt("support_pre_realplay");
    }

    // ================= addresses =================

    public String getVtmIp() {
        return vtmIp;
    }

    public void setVtmIp(String vtmIp) {
        this.vtmIp = vtmIp;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public int getLocalCmdPort() {
        return localCmdPort;
    }

    public void setLocalCmdPort(int localCmdPort) {
        this.localCmdPort = localCmdPort;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public int getDevicePort() {
        return devicePort;
    }

    public void setDevicePort(int devicePort) {
        this.devicePort = devicePort;
    }

    public int getCmdPort() {
        return cmdPort;
    }

    public void setCmdPort(int cmdPort) {
        this.cmdPort = cmdPort;
    }

    public String getCasIp() {
        return casIp;
    }

    public void setCasIp(String casIp) {
        this.casIp = casIp;
    }

    public int getCasPort() {
        return casPort;
    }

    public void setCasPort(int casPort) {
        this.casPort = casPort;
    }

    /** LAN address of the device (both addresses are needed for the LAN play mode). */
    public String getPrimaryAddress() {
        return localIp;
    }

    /** Public address of the device. */
    public String getSecondaryAddress() {
        return deviceIp;
    }

    // ================= keys =================

    /** Keeps the device's verification code; save also remembers it as the recordings' key. */
    public void setEncryptKey(String key, boolean save) {
        this.encryptKey = key;
        if (save) {
            this.cloudRecordKey = key;
            this.deviceRecordKey = key;
        }
    }

    /** The device's verification code (its encryption key). */
    public String getEncryptKey() {
        return encryptKey;
    }

    /** Permanent stream key of the device. */
    public String getPermanentKey() {
        return permanentKey;
    }

    // ================= LAN login (device SDK) =================

    /**
     * Logs in to the device on the LAN (once; later calls give the same user id) and returns the
     * user id.
     */
    public synchronized int lanLogin(int channelNo) throws HCNetSDKException {
        if (sdkUserId >= 0) {
            return sdkUserId;
        }
        NET_DVR_DEVICEINFO_V30 info = new NET_DVR_DEVICEINFO_V30();
        HCNetSDK sdk = HCNetSDK.getInstance();
        int userId = sdk.NET_DVR_Login_V30(localIp, localCmdPort, DEVICE_USER, encryptKey, info);
        if (userId < 0) {
            lastLoginOk = false;
            throw new HCNetSDKException("device login failed", sdk.NET_DVR_GetLastError());
        }
        netDeviceInfo = info;
        sdkUserId = userId;
        lastLoginOk = true;
        return userId;
    }

    /** Logs in for device-level work (alarm outputs); -1 when the login gave no user. */
    public int login() throws HCNetSDKException {
        return lanLogin(0);
    }

    /** Ends the LAN login. */
    public synchronized void lanLogout(int channelNo) {
        if (sdkUserId >= 0) {
            HCNetSDK.getInstance().NET_DVR_Logout_V30(sdkUserId);
        }
        sdkUserId = -1;
    }

    /** Forgets the LAN login without logging out (the device dropped it). */
    public synchronized void setSdkUserId(int userId) {
        sdkUserId = userId;
    }

    /** Whether the last LAN login worked. */
    public boolean isLanLoginOk() {
        return lastLoginOk;
    }

    /** Records whether the LAN login works. */
    public void setLanLoginOk(boolean loginOk) {
        this.lastLoginOk = loginOk;
    }

    /**
     * Checks in the background whether the LAN login works again, so a later play can use it.
     */
    public void recheckLanLogin() {
        try {
            synchronized (this) {
                boolean loggedIn = sdkUserId >= 0;
                lanLogin(0);
                if (!loggedIn) {
                    lanLogout(0);
                }
            }
        } catch (HCNetSDKException e) {
            lastLoginOk = false;
        }
    }

    /**
     * Device SDK channel number of a camera channel. Channels are first taken as counted from the
     * device's first channel; a retry after "no such channel" takes the number as it is.
     */
    public int toSdkChannelNo(int channelNo, boolean retried) {
        if (retried || netDeviceInfo == null || netDeviceInfo.byStartChan <= 1) {
            return channelNo;
        }
        return channelNo + netDeviceInfo.byStartChan - 1;
    }

    /**
     * Stream parameters for a camera of this device.
     *
     * @param streamSource   0 live, 2 device recordings, 3 cloud recordings
     * @param timeoutSeconds how long opening may take
     */
    public InitParam createInitParam(CameraInfoEx camera, int streamSource, int timeoutSeconds) {
        InitParam param = new InitParam();
        String session = CloudApiClient.getInstance().sessionId;
        param.iStreamSource = streamSource;
        param.iStreamType = streamType > 0 ? streamType : 1;
        param.iStreamInhibit = 0;
        param.iStreamTimeOut = timeoutSeconds * 1000;
        param.iChannelNumber = camera != null ? camera.getChannelNo() : 1;
        param.iChannelCount = supportChannelNum;
        param.iClnType = CLIENT_TYPE;
        param.szDevSerial = deviceSerial;
        param.szClientSession = TextUtils.isEmpty(session) ? "NULL" : session;
        param.szHardwareCode = AccountManager.getInstance().getHardwareCode();
        param.szPermanetkey = permanentKey;
        return param;
    }

    // ================= play =================

    /** Records how the last play reached the device (6 = P2P). */
    public void setPlayType(int playType) {
        this.playType = playType;
    }

    /** How the last play reached the device. */
    public int getPlayType() {
        return playType;
    }

    /** Device network type for the statistics. */
    public int getNetType() {
        return netType;
    }

    /** Counts P2P state reports; save is for a persistent count, which is not kept. */
    public void setP2PStatusCount(int count, boolean save) {
        this.p2pStatusCount = count;
    }

    public void setPreconnectClientType(int clientType) {
        this.preconnectClientType = clientType;
    }

    public void setPreconnected(boolean preconnected) {
        this.preconnected = preconnected;
    }

    /** Recomputes what follows from the sharing state: a received device may not be shared on. */
    public void updateStatus() {
        shareable = !shared;
    }

    // ================= nested data =================

    /** Model and firmware version as reported by the device. */
    public static class VersionInfo implements Serializable {
        public String model;
        public String version;
    }

    /** Port mapping of the device's own dynamic DNS name. */
    public static class HiddnsInfo implements Serializable {
        /** 0 automatic (UPnP), 1 manual. */
        public int mappingMode;
        public String domainName;
        public int serverPort;
        public int httpPort;
        public int manualServerPort;
        public int manualHttpPort;
    }

    /** Door state of a door station. */
    public static class DoorInfo implements Serializable {
        public int magneticStatus;
        public int doorCount;
        /** 1 online. */
        public int state;
    }

    /** How long the door stays open. */
    public static class DoorOpenInfo implements Serializable {
        public int openDuration;
    }

    /** Door station configuration. */
    public static class EntraceGuardConfig implements Serializable {
        /** 1 armed. */
        public int status;
        /** Seconds the door stays open. */
        public int openDuration;
    }

    /** Door station password state. */
    public static class EntraceGuardInfo implements Serializable {
        /** 1 a password is set. */
        public int pwdStatus;
    }

    /** Lock state of a door station. */
    public static class LockStatus implements Serializable {
        public int state;
    }
}
