/*
 * Builds a month calendar entirely in code: a header row and a grid that build() empties and
 * refills from scratch. Its state is the shown month (held at day 1), the selected day, the set of
 * marked day keys and two highlight flags; each state setter and both month buttons call build()
 * so the grid always matches that state. A tapped day updates the selection, rebuilds, then
 * notifies the select-date listener before the date-change listener. Listener setters only store
 * the listener and do not rebuild.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * A month calendar: a header with the month and buttons to the month before and after, and a grid
 * of the month's days. Marked days (e.g. days with recordings) are shown activated; a tapped day
 * is selected and reported, a month change is reported. Months are 0-based as in {@link Calendar}.
 * Each day cell is tagged "yyyy-M-d" (M 0-based).
 */
public class ExCalendarView extends LinearLayout {

    public interface OnDateChangeListener {
        void onDateChange(int year, int month, int dayOfMonth);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    /**
     * Receives a clone of the selection, so a listener that changes it leaves the view's own
     * selection untouched.
     */
    public interface OnSelectDateListener {
        void onSelectDate(Calendar calendar);
    }

    /**
     * Kept at day 1 so DAY_OF_WEEK in build() gives the weekday the month starts on.
     */
    private final Calendar shownMonth = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    /**
     * Keys have the form year-month-day with a 0-based month and no padding, e.g. "2024-0-5" for 5
     * January; they match the cell tags.
     */
    private final Set<String> marked = new HashSet<>();
    private final TextView title;
    private final LinearLayout grid;
    private boolean selectView = true;
    private boolean toDayView = true;
    private Drawable selectedBackground;
    private OnDateChangeListener dateChangeListener;
    private OnMonthChangeListener monthChangeListener;
    private OnSelectDateListener selectDateListener;

    public ExCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        Button previous = new Button(context);
        previous.setText("<");
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        Button next = new Button(context);
        next.setText(">");
        header.addView(previous);
        // Weight 1 with width 0 gives the title all width left between the two buttons.
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next);
        addView(header);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        // Starts at the current month; the day must be 1 before the first build.
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        build();
    }

    /** Selects the day of these milliseconds and shows its month. */
    public void setDate(long millis) {
        selected.setTimeInMillis(millis);
        shownMonth.setTimeInMillis(millis);
        // Resetting to day 1 is needed again because the line above moves shownMonth to the
        // selected day.
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        build();
    }

    public void markDay(int year, int month, int dayOfMonth) {
        // The set ignores a day marked twice; each call rebuilds the whole grid.
        marked.add(year + "-" + month + "-" + dayOfMonth);
        build();
    }

    /** Whether the selected day is highlighted. */
    public void setSelectView(boolean selectView) {
        this.selectView = selectView;
        build();
    }

    /** Whether today is highlighted. */
    public void setToDayView(boolean toDayView) {
        this.toDayView = toDayView;
        build();
    }

    public void setSelectedDateBackground(Drawable drawable) {
        selectedBackground = drawable;
        build();
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        dateChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnSelectDateListener(OnSelectDateListener listener) {
        selectDateListener = listener;
    }

    private void changeMonth(int step) {
        // Calendar.add carries into the year: month 0 with step -1 gives month 11 of the year
        // before.
        shownMonth.add(Calendar.MONTH, step);
        build();
        // Reported after the rebuild, so the listener sees the new month already shown.
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(shownMonth.get(Calendar.YEAR), shownMonth.get(Calendar.MONTH));
        }
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // Comparing YEAR and DAY_OF_YEAR ignores the time of day.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Lays out the shown month: weeks from Sunday, one cell per day. */
    private void build() {
        if (grid == null) {
            return;
        }
        title.setText(new SimpleDateFormat("yyyy-MM", Locale.US).format(shownMonth.getTime()));
        grid.removeAllViews();
        final int year = shownMonth.get(Calendar.YEAR);
        final int month = shownMonth.get(Calendar.MONTH);
        int days = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A month whose first day is a Wednesday gives 4 - 1 = 3 blank cells; with 31 days that is
        // 34 cells in 5 rows.
        int lead = shownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        Calendar today = Calendar.getInstance();
        LinearLayout week = null;
        for (int cell = 0; cell < lead + days; cell++) {
            // Cell 0 always opens a row, so week is set before any cell is added.
            if (cell % 7 == 0) {
                week = new LinearLayout(getContext());
                grid.addView(week);
            }
            TextView dayView = new TextView(getContext());
            dayView.setGravity(Gravity.CENTER);
            week.addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            // Blank leading cells are still added so each day falls under its weekday column.
            if (cell < lead) {
                continue;
            }
            final int day = cell - lead + 1;
            // A clone so shownMonth stays at day 1 while each cell's date is set.
            Calendar date = (Calendar) shownMonth.clone();
            date.set(Calendar.DAY_OF_MONTH, day);
            dayView.setText(String.valueOf(day));
            dayView.setTag(year + "-" + month + "-" + day);
            boolean isMarked = marked.contains(year + "-" + month + "-" + day);
            dayView.setActivated(isMarked);
            dayView.setTextColor(isMarked ? Color.rgb(0x2E, 0x9C, 0xFF) : Color.DKGRAY);
            // The selection highlight wins when the selected day is also today.
            if (selectView && sameDay(date, selected)) {
                dayView.setSelected(true);
                dayView.setBackground(selectedBackground);
            } else if (toDayView && sameDay(date, today)) {
                dayView.setBackgroundColor(Color.LTGRAY);
            }
            dayView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only year, month and day change; the selection keeps its earlier time of
                    // day.
                    selected.set(year, month, day);
                    build();
                    if (selectDateListener != null) {
                        selectDateListener.onSelectDate((Calendar) selected.clone());
                    }
                    if (dateChangeListener != null) {
                        dateChangeListener.onDateChange(year, month, day);
                    }
                }
            });
        }
    }
}
