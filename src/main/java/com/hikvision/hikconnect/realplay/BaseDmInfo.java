package com.hikvision.hikconnect.realplay;

import android.os.Parcel;
import android.os.Parcelable;

import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.camera.CameraInfoEx;

import unnamed.CameraChannelManager;
import unnamed.ChannelInfo;
import unnamed.LocalDeviceManager;

/**
 * Names one channel for a live view window, small enough to travel in an Intent: a cloud camera
 * (mDeviceType 35, by device serial and channel number) or a LAN channel (36, by the device's
 * database id, channel type and number).
 */
public class BaseDmInfo implements Parcelable {
    /** 35 cloud camera, 36 LAN device channel. */
    public int mDeviceType;
    public int mChannelNo;
    public int mChannelType;
    /** Device serial of a cloud camera, database id (as text) of a LAN device. */
    public String mDeviceId;
    /** Database id of a LAN device; -1 for cloud cameras. */
    public int mDeviceDbId = -1;
    /** Whether the window starts playing when it is shown. */
    public boolean iPlay;

    public BaseDmInfo() {
    }

    protected BaseDmInfo(Parcel in) {
        mDeviceType = in.readInt();
        mChannelNo = in.readInt();
        mChannelType = in.readInt();
        mDeviceId = in.readString();
        mDeviceDbId = in.readInt();
        iPlay = in.readInt() != 0;
    }

    /**
     * The channel this names, looked up in the camera or LAN device stores; null when it no longer
     * exists.
     */
    public ChannelInfo convertICameraInfo() {
        if (mDeviceType == 35) {
            CameraInfoEx camera = CameraChannelManager.getInstance().getCamera(mDeviceId, mChannelNo);
            return camera;
        }
        LocalDevice device = LocalDeviceManager.getInstance().getDevice(mDeviceDbId);
        return device == null ? null : device.getChannel(mChannelType, mChannelNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDeviceType);
        dest.writeInt(mChannelNo);
        dest.writeInt(mChannelType);
        dest.writeString(mDeviceId);
        dest.writeInt(mDeviceDbId);
        dest.writeInt(iPlay ? 1 : 0);
    }

    public static final Creator<BaseDmInfo> CREATOR = new Creator<BaseDmInfo>() {
        @Override
        public BaseDmInfo createFromParcel(Parcel in) {
            return new BaseDmInfo(in);
        }

        @Override
        public BaseDmInfo[] newArray(int size) {
            return new BaseDmInfo[size];
        }
    };
}
