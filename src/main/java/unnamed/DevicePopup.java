/*
 * Builds a white panel with the live view item's camera name and an end button, and shows it at
 * once as a full-width PopupWindow placed top pixels down the parent. The button stops the talk
 * through controller before it dismisses the window. A successful show tells the listener true,
 * and any dismissal tells it false.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.videogo.util.Utils;

/**
 * Panel shown below the live view while a voice talk with a cloud camera runs: the camera's name
 * and a button that ends the talk. {@link #controller} ends the talk when the screen goes away.
 */
public class DevicePopup {

    /** Ends the talk of the panel's window. */
    public static final class TalkController {
        private LiveViewItem item;

        TalkController(LiveViewItem item) {
            this.item = item;
        }

        /** Stops the talk if it still runs; the controller is not used again. */
        public void release() {
            if (item != null && item.isTalking()) {
                item.stopVoiceTalk();
            }
            // Dropping the item makes any later release call do nothing, even if a talk was
            // started again meanwhile.
            item = null;
        }
    }

    /**
     * This field is read again at dismiss time, so a listener set here after construction hears
     * the false state; the true state went to the constructor's argument.
     */
    public PopupListener listener;
    public final TalkController controller;
    private final Activity activity;
    private PopupWindow popupWindow;

    public DevicePopup(Activity activity, ViewGroup parent, int top, RealPlayPresenter presenter, PopupListener listener) {
        // The presenter must be a LiveViewItem, or this cast throws ClassCastException.
        this(activity, parent, top, (LiveViewItem) presenter, listener);
    }

    protected DevicePopup(Activity activity, ViewGroup parent, int top, final LiveViewItem item, PopupListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.controller = new TalkController(item);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(Color.WHITE);
        int padding = Utils.dip2px(activity, 16.0f);
        content.setPadding(padding, padding, padding, padding);
        TextView nameView = new TextView(activity);
        nameView.setGravity(Gravity.CENTER);
        nameView.setText(item.getCameraName());
        content.addView(nameView);
        Button endButton = new Button(activity);
        endButton.setText(com.hikvision.hikconnect.R.string.cancel);
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.release();
                dismiss();
            }
        });
        content.addView(endButton);

        // A negative space from top to the parent's bottom becomes wrap content, as when height 0
        // and top 100 give -100; height 1000 and top 300 give 700 pixels.
        int height = Math.max(parent.getHeight() - top, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, height);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (DevicePopup.this.listener != null) {
                    DevicePopup.this.listener.onStateChanged(false);
                }
            }
        });
        // The window is not shown on a finishing activity, and then the listener is never told
        // true.
        if (!activity.isFinishing()) {
            popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, 0, top);
            if (listener != null) {
                listener.onStateChanged(true);
            }
        }
    }

    public void dismiss() {
        // Does nothing when the window is already closed or the activity is finishing, so the
        // button and an outside caller may both call it.
        if (popupWindow != null && popupWindow.isShowing() && !activity.isFinishing()) {
            popupWindow.dismiss();
        }
    }
}
