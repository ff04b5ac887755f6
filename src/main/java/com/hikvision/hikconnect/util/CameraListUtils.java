package com.hikvision.hikconnect.util;

import android.content.Context;
import android.content.Intent;

import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.mcu.iVMS.entity.MemoryChannel;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountHolder;
import unnamed.ChannelInfo;
import unnamed.DeviceChannel;
import unnamed.DeviceGroup;
import unnamed.DeviceInfoManager;
import unnamed.LocalDeviceManager;

/**
 * Helpers of the device lists: the devices and channels listed, the live view windows
 * ({@link BaseDmInfo}) made from channels, and the start of live view.
 */
public final class CameraListUtils {

    /** BaseDmInfo.mDeviceType of a cloud camera and of a LAN device channel. */
    private static final int CLOUD_CAMERA = 35;
    private static final int LAN_CHANNEL = 36;

    private CameraListUtils() {
    }

    /** The LAN devices, then the account's cloud devices, in list order. */
    public static List<IDeviceInfo> getDeviceList() {
        List<IDeviceInfo> devices = new ArrayList<IDeviceInfo>(LocalDeviceManager.getInstance().getLocalDevices());
        devices.addAll(DeviceInfoManager.getInstance().getDeviceList());
        return devices;
    }

    /** The channels of all devices that are checked for live view. */
    public static List<ChannelInfo> getCheckedChannels() {
        List<ChannelInfo> checked = new ArrayList<ChannelInfo>();
        for (IDeviceInfo device : getDeviceList()) {
            for (ChannelInfo channel : device.getChannelList()) {
                if (channel.isChecked()) {
                    checked.add(channel);
                }
            }
        }
        return checked;
    }

    /** The account's recent channels, when account is the signed-in one. */
    public static List<MemoryChannel> getMemoryChannels(String account) {
        AccountHolder holder = AccountHolder.getInstance();
        return account != null && account.equals(holder.getAccount())
                ? holder.getChannelInfos() : new ArrayList<MemoryChannel>();
    }

    /** The recent channels that are still listed. */
    public static List<ChannelInfo> collectChannels(List<MemoryChannel> memoryChannels) {
        List<ChannelInfo> channels = new ArrayList<ChannelInfo>();
        for (BaseDmInfo info : memoryChannelsToDmInfoList(memoryChannels)) {
            ChannelInfo channel = info.convertICameraInfo();
            if (channel != null) {
                channels.add(channel);
            }
        }
        return channels;
    }

    /** The channels to show alarm messages for: the given ones of the device, else all its channels. */
    public static List<ChannelInfo> buildCameraList(DeviceInfoEx device, List<ChannelInfo> channels) {
        List<ChannelInfo> result = new ArrayList<ChannelInfo>();
        for (ChannelInfo channel : channels) {
            if (device.getDeviceSerial().equalsIgnoreCase(channel.getDeviceSerial())) {
                result.add(channel);
            }
        }
        return result.isEmpty() ? device.getChannelList() : result;
    }

    public static ArrayList<BaseDmInfo> toBaseDmInfoList(List<ChannelInfo> channels) {
        ArrayList<BaseDmInfo> infos = new ArrayList<BaseDmInfo>();
        for (ChannelInfo channel : channels) {
            infos.add(toDmInfo(channel));
        }
        return infos;
    }

    /** The windows of a favourite group's channels. */
    public static ArrayList<BaseDmInfo> toDmInfoList(List<DeviceChannel> channels) {
        ArrayList<BaseDmInfo> infos = new ArrayList<BaseDmInfo>();
        for (DeviceChannel channel : channels) {
            infos.add(dmInfo(channel.sourceType == 1, channel.deviceSerial, channel.localDeviceId,
                    channel.channelNo, channel.channelType));
        }
        return infos;
    }

    public static ArrayList<BaseDmInfo> memoryChannelsToDmInfoList(List<MemoryChannel> channels) {
        ArrayList<BaseDmInfo> infos = new ArrayList<BaseDmInfo>();
        for (MemoryChannel channel : channels) {
            infos.add(dmInfo(channel.deviceKind == 1, channel.deviceSerial, channel.deviceDbId,
                    channel.channelNo, channel.channelType));
        }
        return infos;
    }

    /** The windows of every listed channel that is not among the given ones. */
    public static List<BaseDmInfo> getRemainingDmInfos(List<BaseDmInfo> shown) {
        List<BaseDmInfo> remaining = new ArrayList<BaseDmInfo>();
        for (IDeviceInfo device : getDeviceList()) {
            for (ChannelInfo channel : device.getChannelList()) {
                BaseDmInfo info = toDmInfo(channel);
                boolean found = false;
                for (BaseDmInfo s : shown) {
                    found |= s.mDeviceType == info.mDeviceType && s.mChannelNo == info.mChannelNo
                            && s.mChannelType == info.mChannelType && s.mDeviceId.equalsIgnoreCase(info.mDeviceId);
                }
                if (!found) {
                    remaining.add(info);
                }
            }
        }
        return remaining;
    }

    /** Text offered for sharing a favourite group: its name and its channels' devices. */
    public static String getShareText(DeviceGroup group) {
        if (group.getChannels().isEmpty()) {
            return null;
        }
        StringBuilder text = new StringBuilder(group.name);
        for (String device : group.getDevices()) {
            text.append('\n').append(device);
        }
        return text.toString();
    }

    /** Text offered for sharing a device: its name, serial and channels; null without channels. */
    public static String getShareText(DeviceInfoEx device) {
        if (device.getChannelList().isEmpty()) {
            return null;
        }
        StringBuilder text = new StringBuilder(device.getName()).append(" (").append(device.getDeviceSerial()).append(')');
        for (ChannelInfo channel : device.getChannelList()) {
            text.append('\n').append(channel.getName());
        }
        return text.toString();
    }

    /** Opens live view of the device's channels. */
    public static void startDeviceLiveView(Context context, List<ChannelInfo> channels) {
        startLiveView(context, toBaseDmInfoList(channels));
    }

    /** Opens live view of one channel. */
    public static void startChannelLiveView(Context context, ChannelInfo channel) {
        ArrayList<BaseDmInfo> infos = new ArrayList<BaseDmInfo>();
        infos.add(toDmInfo(channel));
        startLiveView(context, infos);
    }

    private static void startLiveView(Context context, ArrayList<BaseDmInfo> infos) {
        Intent intent = new Intent(context, MultiLiveViewActivity.class);
        intent.putParcelableArrayListExtra("live_view_datas", infos);
        intent.putExtra("is_receive_all_datats", 0);
        intent.putExtra("is_support_favorite", true);
        context.startActivity(intent);
    }

    private static BaseDmInfo toDmInfo(ChannelInfo channel) {
        boolean cloud = channel.getDeviceKind() == 1;
        return dmInfo(cloud, channel.getDeviceId(), cloud ? -1 : Long.parseLong(channel.getDeviceId()),
                channel.getChannelNo(), channel.getChannelType());
    }

    private static BaseDmInfo dmInfo(boolean cloud, String serial, long dbId, int channelNo, int channelType) {
        BaseDmInfo info = new BaseDmInfo();
        info.mDeviceType = cloud ? CLOUD_CAMERA : LAN_CHANNEL;
        info.mDeviceId = cloud ? serial : String.valueOf(dbId);
        info.mDeviceDbId = cloud ? -1 : (int) dbId;
        info.mChannelNo = channelNo;
        info.mChannelType = channelType;
        return info;
    }
}
