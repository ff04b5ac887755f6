/*
 * Builds the PTZ panel in code as a vertical column: a direction circle, a row of four hold keys,
 * an auto scan toggle, a speed bar and a close button. Every control forwards to the public
 * listener field, which is read and null-checked when an event happens, so it can be set or
 * replaced after the view exists. liveViewItem is read once while the view is built, so it has to
 * be set before onCreateView runs. The auto scan key's selected state is only read here; whoever
 * holds mPtzAuto sets it.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.LiveViewContant;
import com.hikvision.hikconnect.widget.IndexProgressBar;
import com.hikvision.hikconnect.widget.realplay.PtzControlCircle;
import com.videogo.util.Utils;

import unnamed.LiveViewItem;
import unnamed.LocalLiveView;

/**
 * The portrait PTZ panel of the live view: direction pad, zoom and focus keys, auto scan and
 * speed. Key presses go to the {@link Listener} as LiveViewContant PTZ keys.
 */
public class LivePlayPtzFragment extends Fragment {

    /** Gets the panel's PTZ actions. */
    public interface Listener {
        /** A direction (1-8) was pressed (stop false) or released (stop true). */
        void onPtzDirection(int command, boolean stop);

        /** A LiveViewContant PTZ key was pressed. */
        void onPtzCommandStart(int command);

        /** A LiveViewContant PTZ key was released. */
        void onPtzCommandStop(int command);

        /**
         * Receives the new index of the speed bar, which starts at index 4.
         */
        void onPtzSpeedChanged(int speed);

        void closePtz();
    }

    /**
     * Events that happen while this is null are dropped, not queued.
     */
    public Listener listener;
    /** The window the panel steers. */
    public LiveViewItem liveViewItem;
    /** The auto scan key; selected while the scan runs. */
    public Button mPtzAuto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        // The instance initializer registers the direction listener while the circle is being
        // constructed. The circle reports the direction and whether it was released.
        PtzControlCircle circle = new PtzControlCircle(getActivity()) {
            {
                setListener(new OnDirectionListener() {
                    @Override
                    public void onAbilityClick(int command, boolean isStop) {
                        if (listener != null) {
                            listener.onPtzDirection(command, isStop);
                        }
                    }
                });
            }
        };
        // Local windows get eight directions. Every other window gets four, and so does a null
        // liveViewItem, because instanceof is false for null.
        circle.setSupportEightDirection(liveViewItem instanceof LocalLiveView);
        // Converts 160 dp to pixels for the current screen density and uses it for both width and
        // height, so the circle is square.
        int size = Utils.dip2px(getActivity(), 160.0f);
        root.addView(circle, new LinearLayout.LayoutParams(size, size));

        LinearLayout keys = new LinearLayout(getActivity());
        keys.setOrientation(LinearLayout.HORIZONTAL);
        keys.addView(key(R.string.ptz_zoom_in, LiveViewContant.PTZ_ZOOM_IN));
        keys.addView(key(R.string.ptz_zoom_out, LiveViewContant.PTZ_ZOOM_OUT));
        keys.addView(key(R.string.ptz_focus_near, LiveViewContant.PTZ_FOCUS_NEAR));
        keys.addView(key(R.string.ptz_focus_far, LiveViewContant.PTZ_FOCUS_FAR));
        root.addView(keys);

        mPtzAuto = new Button(getActivity());
        mPtzAuto.setText(R.string.ptz_auto);
        mPtzAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // Selected means a scan is running, so the click asks to stop it; unselected asks
                // to start. Nothing here changes the selection, so unless the host updates
                // mPtzAuto, every click sends start again.
                if (v.isSelected()) {
                    listener.onPtzCommandStop(LiveViewContant.PTZ_AUTO);
                } else {
                    listener.onPtzCommandStart(LiveViewContant.PTZ_AUTO);
                }
            }
        });
        root.addView(mPtzAuto);

        IndexProgressBar speedBar = new IndexProgressBar(getActivity());
        // The starting index is set before the change listener is attached, so this value is never
        // reported to the listener.
        speedBar.setIndex(4);
        speedBar.setOnIndexChangeListener(new IndexProgressBar.OnIndexChangeListener() {
            @Override
            public void onZoomChanged(int value) {
                if (listener != null) {
                    listener.onPtzSpeedChanged(value);
                }
            }
        });
        root.addView(speedBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button close = new Button(getActivity());
        close.setText(R.string.cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.closePtz();
                }
            }
        });
        root.addView(close);
        return root;
    }

    /** A key that reports its LiveViewContant PTZ key on press and on release. */
    private Button key(int label, final int command) {
        Button button = new Button(getActivity());
        button.setText(label);
        // A touch listener is used instead of a click listener so the key reports press and
        // release separately, and the camera moves only while the key is held.
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (listener == null) {
                    return false;
                }
                // Down starts the command; up or cancel stops it, so a gesture that the parent
                // takes over still ends the movement. Move events send nothing.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    listener.onPtzCommandStart(command);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    listener.onPtzCommandStop(command);
                }
                // Returning false leaves the event to the Button, so its pressed look still
                // changes.
                return false;
            }
        });
        return button;
    }
}
