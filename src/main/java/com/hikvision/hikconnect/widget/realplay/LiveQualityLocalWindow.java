/*
 * Bottom popup built from the multi_realplay_quality_items layout. Two of its buttons are
 * relabelled, the third is hidden, and only the button for the stream the channel is not playing
 * is enabled. The constructor shows the popup at once and reports onStateChanged(true); any
 * dismissal reports false. Tapping a key first dismisses the popup, then asks the live view to
 * change quality.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.mcu.PeopleFu.R;

import unnamed.LocalLiveView;
import unnamed.PopupListener;

/**
 * Stream quality chooser of a LAN channel in portrait, shown at the bottom of the screen: the main
 * stream (HD, level 2) or the sub stream (balanced, level 0); the stream the channel plays is
 * disabled.
 */
public class LiveQualityLocalWindow implements View.OnClickListener {
    private final Activity activity;
    private final LocalLiveView liveView;
    private final PopupListener listener;
    private final PopupWindow popupWindow;

    public LiveQualityLocalWindow(Activity activity, View parent, LiveViewFrameLayout frameLayout, LocalLiveView liveView,
                                  PopupListener listener) {
        this.activity = activity;
        this.liveView = liveView;
        this.listener = listener;
        // With a null root the attach flag has no effect, and the inflated layout root is returned
        // unattached.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.multi_realplay_quality_items, null, true);
        Button hdButton = (Button) layout.findViewById(R.id.quality_hd_btn);
        hdButton.setText(com.mcu.iVMS.R.string.kQuality1);
        hdButton.setOnClickListener(this);
        Button balancedButton = (Button) layout.findViewById(R.id.quality_balanced_btn);
        balancedButton.setText(com.mcu.iVMS.R.string.kQuality3);
        balancedButton.setOnClickListener(this);
        layout.findViewById(R.id.quality_flunet_btn).setVisibility(View.GONE);
        // stream 0 is the main stream (HD), any other the sub stream
        boolean mainStream = liveView.getChannel().e == 0;
        // Exactly one of the two keys is enabled, so only a switch to the other stream can be
        // chosen.
        hdButton.setEnabled(!mainStream);
        balancedButton.setEnabled(mainStream);

        // The last argument makes the popup focusable, so it takes key and touch input while it is
        // shown.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (LiveQualityLocalWindow.this.listener != null) {
                    LiveQualityLocalWindow.this.listener.onStateChanged(false);
                }
            }
        });
        // When the activity is finishing, nothing is shown and no true state is sent, so no later
        // false is sent either.
        if (!activity.isFinishing()) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            if (listener != null) {
                listener.onStateChanged(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.quality_hd_btn && id != R.id.quality_balanced_btn) {
            return;
        }
        // The popup is dismissed first, so the listener gets its false before the quality change
        // starts.
        dismiss();
        // The HD key asks for level 2 and the balanced key for level 0.
        liveView.changeQuality(id == R.id.quality_hd_btn ? 2 : 0, true, null, false);
    }

    public void dismiss() {
        // Nothing happens when the popup is hidden or the activity is finishing; in that case the
        // dismiss listener is not called.
        if (popupWindow.isShowing() && !activity.isFinishing()) {
            popupWindow.dismiss();
        }
    }
}
