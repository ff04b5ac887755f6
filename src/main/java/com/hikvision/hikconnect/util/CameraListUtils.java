package com.hikvision.hikconnect.util;

import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.mcu.iVMS.entity.MemoryChannel;
import com.videogo.device.DeviceInfoEx;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountHolder;
import unnamed.ChannelInfo;

/**
 * Conversions between the camera list's channels and the live view's window descriptions.
 */
public class CameraListUtils {

    /**
     * The channels remembered from the last live view (AccountHolder's memory channels) that are not
     * among the given windows yet, in their saved order, not set to play.
     */
    public static List<BaseDmInfo> getRemainingDmInfos(List<BaseDmInfo> shown) {
        List<BaseDmInfo> remaining = new ArrayList<>();
        for (MemoryChannel channel : AccountHolder.getInstance().getMemoryChannels()) {
            BaseDmInfo info = new BaseDmInfo();
            info.mDeviceType = channel.deviceKind == 1 ? 35 : 36;
            info.mDeviceId = channel.deviceKind == 1 ? channel.deviceSerial : String.valueOf(channel.deviceDbId);
            info.mDeviceDbId = (int) channel.deviceDbId;
            info.mChannelNo = channel.channelNo;
            info.mChannelType = channel.channelType;
            boolean found = false;
            for (BaseDmInfo s : shown) {
                if (s != null && s.mDeviceType == info.mDeviceType && s.mChannelNo == info.mChannelNo
                        && s.mChannelType == info.mChannelType && String.valueOf(s.mDeviceId).equals(info.mDeviceId)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                remaining.add(info);
            }
        }
        return remaining;
    }

    /** The given channels that belong to the device. */
    public static List<ChannelInfo> buildCameraList(DeviceInfoEx deviceInfo, List<ChannelInfo> channels) {
        List<ChannelInfo> cameras = new ArrayList<>();
        for (ChannelInfo channel : channels) {
            if (channel != null && deviceInfo.getDeviceSerial().equals(channel.getDeviceSerial())) {
                cameras.add(channel);
            }
        }
        return cameras;
    }
}
