package unnamed;

import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Finds the days of a month on which a camera channel has recordings. */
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

    /** Days (1-31) of the month of {@code month} with recordings on the device's channel. */
    public static Set<Integer> searchByDevice(DeviceInfoEx device, int channelNo, Date month) throws VideoGoNetSDKException {
        return device == null ? new HashSet<Integer>() : searchBySerial(device.getDeviceSerial(), channelNo, month);
    }

    public static Set<Integer> searchBySerial(String serial, int channelNo, Date month) throws VideoGoNetSDKException {
        String yearMonth = new SimpleDateFormat("yyyy-MM", Locale.US).format(month);
        return new HashSet<Integer>(CloudApiClient.getInstance().searchRecordDays(serial, channelNo, yearMonth));
    }
}
