package com.hikvision.hikconnect.remoteplayback;

import android.app.Activity;
import android.content.Intent;

import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.device.DeviceInfoEx;

/** Opens playback: of nothing chosen yet, of a LAN channel, or of a cloud device's channel. */
public final class RemotePlayBackUtils {

    private RemotePlayBackUtils() {
    }

    public static void startPlayback(Activity activity) {
        activity.startActivity(new Intent(activity, PlayBackActivity.class));
    }

    public static void startLocalPlayback(Activity activity, LocalDevice device, LocalChannel channel) {
        start(activity, String.valueOf(device.getDbId()), channel.getChannelNo());
    }

    public static void startDevicePlayback(Activity activity, DeviceInfoEx device, int channelNo) {
        start(activity, device.getDeviceSerial(), channelNo);
    }

    private static void start(Activity activity, String deviceId, int channelNo) {
        Intent intent = new Intent(activity, PlayBackActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("com.videogo.EXTRA_CHANNEL_NO", channelNo);
        activity.startActivity(intent);
    }
}
