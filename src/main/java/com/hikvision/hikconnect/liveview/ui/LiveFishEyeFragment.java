package com.hikvision.hikconnect.liveview.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hikvision.hikconnect.R;

import unnamed.LiveViewItem;

/**
 * The fisheye panel of the live view: the display modes four windows (0), 180 degree (1) and
 * 360 degree (2) panorama, or the original picture (-1). The place mode (the fisheye window) comes
 * with the arguments ("com.videogo.EXTRA_FISHEYE_PLACE_MODE").
 */
public class LiveFishEyeFragment extends Fragment {

    /** Gets the chosen fisheye layout. */
    public interface Listener {
        void onFishEyeModeChanged(int placeMode, int correctMode);

        void closeFishEye();
    }

    /** The modes' labels and the modes. */
    public static final int[] LABELS = {R.string.fisheye_mode_ptz, R.string.fisheye_mode_180,
            R.string.fisheye_mode_360, R.string.fisheye_mode_original};
    public static final int[] MODES = {0, 1, 2, -1};

    public Listener listener;
    /** The window (LAN channels hand it over; cloud cameras come as serial and channel). */
    public LiveViewItem liveViewItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        final int placeMode = args != null ? args.getInt("com.videogo.EXTRA_FISHEYE_PLACE_MODE", 3) : 3;
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < MODES.length; i++) {
            final int mode = MODES[i];
            Button button = new Button(getActivity());
            button.setText(LABELS[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFishEyeModeChanged(placeMode, mode);
                    }
                }
            });
            root.addView(button);
        }
        Button close = new Button(getActivity());
        close.setText(R.string.cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.closeFishEye();
                }
            }
        });
        root.addView(close);
        return root;
    }
}
