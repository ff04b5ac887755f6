package com.hikvision.hikconnect.pre.videointercom;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.realplay.RealPlayerHelper;

import unnamed.PreRealPlayManager;
import unnamed.TalkHolder;

/**
 * The video and the talk of one intercom call: a play session of the caller's camera drawn into the
 * call screen's video container, and the voice talk that the screen starts once the call is
 * answered (the screen stops the video for it; the video comes back when the talk runs).
 * RealPlayerHelper runs the blocking work; its results come back to {@link #talkListener}.
 */
public class VideoIntercomPlayControl {

    /** The video started playing or stopped. */
    public interface PlayCallback {
        void onPlay();

        void onStop();
    }

    /** The talk started, or failed to. */
    public interface StopCallback {
        void onTalk();

        void onFail();
    }

    public PlayCallback playCallback;
    public StopCallback stopCallback;
    /** The video's sound is off. */
    public boolean muted;
    /** The user stopped the video; it is not started again by itself. */
    public boolean userStopped;

    public final Context context;
    public final DeviceInfoEx deviceInfo;
    public final CameraInfoEx cameraInfo;
    /** Kind of calling device (CallerInfo.devType). */
    public final int devType;
    /** The play session of the current video, null before the first start. */
    public PreRealPlayManager player;
    public TalkHolder talkHolder;
    public final RealPlayerHelper talkManager;
    /** Gets the play (102 playing, 103 failed) and talk (113 started, 114 failed) results. */
    public final Handler talkListener;

    private SurfaceHolder surfaceHolder;

    public VideoIntercomPlayControl(Activity activity, DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo,
            ViewGroup playLayout, int devType) {
        this.context = activity;
        this.deviceInfo = deviceInfo;
        this.cameraInfo = cameraInfo;
        this.devType = devType;
        this.talkManager = RealPlayerHelper.getInstance(activity.getApplication());
        SurfaceView surfaceView = new SurfaceView(activity);
        playLayout.addView(surfaceView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (player != null) {
                    player.setSurfaceHolder(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setSurfaceHolder(null);
                }
                surfaceHolder = null;
            }
        });
        this.talkListener = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102:
                        if (muted && player != null) {
                            player.pause();
                        }
                        if (playCallback != null) {
                            playCallback.onPlay();
                        }
                        break;
                    case 103:
                        if (playCallback != null) {
                            playCallback.onStop();
                        }
                        break;
                    case 113:
                        if (stopCallback != null) {
                            stopCallback.onTalk();
                        }
                        if (!userStopped) {
                            startPlay();
                        }
                        break;
                    case 114:
                        if (stopCallback != null) {
                            stopCallback.onFail();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /** Starts the video in the background; the result comes as onPlay or onStop. */
    public void startPlay() {
        userStopped = false;
        player = new PreRealPlayManager(context, 0, false);
        player.setHandler(talkListener);
        player.setPlayInfo(cameraInfo, deviceInfo);
        if (surfaceHolder != null) {
            player.setSurfaceHolder(surfaceHolder);
        }
        talkManager.startPlayTask(player, null, false);
    }

    /** Stops the video; byUser: the user stopped it (it stays stopped). */
    public void stopPlay(boolean byUser) {
        userStopped = byUser;
        if (player != null) {
            player.setSurfaceHolder(null);
            talkManager.stopPlayTask(player, false);
        }
        if (playCallback != null) {
            playCallback.onStop();
        }
    }

    /** Turns the video's sound off or on. */
    public void setMuted(boolean muted) {
        this.muted = muted;
        if (player != null) {
            if (muted) {
                player.pause();
            } else {
                player.resume();
            }
        }
    }

    /** Forgets the ended talk. */
    public void resetTalkState() {
        talkHolder = null;
    }
}
