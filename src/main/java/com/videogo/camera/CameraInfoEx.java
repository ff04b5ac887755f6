package com.videogo.camera;

import android.text.TextUtils;

import java.io.Serializable;

import unnamed.ChannelInfo;

/**
 * A camera (channel) of a cloud device: what the server tells about it plus its state in the
 * channel lists and live view.
 */
public class CameraInfoEx extends ChannelInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Channel kind of a cloud camera (local channels have other kinds). */
    public static final int TYPE_CLOUD = 1;

    private String cameraId;
    public String cameraName;
    private String deviceSerial;
    private int channelNo;
    public String capability;
    /** 0 fluent, 1 balanced, 2 HD. */
    private int videoLevel;
    /** Levels the camera offers, e.g. "0-1-2". */
    public String videoLevelInfo;
    private int streamType;
    /** 1 online. */
    private int status;
    private int playStatus;
    public boolean encrypted;
    public boolean disabled;
    /** Bit i set: permission i granted on a received camera (1 playback, 8 PTZ, ...). */
    public int permission;
    /** 0 own camera, 1 received from another account. */
    public int shareType;
    public boolean sharing;
    public String streamBizUrl;
    public int groupId;
    /** Channel used for talk (65534 = the device's own talk channel). */
    public int talkChannelNo;
    public boolean privacyEnabled;
    /** Set when the cover picture must not be saved on stop. */
    public boolean skipCoverSave;

    // list and cover state
    private boolean checked;
    private boolean favoriteChecked;
    private boolean highlighted;
    private boolean saved;
    private int captureIndex = 1;

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getName() {
        return TextUtils.isEmpty(cameraName) ? deviceSerial + "-" + channelNo : cameraName;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    /** Cloud cameras are found by their device serial. */
    public String getDeviceId() {
        return deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    /** 1 for a cloud camera. */
    public int getType() {
        return TYPE_CLOUD;
    }

    /** Kind of device the channel belongs to, as kept for the memory channels (1 cloud). */
    public int getDeviceKind() {
        return TYPE_CLOUD;
    }

    /** Channel type within the device (a cloud camera has only the one). */
    public int getChannelType() {
        return 0;
    }

    /** Cloud cameras are never the device's zero channel. */
    public boolean isChannelZero() {
        return false;
    }

    public String getCapability() {
        return capability;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public String getVideoLevelInfo() {
        return videoLevelInfo;
    }

    /** Whether the camera offers video levels to choose from. */
    public boolean hasVideoLevels() {
        return !TextUtils.isEmpty(videoLevelInfo);
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public boolean isOnline() {
        return status == 1;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Play state in the lists: 1 playing, 0 not. */
    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /** Received from another account. */
    public boolean isShared() {
        return shareType != 0;
    }

    /** Shared by this account with others. */
    public boolean isSharing() {
        return sharing;
    }

    /**
     * 1 when the permission is granted: own cameras have every permission, received ones those
     * the owner gave.
     */
    public int getPermission(int index) {
        if (!isShared()) {
            return 1;
        }
        return (permission >> index) & 1;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** Selection for live view; kept together with the checked state. */
    public void setSelected(boolean selected) {
        this.isSelected = selected;
        this.checked = selected;
    }

    public boolean isFavoriteChecked() {
        return favoriteChecked;
    }

    public void setFavoriteChecked(boolean favoriteChecked) {
        this.favoriteChecked = favoriteChecked;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    /** Index of the cover picture file of the channel. */
    public int getCaptureIndex() {
        return captureIndex;
    }

    /** Copies everything from another camera object (used for the talk channel copy). */
    public void copyFrom(CameraInfoEx other) {
        if (other == null) {
            return;
        }
        cameraId = other.cameraId;
        cameraName = other.cameraName;
        deviceSerial = other.deviceSerial;
        channelNo = other.channelNo;
        capability = other.capability;
        videoLevel = other.videoLevel;
        videoLevelInfo = other.videoLevelInfo;
        streamType = other.streamType;
        status = other.status;
        playStatus = other.playStatus;
        encrypted = other.encrypted;
        disabled = other.disabled;
        permission = other.permission;
        shareType = other.shareType;
        sharing = other.sharing;
        streamBizUrl = other.streamBizUrl;
        groupId = other.groupId;
        talkChannelNo = other.talkChannelNo;
        privacyEnabled = other.privacyEnabled;
        skipCoverSave = other.skipCoverSave;
    }
}
