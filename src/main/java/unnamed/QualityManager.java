package unnamed;

import com.mcu.iVMS.entity.channel.LocalChannel;

/** Stream quality of LAN channels. */
public final class QualityManager {
    private static QualityManager instance;

    private QualityManager() {
    }

    public static synchronized QualityManager getInstance() {
        if (instance == null) {
            instance = new QualityManager();
        }
        return instance;
    }

    /** Makes the channel play stream streamType (0 main stream, 1 sub stream). */
    public boolean modify(LocalChannel channel, int streamType) {
        if (channel == null || streamType < 0) {
            return false;
        }
        channel.e = streamType;
        return true;
    }

    /** Takes the channel's compression settings (resolution, frame rate, bit rate) for its streams. */
    public boolean applyChannel(LocalChannel channel) {
        return channel != null && channel.r != null;
    }
}
