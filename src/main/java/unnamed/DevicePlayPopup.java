/*
 * The constructor does the whole setup. It inflates the three level buttons and disables the one
 * matching the camera's current level. It hides the levels the ability string turns off. It then
 * shows a focusable, full-width popup at the bottom unless the activity is finishing. The listener
 * hears true on opening and false on dismissal. A click maps the button to level 2, 1 or 0 and
 * closes the popup. It then shows a network toast or asks the presenter to change quality.
 * destroy() clears the references, so later clicks and dismissals reach neither presenter nor
 * listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.mcu.PeopleFu.R;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;

/**
 * Video level chooser of a cloud camera in portrait, shown at the bottom of the screen: HD (2),
 * balanced (1) and fluent (0), those the camera's ability string allows; the level the camera
 * plays is disabled.
 */
public final class DevicePlayPopup implements View.OnClickListener {
    private final Activity activity;
    private RealPlayPresenter presenter;
    private PopupListener listener;
    private PopupWindow popupWindow;

    public DevicePlayPopup(Activity activity, ViewGroup parent, RealPlayPresenter presenter, PopupListener listener) {
        this.activity = activity;
        this.presenter = presenter;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.multi_realplay_quality_items, null, true);
        Button hdButton = (Button) layout.findViewById(R.id.quality_hd_btn);
        Button balancedButton = (Button) layout.findViewById(R.id.quality_balanced_btn);
        Button fluentButton = (Button) layout.findViewById(R.id.quality_flunet_btn);
        hdButton.setOnClickListener(this);
        balancedButton.setOnClickListener(this);
        fluentButton.setOnClickListener(this);
        int level = presenter.getCameraInfo().getVideoLevel();
        hdButton.setEnabled(level != 2);
        balancedButton.setEnabled(level != 1);
        fluentButton.setEnabled(level != 0);
        // The ability string flags fluent, balanced and HD in that order; "0" hides a level.
        String ability = presenter.getCameraInfo().getVideoLevelInfo();
        // For example "1-1-0" gives flags 1, 1, 0: fluent and balanced stay visible and HD is
        // hidden. A null or shorter string leaves the missing levels visible.
        String[] flags = ability == null ? new String[0] : ability.split("-");
        fluentButton.setVisibility(flags.length > 0 && flags[0].equals("0") ? View.GONE : View.VISIBLE);
        balancedButton.setVisibility(flags.length > 1 && flags[1].equals("0") ? View.GONE : View.VISIBLE);
        hdButton.setVisibility(flags.length > 2 && flags[2].equals("0") ? View.GONE : View.VISIBLE);

        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The field is read here rather than the constructor argument, so after destroy()
                // the dismissal reaches no listener.
                if (DevicePlayPopup.this.listener != null) {
                    DevicePlayPopup.this.listener.onStateChanged(false);
                }
            }
        });
        // For a finishing activity no window is shown, and the listener never hears true.
        if (!activity.isFinishing()) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            if (listener != null) {
                listener.onStateChanged(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int level;
        switch (view.getId()) {
            case R.id.quality_hd_btn:
                level = 2;
                break;
            case R.id.quality_balanced_btn:
                level = 1;
                break;
            case R.id.quality_flunet_btn:
                level = 0;
                break;
            default:
                return;
        }
        // The popup closes before the network check, so it closes whether or not the change is
        // sent.
        dismiss();
        if (!ConnectionDetector.isNetworkAvailable(activity)) {
            Utils.showToast(activity, R.string.realplay_set_fail_network);
        } else if (presenter != null) {
            // presenter is null after destroy(), and then the click only closes the popup.
            presenter.changeQuality(level, true, null, false);
        }
    }

    public void dismiss() {
        // Does nothing when the popup is already hidden or was never shown.
        if (popupWindow != null && popupWindow.isShowing() && !activity.isFinishing()) {
            popupWindow.dismiss();
        }
    }

    /** The popup is not shown again. */
    public void destroy() {
        dismiss();
        popupWindow = null;
        presenter = null;
        listener = null;
    }
}
