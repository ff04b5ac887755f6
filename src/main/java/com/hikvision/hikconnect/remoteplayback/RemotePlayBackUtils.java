/*
 * Three static entry points into PlayBackActivity that differ only in the extras they set. With no
 * extras, PlayBackActivity opens an empty window. With a device id and channel number it looks the
 * camera up and plays it.
 */
package com.hikvision.hikconnect.remoteplayback;

import android.app.Activity;
import android.content.Intent;

import com.mcu.iVMS.entity.channel.LocalChannel;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.device.DeviceInfoEx;

/**
 * Opens remote playback: empty, for a LAN device channel, or for a cloud device channel.
 */
public class RemotePlayBackUtils {

    public static void startPlayback(Activity activity) {
        // No extras, so PlayBackActivity finds no device and shows the empty window whose add icon
        // picks channels.
        activity.startActivity(new Intent(activity, PlayBackActivity.class));
    }

    public static void startLocalPlayback(Activity activity, LocalDevice device, LocalChannel channel) {
        Intent intent = new Intent(activity, PlayBackActivity.class);
        // The LAN channel's device id goes into the same extra as a cloud serial, and
        // PlayBackActivity looks it up as a cloud device serial.
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", channel.getDeviceId());
        intent.putExtra("com.videogo.EXTRA_CHANNEL_NO", channel.getChannelNo());
        activity.startActivity(intent);
    }

    public static void startDevicePlayback(Activity activity, DeviceInfoEx deviceInfo, int channelNo) {
        Intent intent = new Intent(activity, PlayBackActivity.class);
        // The serial is the key PlayBackActivity passes to DeviceInfoManager and
        // CameraChannelManager. Without the channel extra it would default to 1.
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
        intent.putExtra("com.videogo.EXTRA_CHANNEL_NO", channelNo);
        activity.startActivity(intent);
    }
}
