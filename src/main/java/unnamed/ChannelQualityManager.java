package unnamed;

import com.hikvision.netsdk.HCNetSDK;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;

import java.util.HashSet;
import java.util.Set;

/**
 * Compression settings (resolution, frame rate, bit rate) of LAN channels, read from the device
 * with the device SDK's compression configuration command.
 */
public final class ChannelQualityManager {
    /** Device SDK configuration command for a channel's compression settings. */
    private static final int GET_COMPRESS_CONFIG = 1040;

    private static ChannelQualityManager instance;
    /** Channels whose settings were read from their device. */
    private final Set<LocalChannel> loaded = new HashSet<LocalChannel>();

    private ChannelQualityManager() {
    }

    public static synchronized ChannelQualityManager getInstance() {
        if (instance == null) {
            instance = new ChannelQualityManager();
        }
        return instance;
    }

    /**
     * Reads the channel's compression settings from the device (blocking). When the device does
     * not answer, the SDK error goes to ErrorMessageHelper and the channel stays without settings.
     */
    public void loadChannelCompress(LocalDevice device, LocalChannel channel) {
        synchronized (loaded) {
            loaded.remove(channel);
        }
        if (!LoginManager.getInstance().login(device)) {
            ErrorMessageHelper.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError());
            return;
        }
        HCNetSDK sdk = HCNetSDK.getInstance();
        if (sdk.NET_DVR_GetDVRConfig(device.sdkUserId, GET_COMPRESS_CONFIG, channel.getChannelNo(), channel.r)) {
            synchronized (loaded) {
                loaded.add(channel);
            }
        } else {
            ErrorMessageHelper.getInstance().setLastError(sdk.NET_DVR_GetLastError());
        }
    }

    /** Custom settings can be chosen once the channel's settings were read from its device. */
    public boolean isCustomQualitySupported(LocalChannel channel) {
        if (channel == null || channel.isCustomQualityUnsupported()) {
            return false;
        }
        synchronized (loaded) {
            return loaded.contains(channel);
        }
    }
}
