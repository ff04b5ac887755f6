/*
 * Base for a remote playback controller: subclasses supply the player operations (start, search,
 * pause, resume, playAt, speed, sound, recording, zoom), while the final methods here keep the
 * play state on the attached PlaybackView rather than in a field. Every state read or write goes
 * through playbackView, so it must be set before any of those methods is called. The capture
 * helpers share fileName and elapsedSeconds: setFileName starts the count at zero, and
 * updateTimeText renders it but does nothing while fileName is null.
 */
package com.hikvision.hikconnect.remoteplayback.manager;

import android.content.Context;

import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LogUtil;
import com.videogo.widget.CustomRect;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.LifecycleTracker;
import unnamed.PlaybackCallback;
import unnamed.PlaybackView;

public abstract class aPlayBackControl {

    private static final String TAG = "PlayBackControl";

    public PLAYBACK_SPEED playbackSpeed = PLAYBACK_SPEED.ONE;
    public LifecycleTracker lifecycleTracker;
    public Context context;
    public float zoomScale = 1;
    public PlayBackSearchEnum searchState = PlayBackSearchEnum.PLAYBACK_SEARCH_INIT;
    public PlaybackView playbackView;
    public RemoteFileSearch remoteFileSearch;
    public Calendar calendar;
    public PlaybackCallback callback;
    public long timeMillis = 0;
    public Timer timer = null;
    public TimerTask timerTask = null;
    public String fileName = null;
    public int elapsedSeconds = 0;
    public int fileIndex;
    public String statusText = "";
    protected boolean active = true;
    public boolean ready = true;

    public abstract void start();

    public abstract void snapshot();

    public abstract void beginRecording();

    public abstract void endRecording();

    public abstract void search();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void zoom(float f, CustomRect oS, CustomRect oE);

    public abstract String getCurrentFileName();

    public abstract boolean isRecording();

    public abstract Object getPlayer();

    public abstract boolean setSpeed(PLAYBACK_SPEED speed);

    public abstract PLAYBACK_SPEED getSpeed();

    public abstract void enableSound();

    public abstract void disableSound();

    public abstract void release();

    public final boolean isReady() {
        return ready;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final boolean isActive() {
        return this.active;
    }
    
    public final boolean isPaused() {
        // The state is read back from the view, so this is false whenever the view reports
        // anything else, null included.
        return getPlayState() == PlayBackEnum.PLAYBACK_PAUSE_STATUS;
    }

    public final void stopIfActive() {
        // Only a playing, ready or paused session is stopped. EXTRA_STOP is set after stop()
        // returns, so it replaces whatever state stop() left and lets isExtraStop recognise a stop
        // made here.
        if (getPlayState() == PlayBackEnum.PLAYBACK_PLAYING_STATUS
                || getPlayState() == PlayBackEnum.PLAYBACK_READY_STATUS
                || getPlayState() == PlayBackEnum.PLAYBACK_PAUSE_STATUS) {
            stop();
            setPlayState(PlayBackEnum.PLAYBACK_EXTRA_STOP_STATUS);
        }
    }

    public final void playAtCurrentTime() {
        // Passes no file name, only timeMillis converted to a Calendar; what playAt does with a
        // null name is up to the subclass.
        playAt(null, DateTimeUtil.getCalendar(timeMillis));
    }

    public abstract void playAt(String fileName, Calendar time);

    public final boolean isExtraStop() {
        return getPlayState() == PlayBackEnum.PLAYBACK_EXTRA_STOP_STATUS;
    }

    public final Calendar getCalendar() {
        // Created on first access and then reused, so every caller shares the same instance and
        // sees the others' changes.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        return calendar;
    }

    public final PlayBackEnum getPlayState() {
        return playbackView.getPlayState();
    }

    public final void setPlayState(PlayBackEnum state) {
        LogUtil.infoLog(TAG, "setContentStatus : " + state);
        playbackView.setPlayState(state);
    }

    // Shows the elapsed seconds as mm:ss
    public final void updateTimeText() {
        if (fileName != null) {
            // Hours are dropped: 3725 seconds gives 3725 % 3600 = 125, so minute 2 and second 5,
            // shown as 02:05.
            int minute = elapsedSeconds % 3600 / 60;
            int second = elapsedSeconds % 3600 % 60;
            playbackView.setTime(String.format("%02d:%02d", minute, second));
        }

    }

    public enum PLAYBACK_QUALITY {
        CLEAR, BALANCED, FLUENT, CUSTOM
    }

    // Sets the file name and resets the counters
    public final void setFileName(String fileName) {
        this.fileName = fileName;
        // Resetting elapsedSeconds here makes the next updateTimeText start again from 00:00.
        playbackView.startCapture();
        fileIndex = 0;
        elapsedSeconds = 0;
        if (callback != null) {
            callback.onCaptureStart();
        }
    }
}
