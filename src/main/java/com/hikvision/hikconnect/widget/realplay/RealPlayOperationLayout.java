package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.LiveViewContant;
import com.hikvision.hikconnect.liveview.ui.LiveFishEyeFragment;

/**
 * The tool bar of the live view in landscape: shown in landscape, hidden in portrait. The panel
 * below the picture has no room in landscape, so while the PTZ or the fisheye panel is open the
 * bar carries its keys (zoom and focus; the fisheye modes). A tap goes to the
 * {@link OnOperationListener}.
 */
public class RealPlayOperationLayout extends FrameLayout {

    /** Gets the taps on the bar's keys. */
    public interface OnOperationListener {
        /** A PTZ key (LiveViewContant) was tapped. */
        void onAbilityClicked(int command);

        /** A fisheye mode (0 four windows, 1 and 2 panoramas, -1 the original picture) was tapped. */
        void onFishEyeClicked(int command);
    }

    private final LinearLayout abilityKeys;
    private final LinearLayout fishEyeKeys;
    private OnOperationListener listener;

    public RealPlayOperationLayout(Context context) {
        this(context, null);
    }

    public RealPlayOperationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        abilityKeys = keys(true, new int[]{R.string.ptz_zoom_in, R.string.ptz_zoom_out, R.string.ptz_focus_near,
                R.string.ptz_focus_far}, new int[]{LiveViewContant.PTZ_ZOOM_IN, LiveViewContant.PTZ_ZOOM_OUT,
                LiveViewContant.PTZ_FOCUS_NEAR, LiveViewContant.PTZ_FOCUS_FAR});
        fishEyeKeys = keys(false, LiveFishEyeFragment.LABELS, LiveFishEyeFragment.MODES);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(abilityKeys);
        bar.addView(fishEyeKeys);
        addView(bar);
        setOrientation(context.getResources().getConfiguration().orientation);
    }

    /** A hidden row of keys, each reporting its command as a PTZ key (ability) or a fisheye mode. */
    private LinearLayout keys(final boolean ability, int[] labels, int[] commands) {
        LinearLayout row = new LinearLayout(getContext());
        row.setVisibility(GONE);
        for (int i = 0; i < labels.length; i++) {
            final int command = commands[i];
            Button key = new Button(getContext());
            key.setText(labels[i]);
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    if (ability) {
                        listener.onAbilityClicked(command);
                    } else {
                        listener.onFishEyeClicked(command);
                    }
                }
            });
            row.addView(key);
        }
        return row;
    }

    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
    }

    /** The PTZ panel's keys: shown while the panel is open. */
    public void setAbilityKeysVisible(boolean visible) {
        abilityKeys.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The fisheye panel's modes: shown while the panel is open. */
    public void setFishEyeKeysVisible(boolean visible) {
        fishEyeKeys.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Takes a Configuration orientation. */
    public void setOrientation(int orientation) {
        setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? VISIBLE : GONE);
    }
}
