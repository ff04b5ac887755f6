package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Month calendar that reports the picked day and the month it moves to, and keeps the days
 * marked as having recordings.
 */
public class ExCalendarView extends CalendarView {

    public interface OnDateChangeListener {
        /** month is 0-based. */
        void onDateChange(int year, int month, int dayOfMonth);
    }

    public interface OnMonthChangeListener {
        /** month is 0-based. */
        void onMonthChange(int year, int month);
    }

    private final Set<String> markedDays = new HashSet<String>();
    private OnDateChangeListener dateListener;
    private OnMonthChangeListener monthListener;
    private int shownYear;
    private int shownMonth;

    public ExCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                if ((year != shownYear || month != shownMonth) && monthListener != null) {
                    monthListener.onMonthChange(year, month);
                }
                shownYear = year;
                shownMonth = month;
                if (dateListener != null) {
                    dateListener.onDateChange(year, month, dayOfMonth);
                }
            }
        });
    }

    @Override
    public void setDate(long date) {
        super.setDate(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        shownYear = calendar.get(Calendar.YEAR);
        shownMonth = calendar.get(Calendar.MONTH);
    }

    /** Marks a day (month 0-based) as having recordings. */
    public void markDay(int year, int month, int dayOfMonth) {
        markedDays.add(year + "/" + month + "/" + dayOfMonth);
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.dateListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthListener = listener;
    }
}
