package com.videogo.device;

import java.util.List;

import unnamed.ChannelInfo;

/**
 * A device as the device and channel lists show it: a cloud device ({@link DeviceInfoEx}) or a
 * device added by address on the LAN (LocalDevice).
 */
public interface IDeviceInfo {

    /** Where a device comes from. */
    enum GroupTypeEnum {
        /** Added by address, kept on the phone. */
        LOCALDEVICE,
        /** Added to the cloud account. */
        CLOUDDEVICE
    }

    GroupTypeEnum getGroupType();

    /** Id used to look the device up again (the serial for cloud devices). */
    String getDeviceId();

    String getDeviceSerial();

    String getName();

    /** Device category, e.g. "SCP" (alarm host), "DS-K" (door station), "pyronix" (panel). */
    String getDeviceType();

    DeviceModel getDeviceModel();

    boolean isOnline();

    /** Received from another account. */
    boolean isShared();

    /** Owner of a received device. */
    String getSharerName();

    /** Shared by this account with others. */
    boolean isSharing();

    /** May be shared by this account. */
    boolean isShareable();

    boolean hasNewVersion();

    /** The channels (cameras) known for the device. */
    List<ChannelInfo> getChannelList();

    /** Number of channels in {@link #getChannelList()}. */
    int getChannelCount();

    /** Number of channels the device supports, known before they are loaded. */
    int getSupportChannelNum();

    /** Channel loading: -1 none, 0 loaded, 1 failed, 2 loading. */
    int getChannelLoadState();

    /** Icon of the device for the given online state. */
    int getIconRes(boolean online);

    /** Marked in the list (e.g. just added or changed). */
    boolean isHighlighted();

    /** Whole device selected for live view. */
    boolean isSelected();

    void setSelected(boolean selected);

    /** True when at least one of its channels is selected for live view. */
    boolean isHaveChannelSelect();

    boolean isFavoriteSelected();

    void setFavoriteSelected(boolean selected);

    /** Marks the device as changed by the user (it is highlighted in the list). */
    void markModified();

    /** Marks the device as deleted, before the deletion is sent. */
    void onDelete();
}
