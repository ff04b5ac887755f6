/*
 * Runs one window's playback cycle. playAt stops whatever plays and clones the requested time. It
 * then searches that day's recordings on a background pool thread and, back on the main thread,
 * starts a new PlaybackPlayer from the first file that covers or follows the time. Each player
 * gets its own message handler. Both that handler and the search result check that they still
 * belong to the current player or stop count, so late answers from an earlier play are dropped.
 * Recording state is the inherited fileName: non-null means recording.
 */
package com.hikvision.hikconnect.remoteplayback.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;

import com.hikvision.hikconnect.remoteplayback.ui.PlayBackAngent;
import com.hikvision.hikconnect.widget.realplay.ScreenFrameLayout;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.BitmapUtils;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.widget.CustomRect;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AccountManager;
import unnamed.CloudApiClient;
import unnamed.PlaybackPlayer;

/**
 * One playback window of a cloud camera: searches the chosen day's recordings on the device, plays
 * from the chosen time with a {@link PlaybackPlayer} (which goes on to the day's next file) and
 * shows the player's messages on the window's {@link PlayBackAngent}.
 */
public class RemotePlayBackControl extends aPlayBackControl {
    private static final String TAG = "PlayBackControl";

    private final Activity activity;
    private final DeviceInfoEx deviceInfo;
    private final CameraInfoEx cameraInfo;
    /**
     * Set only in startPlayer on the main thread and cleared in stop. It is null until a search
     * result starts a player.
     */
    private PlaybackPlayer player;
    /** The chosen day's recordings, oldest first. */
    public final List<RemoteFileInfo> files = new ArrayList<>();

    /**
     * Main-thread handler that carries search results and clip-timer ticks back to the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Counts the window's stops; a search started before the latest stop plays nothing. */
    private int searchGeneration;

