/*
 * Shows a date-picking calendar in a focused popup window anchored to the given layout and, when
 * built with a CameraInfoEx, marks the days that have playback recordings. The constructor
 * inflates the layout, sizes and shows the popup, reads the selected day from the default date
 * and, in camera mode, starts a MonthLoadTask for that month. Calendar month changes start a new
 * task for months not yet in loadedMonths, cancelling the one held before. Each task searches its
 * month and the month before it by device and by serial, then marks the found days and records
 * both months as loaded. Day taps that differ from the default date go to dateListener together
 * with the popup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mcu.PeopleFu.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.CollectionUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.ExCalendarView;
import com.videogo.widget.RotateProgressBar;
import com.videogo.widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class CalendarPopup implements ExCalendarView.OnDateChangeListener, ExCalendarView.OnMonthChangeListener {
    /**
     * Gets the popup and the chosen date when the user picks a date other than the default one;
     * may stay null, in which case picks are ignored.
     */
    public DateSelectListener dateListener;
    /**
     * Called from the popup's own dismiss listener, so it fires for the close button and for an
     * outside touch alike; may stay null.
     */
    public DismissListener dismissListener;
    public PopupWindow popupWindow;
    /**
     * Months whose recording days are already loaded, with the same "yyyy/MM" text as key and
     * value; onMonthChange skips these and MonthLoadTask adds them.
     */
    ArrayMap<String, String> loadedMonths;
    private Activity activity;
    private ExCalendarView calendarView;
    private TitleBar titleBar;
    private int offsetY;
    /**
     * Day, zero-based month and year of the default date, set once in the constructor;
     * onDateChange compares taps against them.
     */
    private int selectedDay;
    private int selectedMonth;
    private int selectedYear;
    /**
     * The task held for the latest requested month; onMonthChange cancels and replaces it.
     */
    private MonthLoadTask monthTask;
    private RotateProgressBar progressBar;
    /**
     * 1 when a CameraInfoEx was given and recording days are searched, 0 otherwise; with 0,
     * onMonthChange loads nothing.
     */
    private int cameraMode;
    /**
     * When true, MonthLoadTask skips every search, so no days get marked, but its months are still
     * recorded as loaded.
     */
    boolean skipLoad;
    /**
     * cameraId, device and channelNo are the search inputs, taken from the CameraInfoEx; device is
     * looked up by serial in DeviceInfoManager.
     */
    String cameraId;
    DeviceInfoEx device;
    int channelNo;

    /**
     * Builds and shows the popup at once; defaultSelectedDate must be non-null because its time is
     * read, and any cameraInfo that is not a CameraInfoEx leaves camera mode off.
     */
    public CalendarPopup(Activity activity, RelativeLayout relativeLayout, int offsetY, Date defaultSelectedDate, Object cameraInfo) {
        this.device = null;
        this.loadedMonths = new ArrayMap();
        this.skipLoad = false;
        this.cameraMode = 0;
        this.activity = activity;
        this.offsetY = offsetY;
        this.skipLoad = false;
        LayoutInflater popWindowLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup viewGroup = (ViewGroup) popWindowLayoutInflater.inflate(R.layout.calendar_popup_layout, null, true);
        titleBar = (TitleBar) viewGroup.findViewById(com.mcu.iVMS.R.id.title);
        calendarView = (ExCalendarView) viewGroup.findViewById(R.id.calendar_view);
        Rect rect = new Rect();
        // The top of the visible display frame is used as the status bar height when sizing the
        // portrait popup.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait takes full width and the height below offsetY and the status bar, e.g. 1920
            // px display, offsetY 600 and status bar 60 give 1260 px; landscape takes half the
            // width and the full height.
            int portraitPopupWindowHeight = dm.heightPixels - offsetY - statusBarHeight;
            this.popupWindow = new PopupWindow(viewGroup, -1, portraitPopupWindowHeight, true);
        } else {
            this.popupWindow = new PopupWindow(viewGroup, dm.widthPixels / 2, dm.heightPixels, true);
        }
        // A background drawable is set so that outside touches can dismiss the popup on older
        // platform versions.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onCalendarDismiss();
                }
            }
        });
        // Portrait uses bottom gravity and landscape right gravity; below API level 24 the popup
        // is placed with showAtLocation, from level 24 it is shown as a drop-down of the anchor.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (Build.VERSION.SDK_INT < 24) {
                this.popupWindow.showAtLocation(relativeLayout, Gravity.BOTTOM, 0, 0);
            } else {
                this.popupWindow.showAsDropDown(relativeLayout, 0, 0, Gravity.BOTTOM);
            }
        } else if (Build.VERSION.SDK_INT < 24) {
            this.popupWindow.showAtLocation(relativeLayout, Gravity.RIGHT, 0, 0);
        } else {
            this.popupWindow.showAsDropDown(relativeLayout, 0, 0, Gravity.RIGHT);
        }
        // The date is set while no listeners are attached yet, so this initial set cannot reach
        // onDateChange or onMonthChange.
        calendarView.setDate(defaultSelectedDate.getTime());
        titleBar.setTitle(R.string.select_date);
        // A close button with a 13 dp right margin goes to the right of the title; it dismisses
        // the popup, which in turn notifies dismissListener.
        ImageView closeImg = new ImageView(this.activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        closeImg.setImageResource(R.drawable.close_btn_selector);
        lp.rightMargin = Utils.dip2px(this.activity, 13.0f);
        closeImg.setLayoutParams(lp);
        titleBar.addRightView(closeImg, 0);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Calendar.MONTH is zero-based, the same way onDateChange and onMonthChange treat the
        // month from the calendar view.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(defaultSelectedDate);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedYear = calendar.get(Calendar.YEAR);
        // Only a CameraInfoEx turns on recording-day loading; the first task covers the default
        // month and the one before it, and a spinner is placed after the title while it runs.
        if (cameraInfo != null && cameraInfo instanceof CameraInfoEx) {
            CameraInfoEx cameraInfoEx = (CameraInfoEx) cameraInfo;
            cameraId = cameraInfoEx.getDeviceSerial();
            channelNo = cameraInfoEx.getChannelNo();
            this.device = DeviceInfoManager.getInstance().getDeviceInfoEx(cameraId);
            this.monthTask = new MonthLoadTask();
            this.monthTask.execute(new Date[]{defaultSelectedDate});
            progressBar = new RotateProgressBar(this.activity);
            titleBar.addAfterTitle(progressBar);
            ((LinearLayout.LayoutParams) progressBar.getLayoutParams()).leftMargin = Utils.dip2px(this.activity, 13.0f);
            this.cameraMode = 1;
        } else {
            this.cameraMode = 0;
        }
        // Listeners are attached last, once every field they read has been set.
        calendarView.setOnDateChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
    }

    /**
     * Without a network a toast is shown and nothing loads; in camera mode a task starts only for
     * months not yet in loadedMonths.
     */
    @Override
    public final void onMonthChange(int year, int month) {
        if (!ConnectionDetector.isNetworkAvailable(activity)) {
            Utils.showToast(activity, R.string.no_network_connection_search_fail);
        } else if (cameraMode != 0) {
            int monthStr = month + 1;
            // Builds the same text that SimpleDateFormat "yyyy/MM" gives in onPostExecute, padding
            // one-digit months: index 2 gives the year plus "/03", index 10 the year plus "/11".
            String monthKey = year + (monthStr > 9 ? "/" : "/0") + monthStr;
            if (!loadedMonths.containsKey(monthKey)) {
                Calendar cal = Calendar.getInstance();
                // Any day would name the month; the first is used as the task's date.
                cal.set(year, month, 1);
                // The held task is cancelled and dropped before the new one starts, so only one
                // task is kept here at a time.
                if (monthTask != null) {
                    monthTask.cancel();
                    monthTask = null;
                }
                monthTask = new MonthLoadTask();
                monthTask.execute(new Date[]{cal.getTime()});
                // Shown again for the new load; onPostExecute hides it.
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Only dates differing from the construction-time default are reported, and since selectedDay,
     * selectedMonth and selectedYear never change, tapping back to the default date is not
     * reported.
     */
    @Override
    public final void onDateChange(int year, int month, int dayOfMonth) {
        if (selectedDay != dayOfMonth || year != selectedYear || month != selectedMonth) {
            // Builds the date at midnight in the default time zone from the zero-based month.
            GregorianCalendar calendar = new GregorianCalendar(year, month, dayOfMonth);
            Date date = calendar.getTime();
            if (dateListener != null) {
                // The popup is passed so the listener can dismiss it; it stays open here.
                dateListener.onDateSelected(popupWindow, date);
            }
        }
    }

    /**
     * Receiver of a chosen date; see dateListener.
     */
    public interface DateSelectListener {
        void onDateSelected(PopupWindow popupWindow, Date date);
    }

    /**
     * Receiver of the popup's dismissal; see dismissListener.
     */
    public interface DismissListener {
        void onCalendarDismiss();
    }

    /**
     * Loads recording days for one requested month and the month before it off the UI thread, then
     * marks them on the UI thread; each instance runs once, so a new one is made per load.
     */
    final class MonthLoadTask extends HikAsyncTask {
        /**
         * When set, onPostExecute drops the results; volatile so a write from another thread is
         * seen there.
         */
        private volatile boolean cancelled;
        private Date previousDate;
        private Date currentDate;
        /**
         * Day-of-month numbers found for the two months; sets merge both search sources, so a day
         * found twice is marked once.
         */
        private Set<Integer> currentDays;
        private Set<Integer> previousDays;

        private MonthLoadTask() {
            this.cancelled = false;
            this.currentDays = new HashSet<Integer>();
            this.previousDays = new HashSet<Integer>();
        }

        /**
         * execute is always given a Date[] here, so the cast holds; only the first date is used.
         */
        @Override
        protected final Object doInBackground(Object[] params) {
            return loadMonths((Date[]) params);
        }

        @Override
        protected final void onPostExecute(Object aVoid) {
            // loadMonths returns 0 on every path, so only cancelled decides whether results are
            // applied.
            Integer integer = (Integer) aVoid;
            if (!this.cancelled && integer == 0) {
                int calendarYear;
                int calendarMonth;
                Calendar calendar;
                // Marks the requested month's days; an empty result marks nothing but the month is
                // still recorded below.
                if (CollectionUtil.isNotEmpty(currentDays)) {
                    calendar = Calendar.getInstance();
                    calendar.setTime(currentDate);
                    calendarYear = calendar.get(Calendar.YEAR);
                    calendarMonth = calendar.get(Calendar.MONTH);

                    for (int currentDay : currentDays) {
                        calendarView.markDay(calendarYear, calendarMonth, currentDay);
                    }
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Same key format as in onMonthChange, so this month is skipped when the user
                // moves to it again.
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
                String yearAndMonthStr = df.format(currentDate);
                if (!loadedMonths.containsKey(yearAndMonthStr)) {
                    loadedMonths.put(yearAndMonthStr, yearAndMonthStr);
                }
                // The month before is marked and recorded too, so moving back one month after a
                // load needs no new request.
                if (CollectionUtil.isNotEmpty(previousDays)) {
                    calendar = Calendar.getInstance();
                    calendar.setTime(previousDate);
                    calendarYear = calendar.get(Calendar.YEAR);
                    calendarMonth = calendar.get(Calendar.MONTH);

                    for (int previousDay : previousDays) {
                        calendarView.markDay(calendarYear, calendarMonth, previousDay);
                    }
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                SimpleDateFormat previousDateDateFormat = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
                String previousMonthStr = previousDateDateFormat.format(previousDate);
                if (!loadedMonths.containsKey(previousMonthStr)) {
                    loadedMonths.put(previousMonthStr, previousMonthStr);
                }
            }
        }

        /**
         * Each source and month is searched in its own try block, so a failing search leaves only
         * its own set null and the other results still count.
         */
        private Integer loadMonths(Date... params) {
            currentDate = params[0];
            previousDate = params[0];
            Set<Integer> currentDaySetEnterprise = null;
            Set<Integer> currentDaySetCloud = null;
            Calendar calendar;
            // With skipLoad both day sets stay empty and 0 is still returned.
            if (!skipLoad) {
                try {
                    PlaybackDaySearcher.getInstance();
                    currentDaySetEnterprise = PlaybackDaySearcher.searchByDevice(device, channelNo, currentDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    PlaybackDaySearcher.getInstance();
                    currentDaySetCloud = PlaybackDaySearcher.searchBySerial(cameraId, channelNo, currentDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (CollectionUtil.isNotEmpty(currentDaySetEnterprise)) {
                    currentDays.addAll(currentDaySetEnterprise);
                }
                if (CollectionUtil.isNotEmpty(currentDaySetCloud)) {
                    currentDays.addAll(currentDaySetCloud);
                }
                // The month before the requested one is loaded as well
                calendar = Calendar.getInstance();
                calendar.setTime(previousDate);
                // Calendar.add rolls the year: month index 0 becomes index 11 of the year before.
                calendar.add(Calendar.MONTH, -1);
                previousDate = calendar.getTime();

                Set<Integer> previousDaySetCloud = null;
                try {
                    PlaybackDaySearcher.getInstance();
                    previousDaySetCloud = PlaybackDaySearcher.searchBySerial(cameraId, channelNo, previousDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Set<Integer> previousDaySetEnterprise = null;
                try {
                    PlaybackDaySearcher.getInstance();
                    previousDaySetEnterprise = PlaybackDaySearcher.searchByDevice(device, channelNo, previousDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (CollectionUtil.isNotEmpty(previousDaySetCloud)) {
                    previousDays.addAll(previousDaySetCloud);
                }

                if (CollectionUtil.isNotEmpty(previousDaySetEnterprise)) {
                    previousDays.addAll(previousDaySetEnterprise);
                }
            }

            return 0;
        }
    }
}
