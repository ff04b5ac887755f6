/*
 * A SeekBar whose progress 0 to 6 is shown as steps 1 to 7; the listener hears the step only when
 * the user lets go of the thumb, never from setIndex.
 */
package com.hikvision.hikconnect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A bar of steps 1 to max (the PTZ speed); the chosen step goes to the listener. */
public class IndexProgressBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    /** Gets the chosen step. */
    public interface OnIndexChangeListener {
        void onZoomChanged(int value);
    }

    private OnIndexChangeListener indexListener;

    public IndexProgressBar(Context context) {
        this(context, null);
    }

    public IndexProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(6);
        setOnSeekBarChangeListener(this);
    }

    public void setOnIndexChangeListener(OnIndexChangeListener listener) {
        this.indexListener = listener;
    }

    /** The chosen step, 1 to max + 1. */
    public int getIndex() {
        return getProgress() + 1;
    }

    public void setIndex(int index) {
        // Steps below 1 clamp to progress 0, so setIndex(0) gives step 1; SeekBar keeps values
        // over the max at 6, which is step 7.
        setProgress(Math.max(0, index - 1));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reports after the drag ends, not during it, so one gesture gives one callback.
        if (indexListener != null) {
            indexListener.onZoomChanged(getIndex());
        }
    }
}