    /** Shows one player's messages on the window, as long as that player is the window's. */
    private Handler messagesOf(final PlaybackPlayer owner) {
        // The handler is tied to one player. Comparing it with the player field lets a replaced
        // player's late messages be ignored.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // After stop, player is null or a newer player, so a message from the old one
                // cannot change the window.
                if (player != owner) {
                    return;
                }
                switch (msg.what) {
                    // Each case only forwards to the view.
                    case 204:
                        playbackView.stopPlayback();
                        break;
                    case 201:
                        playbackView.hideControls();
                        break;
                    case 205:
                        // arg1 is shown as status text. startPlayer's failure path sends the error
                        // code in this field.
                        playbackView.setStatusText(String.valueOf(msg.arg1));
                        break;
                    case 207:
                        playbackView.closeSound();
                        // The sound is closed before the key dialog, so nothing plays while the
                        // user types.
                        askKey();
                        break;
                    case 217:
                        // obj must be a Float, or the cast fails.
                        playbackView.setSpeed((Float) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * The recording is encrypted and no key of the device opens it: asks for the key (the device's
     * verification code) and plays again with it; a wrong key is refused by the player and asked again.
     */
    private void askKey() {
        View keyView = LayoutInflater.from(activity).inflate(R.layout.password_error_layout, null);
        final EditText keyText = (EditText) keyView.findViewById(R.id.new_password);
        // The password-error layout is reused for the key prompt with its second message and
        // forgot-password link hidden.
        keyView.findViewById(R.id.message2).setVisibility(View.GONE);
        keyView.findViewById(R.id.forget_pwd).setVisibility(View.GONE);
        ((TextView) keyView.findViewById(R.id.message1)).setText(R.string.realplay_encrypt_password_error_message);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.realplay_encrypt_password_error_title)
                .setView(keyView)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The key is stored on the shared device info that the next player is
                        // bound to.
                        deviceInfo.setEncryptKey(keyText.getText().toString(), false);
                        // Playback restarts from the time of the last playAt request, not from the
                        // point reached.
                        playAt(null, getCalendar());
                    }
                })
                .show();
    }

    public RemotePlayBackControl(Activity activity, ScreenFrameLayout screen, DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo) {
        this.activity = activity;
        this.context = activity;
        this.deviceInfo = deviceInfo;
        this.cameraInfo = cameraInfo;
        // playbackView is built here, before any playAt, so every later method can use it.
        this.playbackView = new PlayBackAngent(activity, screen, this);
        // A window with no camera never searches, because playAt returns early. Its view gets the
        // startPlayback state, while a camera window starts with controls hidden until a search
        // plays.
        if (cameraInfo == null) {
            playbackView.startPlayback();
        } else {
            playbackView.hideControls();
        }
    }

    /** Searches the day of {@code time} and plays from it; the file name is not used for device files. */
    @Override
    public void playAt(String fileName, final Calendar time) {
        if (cameraInfo == null) {
            return;
        }
        // Stopping first bumps searchGeneration, so a search still running for an earlier call is
        // dropped. It also ends the old player and any recording.
        stop();
        // Clones, because callers such as PlayBackOpControl keep changing their Calendar, for
        // instance when a new time is picked.
        calendar = (Calendar) time.clone();
        timeMillis = time.getTimeInMillis();
        final Calendar searchTime = (Calendar) time.clone();
        // Captures the count after stop's increment, to compare when the result comes back.
        final int generation = searchGeneration;
        playbackView.setProgress(0);
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            @Override
            public void run() {
                final RemotePlayBackFile playFile;
                try {
                    playFile = searchDay(searchTime);
                } catch (VideoGoNetSDKException e) {
                    final int code = e.getErrorCode();
                    LogUtil.errorLog(TAG, "search failed: " + code);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            playbackView.setStatusText(String.valueOf(code));
                        }
                    });
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: the first playAt makes the count 1, and a second playAt before
                        // that search returns makes it 2. The first result sees 1 ≠ 2 and returns,
                        // so two players never run in one window.
                        if (generation != searchGeneration) {
                            return;
                        }
                        // Null means no recording on that day ends after the requested time.
                        if (playFile == null) {
                            playbackView.startRecord();
                        } else {
                            playbackView.setProgress(40);
                            startPlayer(playFile);
                        }
                    }
                });
            }
        });
    }

    /** The day's files; the one playing at (or next after) the time, from the later of the two. */
    private RemotePlayBackFile searchDay(Calendar time) throws VideoGoNetSDKException {
        // The search spans the time's own day, from 00:00:00.000 to 23:59:59, with milliseconds
        // left at 0.
        Calendar dayStart = (Calendar) time.clone();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        Calendar dayEnd = (Calendar) dayStart.clone();
        dayEnd.set(Calendar.HOUR_OF_DAY, 23);
        dayEnd.set(Calendar.MINUTE, 59);
        dayEnd.set(Calendar.SECOND, 59);
        List<CloudFile> found = CloudApiClient.getInstance().searchRecordFiles(cameraInfo.getDeviceSerial(),
                cameraInfo.getChannelNo(), RemoteListUtil.formatPlaybackTime(dayStart), RemoteListUtil.formatPlaybackTime(dayEnd));
        List<RemoteFileInfo> dayFiles = new ArrayList<>();
        for (CloudFile f : found) {
            RemoteFileInfo info = new RemoteFileInfo();
            info.startTime = DateTimeUtil.parseDeviceTime(f.getStartTime());
            info.stopTime = DateTimeUtil.parseDeviceTime(f.getStopTime());
            info.encrypted = f.getCrypt();
            info.keyChecksum = f.getKeyChecksum();
            dayFiles.add(info);
        }
        // The list is replaced whole under its own lock, so a reader that also locks files sees
        // either the old day or the new one.
        synchronized (files) {
            files.clear();
            files.addAll(dayFiles);
        }
        // Takes the first file in list order whose stop time is after the requested time. Example:
        // files 09:00–09:30 and 10:00–10:30 at 09:45 give the second file, starting at 10:00. At
        // 10:15 the same file starts at 10:15.
        for (int i = 0; i < dayFiles.size(); i++) {
            RemoteFileInfo info = dayFiles.get(i);
            if (info.stopTime.after(time)) {
                RemotePlayBackFile playFile = new RemotePlayBackFile();
                playFile.startTime = info.startTime.after(time) ? info.startTime : (Calendar) time.clone();
                // The end is the day's end, so the player can go on through later files. fileIndex
                // is the file's position in the list handed to the player.
                playFile.endTime = dayEnd;
                playFile.deviceFile = info;
                playFile.fileIndex = i;
                return playFile;
            }
        }
        return null;
    }

    private void startPlayer(RemotePlayBackFile playFile) {
        final PlaybackPlayer newPlayer = new PlaybackPlayer(activity, 0);
        newPlayer.bindDevice(deviceInfo, cameraInfo, cameraInfo.getChannelNo(), deviceInfo);
        // The player gets a copy of the list, so a later search replacing files leaves this
        // player's list alone.
        newPlayer.setPlayFiles(playFile, new ArrayList<>(files), null);
        final Handler messages = messagesOf(newPlayer);
        // The handler is attached before playing starts, so the player's first message already
        // passes the ownership check.
        newPlayer.setHandler(messages);
        newPlayer.setSurface(playbackView.getSurfaceView().getHolder());
        player = newPlayer;
        // Every new player starts at 1x, and the view shows that rate.
        playbackSpeed = PLAYBACK_SPEED.ONE;
        playbackView.setSpeed(playbackSpeed.rate);
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Playing starts on a pool thread. A failure is sent as message 205 with the
                    // error code through the player's own handler, so it shows only while this
                    // player is still current.
                    newPlayer.startPlay();
                } catch (BaseException e) {
                    messages.obtainMessage(205, e.getErrorCode(), 0).sendToTarget();
                }
            }
        });
    }

    /** The time the window shows (the recording's OSD time), or null. */
    public Calendar getPlayTime() {
        // PlayBackOpControl's ticker leaves its time text unchanged when this is null.
        return player == null ? null : player.getCurrentPlayTime();
    }

    @Override
    public void start() {
        // Restarts a full search and play from the last requested time. search does the same.
        playAt(null, getCalendar());
    }

    @Override
    public void search() {
        start();
    }

    @Override
    public void pause() {
        try {
            // If pausing throws, the view reset is skipped and the failure is only logged.
            player.pausePlay();
            playbackView.resetView();
        } catch (BaseException e) {
            LogUtil.errorLog(TAG, "pause failed: " + e.getErrorCode());
        }
    }

    @Override
    public void resume() {
        try {
            player.resumePlay();
            playbackView.stopPlayback();
        } catch (BaseException e) {
            LogUtil.errorLog(TAG, "resume failed: " + e.getErrorCode());
        }
    }

    @Override
    public void stop() {
        // The count goes up even with no player yet, so a search in flight is dropped.
        searchGeneration++;
        if (player != null) {
            // Recording ends while the player still exists, which stops the clip and its timer.
            if (isRecording()) {
                endRecording();
            }
            final PlaybackPlayer old = player;
            // Cleared before stopping, so the old player's messages already fail the ownership
            // check.
            player = null;
            // stopped for good: a token refresh or surface wait of the old player restarts nothing
            old.markStopped();
            old.stopPlay();
            playbackView.hideControls();
        }
    }

    @Override
    public void release() {
        stop();
    }

    @Override
    public boolean setSpeed(PLAYBACK_SPEED speed) {
        // The speed is kept only if the player accepts it. PlayBackOpControl steps by ordinal with
        // wrap-around, so from SIXTEEN, (8 + 1) % 9 = 0 gives ONE_SIXTEENTH.
        if (player != null && player.adjustPlaySpeed(speed.rate)) {
            playbackSpeed = speed;
            return true;
        }
        return false;
    }

    @Override
    public PLAYBACK_SPEED getSpeed() {
        return playbackSpeed;
    }

    @Override
    public void enableSound() {
        // Without a player this does nothing. The on/off choice is kept in PlayBackOpControl.
        if (player != null) {
            player.openSound();
        }
    }

    @Override
    public void disableSound() {
        if (player != null) {
            player.closeSound();
        }
    }

    /** A file in today's folder of the saved files, named after the camera and the time. */
    private String savePath(String suffix) {
        // One Date serves both the folder and the name, so they always agree. The path is
        // imagePath/yyyyMMdd/<serial>_<channel>_<yyyyMMddHHmmssSSS><suffix>.
        Date now = new Date();
        File dir = new File(AccountManager.getInstance().imagePath, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now));
        dir.mkdirs();
        return dir + "/" + cameraInfo.getDeviceSerial() + "_" + cameraInfo.getChannelNo() + "_"
                + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(now) + suffix;
    }

    @Override
    public void snapshot() {
        // Captures the current player, so a stop during the capture doesn't change which player is
        // asked.
        final PlaybackPlayer current = player;
        if (current == null) {
            return;
        }
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = current.captureBitmap();
                    String path = savePath(".jpg");
                    // The database entry, of type 0 here and 1 for clips, is added only when a
                    // bitmap came back and was saved.
                    if (bitmap != null && BitmapUtils.saveBitmap(path, null, bitmap, null, 0)) {
                        DatabaseUtil.addImage(activity, 0, path, path);
                    }
                } catch (BaseException e) {
                    LogUtil.errorLog(TAG, "capture failed: " + e.getErrorCode());
                }
            }
        });
    }

    @Override
    public void beginRecording() {
        // Does nothing without a player or while already recording.
        if (player == null || isRecording()) {
            return;
        }
        String path = savePath(".mp4");
        // The thumbnail swaps the four-character ".mp4" ending for ".jpg" and keeps the same base
        // name.
        String thumbnail = path.substring(0, path.length() - 4) + ".jpg";
        try {
            player.startRecording(path, thumbnail, activity.getResources(), 0);
            DatabaseUtil.addImage(activity, 1, path, thumbnail);
            // Setting the file name is what makes isRecording true.
            setFileName(path);
            startClipTimer();
        } catch (BaseException e) {
            LogUtil.errorLog(TAG, "record failed: " + e.getErrorCode());
        }
    }

    /** Counts the clip's seconds on the record bar while it records. */
    private void startClipTimer() {
        // The Timer's thread only posts to the main handler, so elapsedSeconds changes on the main
        // thread. The first tick comes after one second, then one every second.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A tick already queued when recording ends is not counted.
                        if (isRecording()) {
                            elapsedSeconds++;
                            updateTimeText();
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    public void endRecording() {
        // The timer and fileName are cleared even without a player, so the window always leaves
        // the recording state.
        if (player != null && isRecording()) {
            player.stopRecording();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        fileName = null;
        playbackView.enterFullScreen();
    }

    @Override
    public void zoom(float scale, CustomRect original, CustomRect current) {
        // The scale is kept even without a player. A scale above 1 tells the player the view is
        // zoomed.
        zoomScale = scale;
        try {
            if (player != null) {
                player.adjustDisplayRegion(scale > 1, original, current);
            }
        } catch (BaseException e) {
            LogUtil.errorLog(TAG, "zoom failed: " + e.getErrorCode());
        }
    }

    @Override
    public String getCurrentFileName() {
        return fileName;
    }

    @Override
    public boolean isRecording() {
        return fileName != null;
    }

    @Override
    public Object getPlayer() {
        // PlayBackOpControl hands this camera to CalendarPopup, which uses it to mark days with
        // recordings.
        return cameraInfo;
    }
}
