package unnamed;

import com.videogo.device.DeviceInfoEx;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Finds the days of a month that have recordings of a channel, in the cloud (by serial) or on the
 * device's storage. No record search is joined yet (playback issue): both searches find no day.
 */
public final class PlaybackDaySearcher {
    private static PlaybackDaySearcher instance;

    private PlaybackDaySearcher() {
    }

    public static synchronized PlaybackDaySearcher getInstance() {
        if (instance == null) {
            instance = new PlaybackDaySearcher();
        }
        return instance;
    }

    /** Days (1-31) of the month of date with cloud recordings of the channel. */
    public static Set<Integer> searchBySerial(String serial, int channelNo, Date date) {
        return new HashSet<Integer>();
    }

    /** Days (1-31) of the month of date with recordings on the device's storage. */
    public static Set<Integer> searchByDevice(DeviceInfoEx device, int channelNo, Date date) {
        return new HashSet<Integer>();
    }
}
