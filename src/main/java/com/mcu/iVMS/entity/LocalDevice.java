package com.mcu.iVMS.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hikvision.hikconnect.R;
import com.mcu.iVMS.base.constant.DeviceConstant;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.device.DeviceModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelInfo;

/**
 * A device added by address on the LAN (or found by serial through DDNS) and kept on the phone.
 * It is reached with the device SDK: address, port, user name and password; sdkUserId holds the SDK user
 * id while logged in. Its channels are LocalChannels.
 */
public class LocalDevice extends BaseDevice {

    /** Database id given by the device store; -1 until stored. */
    private int dbId = -1;
    private String name;
    private String deviceSerial;
    /** IP address or domain name. */
    private String address;
    private int port = 8000;
    private String userName = "admin";
    private String password = "";

    /** How the device is reached. */
    public DeviceConstant.REG_MODE_TYPE_ENUM regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
    public String model;
    public String version;
    /** Capability set as the cloud reports it for the same device. */
    public String ability;

    /** SDK user id of the current login, -1 while logged out. */
    public transient int sdkUserId = -1;
    /** Number of the first video channel. */
    public int n = 1;
    /** Number of the first talk (audio) channel. */
    public int o = 1;
    public int talkChannelCount;
    public int alarmOutputCount;
    /** PTZ speed, 1 (slow) to 7 (fast). */
    public int J = 4;

    private final List<LocalChannel> channels = new ArrayList<>();
    private boolean highlighted;
    private boolean selected;
    private boolean favoriteSelected;

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** The channel of the given type and number, or null. */
    public LocalChannel getChannel(int channelType, int channelNo) {
        synchronized (channels) {
            for (LocalChannel channel : channels) {
                if (channel.getChannelType() == channelType && channel.getChannelNo() == channelNo) {
                    return channel;
                }
            }
        }
        return null;
    }

    /** Replaces the device's channels (after a login has told how many there are). */
    public void setChannels(List<LocalChannel> channelList) {
        synchronized (channels) {
            channels.clear();
            if (channelList != null) {
                channels.addAll(channelList);
            }
        }
    }

    // ================= IDeviceInfo =================

    @Override
    public GroupTypeEnum getGroupType() {
        return GroupTypeEnum.LOCALDEVICE;
    }

    /** The database id as text. */
    @Override
    public String getDeviceId() {
        return String.valueOf(dbId);
    }

    @Override
    public String getDeviceSerial() {
        return deviceSerial;
    }

    /** The given name, else the address. */
    @Override
    public String getName() {
        return TextUtils.isEmpty(name) ? address : name;
    }

    /** LAN devices have no cloud category. */
    @Override
    public String getDeviceType() {
        return "";
    }

    @Override
    public DeviceModel getDeviceModel() {
        return DeviceModel.OTHER;
    }

    /** A LAN device counts as online; whether it answers shows when it is played. */
    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public boolean isShared() {
        return false;
    }

    @Override
    public String getSharerName() {
        return "";
    }

    @Override
    public boolean isSharing() {
        return false;
    }

    @Override
    public boolean isShareable() {
        return false;
    }

    @Override
    public boolean hasNewVersion() {
        return false;
    }

    @Override
    public List<ChannelInfo> getChannelList() {
        synchronized (channels) {
            return new ArrayList<ChannelInfo>(channels);
        }
    }

    @Override
    public int getChannelCount() {
        return channels.size();
    }

    @Override
    public int getSupportChannelNum() {
        return channels.size();
    }

    /** -1 no channels known yet, 0 loaded. */
    @Override
    public int getChannelLoadState() {
        return channels.isEmpty() ? -1 : 0;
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
        synchronized (channels) {
            for (LocalChannel channel : channels) {
                if (channel.isChecked()) {
                    return true;
                }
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
        highlighted = false;
    }

    /**
     * State and name of one alarm output of a device, handed to the alarm output screen.
     */
    public static class OutputAlarmConfig implements Parcelable {
        /** Output port, from 0. */
        public final int index;
        /** The output is switched on. */
        public boolean active;
        public String name;

        public OutputAlarmConfig(int index, boolean active, String name) {
            this.index = index;
            this.active = active;
            this.name = name;
        }

        protected OutputAlarmConfig(Parcel in) {
            index = in.readInt();
            active = in.readInt() != 0;
            name = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(index);
            dest.writeInt(active ? 1 : 0);
            dest.writeString(name);
        }

        public static final Creator<OutputAlarmConfig> CREATOR = new Creator<OutputAlarmConfig>() {
            @Override
            public OutputAlarmConfig createFromParcel(Parcel in) {
                return new OutputAlarmConfig(in);
            }

            @Override
            public OutputAlarmConfig[] newArray(int size) {
                return new OutputAlarmConfig[size];
            }
        };
    }
}
