package com.hikvision.hikconnect.remoteplayback.manager;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.CalendarPopup;

/**
 * The playback screen's operation bar. Each button acts on the selected window: play/pause, speed
 * (1x, 2x ... 16x, then 1/16x ... 1x), sound, snapshot, record, and the day and time to play from
 * (choosing the time plays the windows from it).
 */
public class PlayBackOpControl {
    private final Activity activity;
    private final List<aPlayBackControl> controls;
    /** The day and time chosen to play from. */
    public final Calendar playTime = Calendar.getInstance();
    /** A window plays with its sound on (the player opens it when the picture comes). */
    private boolean soundOn = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Shows the selected window's play time (the recording's OSD time) twice a second. */
    private final Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            aPlayBackControl control = selected();
            Calendar time = control instanceof RemotePlayBackControl ? ((RemotePlayBackControl) control).getPlayTime() : null;
            if (time != null) {
                ((TextView) activity.findViewById(R.id.remoteplayback_time_tv))
                        .setText(new SimpleDateFormat("HH:mm:ss", Locale.US).format(time.getTime()));
            }
            handler.postDelayed(this, 500);
        }
    };

    public PlayBackOpControl(Activity activity, List<aPlayBackControl> controls) {
        this.activity = activity;
        this.controls = controls;
        playTime.set(Calendar.HOUR_OF_DAY, 0);
        playTime.set(Calendar.MINUTE, 0);
        playTime.set(Calendar.SECOND, 0);
        playTime.set(Calendar.MILLISECOND, 0);
        ButterKnife.bind(this, activity);
        activity.findViewById(R.id.sound_btn).setSelected(soundOn);
        showTime();
        handler.postDelayed(timeTicker, 500);
    }

    /** Stops the time display (the screen is closing). */
    public void release() {
        handler.removeCallbacks(timeTicker);
    }

    /** The window selected in the playback frame (the first one when none is). */
    public aPlayBackControl selected() {
        for (aPlayBackControl control : controls) {
            if (control.playbackView.isPlaying()) {
                return control;
            }
        }
        return controls.get(0);
    }

    private void showTime() {
        ((TextView) activity.findViewById(R.id.tab_time_title))
                .setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(playTime.getTime()));
        ((TextView) activity.findViewById(R.id.remoteplayback_time_tv))
                .setText(new SimpleDateFormat("HH:mm:ss", Locale.US).format(playTime.getTime()));
    }

    /** Plays every window from the chosen day and time. */
    public void playAll() {
        showTime();
        for (aPlayBackControl control : controls) {
            control.playAt(null, playTime);
        }
    }

    public void onClick(View view) {
        aPlayBackControl control = selected();
        switch (view.getId()) {
            case R.id.play_btn:
                if (control.isPaused()) {
                    control.resume();
                } else if (control.getPlayState() == PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
                    control.pause();
                } else {
                    control.playAt(null, playTime);
                }
                break;
            case R.id.play_all_btn:
                playAll();
                break;
            case R.id.history_speed_btn: {
                PLAYBACK_SPEED[] speeds = PLAYBACK_SPEED.values();
                control.setSpeed(speeds[(control.getSpeed().ordinal() + 1) % speeds.length]);
                break;
            }
            case R.id.sound_btn:
                soundOn = !soundOn;
                if (soundOn) {
                    control.enableSound();
                } else {
                    control.disableSound();
                }
                view.setSelected(soundOn);
                break;
            case R.id.playback_capture_iv:
                control.snapshot();
                break;
            case R.id.playback_video_btn:
            case R.id.playback_video_start_btn:
                if (control.isRecording()) {
                    control.endRecording();
                } else {
                    control.beginRecording();
                }
                break;
            case R.id.tab_time_title: {
                // the calendar marks the days with recordings of the window's camera
                CalendarPopup calendar = new CalendarPopup(activity, (RelativeLayout) view.getParent(), 0,
                        playTime.getTime(), control.getPlayer());
                calendar.dateListener = new CalendarPopup.DateSelectListener() {
                    @Override
                    public void onDateSelected(PopupWindow popupWindow, Date date) {
                        Calendar day = Calendar.getInstance();
                        day.setTime(date);
                        playTime.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
                        showTime();
                        popupWindow.dismiss();
                    }
                };
                break;
            }
            case R.id.remoteplayback_time_tv:
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker picker, int hour, int minute) {
                        playTime.set(Calendar.HOUR_OF_DAY, hour);
                        playTime.set(Calendar.MINUTE, minute);
                        playTime.set(Calendar.SECOND, 0);
                        playAll();
                    }
                }, playTime.get(Calendar.HOUR_OF_DAY), playTime.get(Calendar.MINUTE), true).show();
                break;
            default:
                // window layout, full screen, quality, fisheye, paging and "previous": one window of
                // device recordings has nothing to switch
                break;
        }
    }
}
