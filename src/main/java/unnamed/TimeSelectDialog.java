/*
 * Builds a time-of-day dialog. Builder keeps the context and an optional listener. create then
 * makes the dialog around a 24-hour TimePicker that starts at the given hour and minute. Pressing
 * confirm reports the picker's current values as {hour, minute}; cancel only closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TimePicker;

/** Picks an hour and a minute. */
public class TimeSelectDialog extends AlertDialog {

    /** Told the picked time as {hour, minute}. */
    public interface OnTimeSelectListener {
        /**
         * time[0] is the picker's hour, 0 to 23, and time[1] its minute, 0 to 59. Both are read
         * when confirm is pressed.
         */
        void onTimeSelect(int[] time);
    }

    protected TimeSelectDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private OnTimeSelectListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(OnTimeSelectListener listener) {
            this.listener = listener;
            return this;
        }

        /** A dialog opened on the given time; its confirm button reports the picked time. */
        public TimeSelectDialog create(int hour, int minute, String title) {
            final TimeSelectDialog dialog = new TimeSelectDialog(context);
            final TimePicker picker = new TimePicker(context);
            // The 24-hour view shows no AM/PM switch. getHour gives 0 to 23 in either view.
            picker.setIs24HourView(true);
            picker.setHour(hour);
            picker.setMinute(minute);
            dialog.setTitle(title);
            dialog.setView(picker);
            dialog.setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // The listener field is read when confirm is clicked, so a listener set after
                    // create still gets the time. With none set, confirm just closes the dialog.
                    if (listener != null) {
                        listener.onTimeSelect(new int[] {picker.getHour(), picker.getMinute()});
                    }
                }
            });
            // A null click listener still closes the dialog, and nothing is reported.
            dialog.setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
            return dialog;
        }
    }
}
