/*
 * Connects an ExCalendarView to one DateSelectListener. The constructor sets up the view's look
 * and registers itself as the view's date listener. Each date the view then reports is passed on
 * as a cloned Calendar, but only once a listener has been put in the public field.
 */
package unnamed;

import android.content.Context;

import com.mcu.iVMS.R;
import com.videogo.widget.ExCalendarView;

import java.util.Calendar;

public final class CalendarController implements ExCalendarView.OnSelectDateListener {

    public DateSelectListener listener;
    public ExCalendarView calendarView;
    private Context context;

    public CalendarController(Context c, ExCalendarView exCalendarView) {
        context = c;
        calendarView = exCalendarView;

        calendarView.setToDayView(false);
        calendarView.setSelectedDateBackground(context.getResources().getDrawable((R.drawable.calendar_date_today)));
        calendarView.setVisibility(ExCalendarView.VISIBLE);
        calendarView.setOnSelectDateListener(this);
    }

    @Override
    public void onSelectDate(Calendar calendar) {
        // With no listener set, the selection is dropped and setSelectView is not called either.
        if (listener != null) {
            calendarView.setSelectView(true);
            // Passing a clone means the listener can change or keep its Calendar without changing
            // the instance the view reported.
            listener.onDateSelected((Calendar) calendar.clone());
        }
    }

    public interface DateSelectListener {
        void onDateSelected(Calendar selectedDay);
    }
}
