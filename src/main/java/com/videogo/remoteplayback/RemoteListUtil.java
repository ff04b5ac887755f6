package com.videogo.remoteplayback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Time texts of the recording searches and playbacks. */
public final class RemoteListUtil {

    private RemoteListUtil() {
    }

    /** The time as "yyyy-MM-dd'T'HH:mm:ss" (the stream client's playback range), "" for null. */
    public static String formatPlaybackTime(Calendar time) {
        if (time == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(time.getTimeZone());
        return format.format(time.getTime());
    }
}
