package com.videogo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date and time text as devices send it ("yyyy-MM-dd'T'HH:mm:ss") and as the screens show it. */
public final class DateTimeUtil {

    private static final String DEVICE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    private DateTimeUtil() {
    }

    /** Milliseconds as device time text. */
    public static String formatTime(long millis) {
        return new SimpleDateFormat(DEVICE_PATTERN, Locale.US).format(new Date(millis));
    }

    /** The time of day ("HH:mm:ss") of a device time text; the text itself when it does not parse. */
    public static String formatTime(String deviceTime) {
        try {
            Date date = new SimpleDateFormat(DEVICE_PATTERN, Locale.US).parse(deviceTime);
            return new SimpleDateFormat("HH:mm:ss", Locale.US).format(date);
        } catch (ParseException e) {
            return deviceTime;
        }
    }

    /** A calendar on the given time. */
    public static Calendar getCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** "HH:mm". */
    public static String formatTime(Calendar calendar) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.getTime());
    }

    /** "yyyy-MM-dd". */
    public static String formatDate(Calendar calendar) {
        return formatDateString(calendar.getTime());
    }

    /** "yyyy-MM-dd". */
    public static String formatDateString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /** A calendar at these milliseconds. */
    public static Calendar getCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /** A device time text as a calendar; null when it does not parse. */
    public static Calendar parseDeviceTime(String deviceTime) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(DEVICE_PATTERN, Locale.US).parse(deviceTime));
            return calendar;
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
