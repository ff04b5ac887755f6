/*
 * Adapter for a pinned-section list of history records, in which items mixes Calendar entries as
 * day headers with PyroHistoryInfo entries as records. The caller fills the public items list in
 * display order. getItemViewType tells the two apart by type so each keeps its own recycled
 * layout. getView renders a header as its date with weekday, or as "today" for the current day,
 * and a record as its time of day and content.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mcu.PeopleFu.R;
import com.videogo.pyronix.bean.PyroHistoryInfo;
import com.videogo.widget.PinnedSectionListView;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class PyroHistoryAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    public final DateFormat dateFormat;
    /**
     * Weekday names for the default locale, indexed by Calendar day-of-week values 1 to 7.
     */
    private final String[] weekdayNames = DateFormatSymbols.getInstance(Locale.getDefault()).getWeekdays();
    /**
     * May hold only Calendar and PyroHistoryInfo objects, because any other item is cast to
     * PyroHistoryInfo in getView and fails.
     */
    public List<Object> items = new ArrayList();
    private Context context;

    public PyroHistoryAdapter(Context context) {
        this.dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.getDefault());
        this.context = context;
    }

    /**
     * Fields 6 and 1 are Calendar.DAY_OF_YEAR and Calendar.YEAR, so two times on the same date
     * match whatever their hours.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        return (cal1.get(6) == cal2.get(6)) && (cal1.get(1) == cal2.get(1));
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public boolean isItemViewTypePinned(int position) {
        // Returns false for every row, so no header is marked as pinned.
        return false;
    }

    public int getItemViewType(int position) {
        return  items.get(position) instanceof Calendar ? 0 : 1;
    }

    public int getViewTypeCount() {
        return 2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        HistoryViewHolder holder;
        if (convertView == null) {
            holder = new HistoryViewHolder();
            if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.message_list_section, parent, false);
                holder.sectionView = ((TextView) convertView.findViewById(R.id.message_time));
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.pyro_history_item, parent, false);
                holder.infoView = ((TextView) convertView.findViewById(R.id.information_tv));
                holder.timeView = ((TextView) convertView.findViewById(R.id.time_tv));
            }
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        if (type == 0) {
            Calendar cal = (Calendar) getItem(position);
            Calendar today = Calendar.getInstance();
            // Fields 1, 2, 5 and 7 are YEAR, MONTH, DAY_OF_MONTH and DAY_OF_WEEK; MONTH is
            // 0-based, hence the +1, so month index 2 with day 5 prints as "-3-5", without zero
            // padding.
            String dateStr = cal.get(1) + "-" + (cal.get(2) + 1) + "-" + cal.get(5) + " (" + weekdayNames[cal.get(7)] + ")";
            if (isSameDay(cal, today)) {
                dateStr = context.getString(com.mcu.iVMS.R.string.today);
            }
            holder.sectionView.setText(dateStr);
        } else {
            PyroHistoryInfo info = (PyroHistoryInfo) getItem(position);
            // Expects time to hold a date and a time split by a space and shows only the part
            // after it; a value with no space throws.
            holder.timeView.setText(info.time.split(" ")[1]);
            // Drops the first character of content; an empty content throws.
            holder.infoView.setText(info.content.substring(1, info.content.length()));
        }
        return convertView;
    }

    final class HistoryViewHolder {

        TextView infoView;

        TextView timeView;

        TextView sectionView;
    }
}
