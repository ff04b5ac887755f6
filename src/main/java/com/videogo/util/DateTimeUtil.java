package com.videogo.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates and times as the screens show them. */
public final class DateTimeUtil {

    private DateTimeUtil() {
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
}
