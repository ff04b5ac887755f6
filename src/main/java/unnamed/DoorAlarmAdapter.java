/*
 * Turns a list of door alarm records into a sectioned list. setAlarms parses each record's log
 * time and inserts a Calendar header whenever the day changes from the previous parsed record, so
 * the item list mixes Calendar headers and DoorAlarmDataInfo rows. getItemViewType tells the two
 * kinds apart, and getView inflates and fills the matching layout for each kind. Headers read
 * "today" or a year-month-day string with the weekday, and rows show the formatted time plus the
 * alarm type's name and icon. setAlarms must be called before the list shows anything.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mcu.PeopleFu.R;
import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;
import com.videogo.pre.model.device.entracedoor.EntraceShowItemAlarmType;
import com.videogo.util.DateTimeUtil;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class DoorAlarmAdapter extends BaseAdapter {
    //时间显示与闹钟分离
    private List<Object> items = new ArrayList<>();
    private Context context;

    public DoorAlarmAdapter(Context context) {
        this.context = context;
    }

    String timePattern = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Formatted with the default locale; parse failures go through parseLogTime, which then
     * returns null.
     */
    DateFormat dateFormat = new SimpleDateFormat(timePattern, Locale.getDefault());

    /**
     * Indexed directly by Calendar.DAY_OF_WEEK (1 for Sunday to 7 for Saturday), which matches the
     * layout of DateFormatSymbols' weekday array.
     */
    private final String[] weekdays = DateFormatSymbols.getInstance(Locale.getDefault()).getWeekdays();

    /**
     * Keeps a copy of the raw records without headers, for callers that need the alarms alone.
     */
    public List<DoorAlarmDataInfo> alarmList = new ArrayList<>();

    /**
     * Headers depend only on the previous parsed record, so the input must already be grouped by
     * day. For example, records on days A, A, B, A give header A, two rows, header B, one row,
     * then a second header A and one row.
     */
    public void setAlarms(List<DoorAlarmDataInfo> alarmInfoList) {
        items.clear();
        alarmList.clear();
        alarmList.addAll(alarmInfoList);
        Calendar lastCalendar = null;
        // A single instance is reused for every record, so any value kept from it has to be
        // cloned.
        Calendar currCalendar = Calendar.getInstance();

        for (DoorAlarmDataInfo data : alarmInfoList) {
            // Every log time should match timePattern. If parsing fails, parseLogTime returns null
            // and the alarm is added under the current header.
            Calendar parsed = parseLogTime(data.getLogTime());
            if (parsed == null) {
                items.add(data);
                continue;
            }
            currCalendar.setTime(parsed.getTime());
            if (lastCalendar == null || !isSameDay(lastCalendar, currCalendar)) {
                //重新设置lastCalendar的值
                lastCalendar = (Calendar) currCalendar.clone();
                items.add(lastCalendar);
            }
            items.add(data);
        }
        // Called only after the whole list is rebuilt, so the view never sees a half-filled list.
        notifyDataSetChanged();
    }

    /**
     * Compares both day-of-year and year, so the same day number in two different years does not
     * count as the same day.
     */
    private static boolean isSameDay(Calendar cal1, Calendar cal2) {
        return (cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns a new Calendar for each valid time, or null when the string does not match
     * timePattern.
     */
    private Calendar parseLogTime(String time) {
        Calendar calendar = null;
        try {
            calendar = Calendar.getInstance();
            calendar.setTime(dateFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
            calendar = null;
        }
        return calendar;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        // 0 marks a day header and 1 marks an alarm row; getView inflates and fills layouts using
        // these same values.
        if (object instanceof Calendar) return 0;
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Declaring two types makes the ListView recycle header rows and alarm rows separately, so
        // the convertView cast to a holder always matches the current position's type.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        DoorAlarmViewHolder holder;
        if (convertView == null) {
            holder = new DoorAlarmViewHolder();
            if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.entrace_time_item,
                        parent, false);
                holder.dateView = (TextView) convertView.findViewById(R.id.date_tv);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.entrace_alarm_item,
                        parent, false);
                holder.alarmTypeView = (TextView) convertView.findViewById(R.id.alarm_type_tv);
                holder.typeIcon = (ImageView) convertView.findViewById(R.id.type_iv);
                holder.timeView = (TextView) convertView.findViewById(R.id.time_tv);
            }
            convertView.setTag(holder);
        } else {
            // The holder's fields match the layout of this type only: header holders have just
            // dateView, and alarm holders leave dateView null.
            holder = (DoorAlarmViewHolder) convertView.getTag();
        }

        if (type == 0) {
            Calendar calendar = (Calendar) getItem(position);
            String date;
            Calendar today = Calendar.getInstance();
            // Uses a fresh Calendar for now at each bind, so a header shows "today" only on the
            // day the row is drawn.
            if (isSameDay(calendar, today)) {
                date = context.getString(com.mcu.iVMS.R.string.today);
            } else {
                // MONTH is zero-based, hence the +1. Nothing is zero-padded, so month index 2 and
                // day 5 print as "-3-5".
                date = calendar.get(Calendar.YEAR) + "-"
                        + (calendar.get(Calendar.MONTH) + 1) + "-"
                        + calendar.get(Calendar.DATE) + " ("
                        + weekdays[calendar.get(Calendar.DAY_OF_WEEK)] + ")";
            }
            holder.dateView.setText(date);
        } else if (type == 1) {
            DoorAlarmDataInfo alarmInfo = (DoorAlarmDataInfo) getItem(position);
            // Shows the raw log time string run through DateTimeUtil; the parsed Calendar from
            // setAlarms is not reused here.
            String time = DateTimeUtil.formatTime(alarmInfo.getLogTime());
            holder.timeView.setText(time);
            EntraceShowItemAlarmType alarmType = EntraceShowItemAlarmType.getEntraceAlarmType(alarmInfo.getLogMajor(), alarmInfo.getLogMinor());
            // An unknown major/minor pair gives null, and the type text and icon are then cleared
            // for this row.
            if (alarmType != null) {
                holder.alarmTypeView.setText(alarmType.typeName);
                holder.typeIcon.setBackgroundResource(alarmType.resId);
            } else {
                holder.alarmTypeView.setText("");
                holder.typeIcon.setBackgroundResource(0);
            }
        }
        return convertView;
    }

    final class DoorAlarmViewHolder {
        TextView dateView;
        TextView alarmTypeView;
        TextView timeView;
        ImageView typeIcon;
    }
}
