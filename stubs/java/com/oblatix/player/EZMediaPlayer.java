/*
 * Stand-in for the stream SDK's media player (native in the real app). It "plays" by generating
 * frames on its own thread - a solid image with the OSD time and the camera drawn on it - which it
 * draws onto the display, reports the prepared / video-size events the app waits for, keeps the
 * last frame for capture() and writes the frames (JPEG, one after another) to the recording file.
 * Streams that are not from a LAN device-SDK login use one stream token of the client per start.
 */
package com.oblatix.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;

import org.MediaPlayer.PlayM4.Player;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EZMediaPlayer {

    public enum MediaError {
        MEDIA_ERROR_NO_SURFACE,
        MEDIA_ERROR_OUTOF_MEMORY,
        MEDIA_ERROR_TIMEOUT,
        MEDIA_ERROR_INVALID_TOKEN,
        MEDIA_ERROR_SECRET_KEY,
        /** Any other failure, e.g. start without a data source. */
        MEDIA_ERROR_UNKNOWN
    }

    public enum MediaInfo {
        MEDIA_INFO_VIDEO_SIZE_CHANGED,
        MEDIA_INFO_NEED_TOKENS,
        MEDIA_INFO_PLAY_PREPARED,
        MEDIA_INFO_SWITCH_TO_DIRECT_INNER,
        MEDIA_INFO_SWITCH_TO_DIRECT_OUTER,
        MEDIA_INFO_SWITCH_TO_P2P,
        MEDIA_INFO_SWITCH_TO_PRIVATE_STREAM,
        MEDIA_INFO_SWITCH_TO_DIRECT_REVERSE
    }

    public interface OnErrorListener {
        boolean onError(EZMediaPlayer player, MediaError error, int detailErrorCode);
    }

    public interface OnInfoListener {
        boolean onInfo(EZMediaPlayer player, MediaInfo info);
    }

    public interface OnCompletionListener {
        void onCompletion(EZMediaPlayer player);
    }

    public interface OnStreamDataListener {
        void onDataCallBack(int dataType, byte[] data, int dataSize);
    }

    public interface OnDelayListener {
        void onDelay(EZMediaPlayer player, float delayTime);
    }

    /** Time shown on the current frame; month is 1-based. */
    public static class EZOSDTime {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int min;
        public int sec;
    }

    /** Counters of this player as JSON, one record for the player and one per started stream. */
    public class Statistics {
        public String getRootStaticJson() {
            synchronized (EZMediaPlayer.this) {
                return "{\"serial\":\"" + (param != null ? param.szDevSerial : "") + "\",\"channel\":"
                        + (param != null ? param.iChannelNumber : 0) + ",\"clientType\":" + getClientType()
                        + ",\"starts\":" + sessions.size() + ",\"frames\":" + totalFrames + ",\"bytes\":" + streamFlow + "}";
            }
        }

        public ArrayList<String> getAllSubStatisticeJson() {
            synchronized (EZMediaPlayer.this) {
                return new ArrayList<String>(sessions);
            }
        }
    }

    private static final long FRAME_INTERVAL_MS = 500;
    private static final long CONNECT_MS = 300;
    private static final String[] RANGE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss", "yyyyMMdd'T'HHmmss", "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss"};

    private final EZStreamClientManager client;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnCompletionListener completionListener;

    private InitParam param;
    private boolean encrypted;
    private String secretKey;
    private SurfaceHolder holder;
    private Surface surface;
    private boolean hard;
    private boolean sound;
    private Player.MPRect region;
    private int convertType;
    private int convertWidth;
    private int convertHeight;

    /** Playback range in ms, or 0 for live. */
    private long rangeStart;
    private long rangeStop;
    private String rangeFileId;
    private int rateLevel;
    private boolean paused;

    private boolean playing;
    /** Bumped by every start and stop so an old frame thread ends. */
    private int generation;
    private Bitmap frame;
    private byte[] lastJpeg;
    private int videoWidth;
    private int videoHeight;
    /** OSD time of the current frame in ms; 0 before the first frame. */
    private long osdMillis;
    private long streamFlow;
    private long totalFrames;
    private OutputStream recording;
    /** Whether this player is counted in the client's playing serials, and under which serial. */
    private boolean counted;
    private String countedSerial;
    /** The running stream's start time and counters. */
    private boolean sessionOpen;
    private long sessionStart;
    private long sessionFrames;
    private long sessionBytes;
    private final ArrayList<String> sessions = new ArrayList<String>();

    public EZMediaPlayer(EZStreamClientManager client) {
        this.client = client;
    }

    public synchronized void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public synchronized void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public synchronized void setCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    /** @param encrypted the stream is encrypted, so a secret key must be set before start */
    public synchronized void setDataSource(InitParam param, boolean encrypted) {
        this.param = param;
        this.encrypted = encrypted;
    }

    public synchronized void setSecretKey(String key) {
        secretKey = key;
    }

    /** Draws onto the holder's surface; null detaches the display (frames keep coming). */
    public synchronized void setDisplay(SurfaceHolder holder) {
        releaseSurface();
        this.holder = holder;
    }

    public synchronized void setDisplayEx(SurfaceTexture texture) {
        releaseSurface();
        holder = null;
        if (texture != null) {
            surface = new Surface(texture);
        }
    }

    public synchronized void setHard(boolean hard) {
        this.hard = hard;
    }

    public synchronized boolean isHard() {
        return hard;
    }

    /** Stream conversion for device playback: conversion type and target size. */
    public synchronized void setPlaybackConvert(int type, int width, int height) {
        convertType = type;
        convertWidth = width;
        convertHeight = height;
    }

    /**
     * Plays the range [start, stop] of recordings instead of live. Times are local date-times such as
     * "2024-05-01T10:00:00" or "20240501T100000"; an unreadable start plays from now, an unreadable
     * stop never completes.
     */
    public synchronized void setPlaybackRange(String start, String stop, String fileId) {
        long now = System.currentTimeMillis();
        long s = parseTime(start);
        rangeStart = s > 0 ? s : now;
        rangeStop = parseTime(stop);
        rangeFileId = fileId;
        osdMillis = 0;
    }

    public void start() {
        final int myGeneration;
        synchronized (this) {
            if (playing) {
                return;
            }
            playing = true;
            paused = false;
            myGeneration = ++generation;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                play(myGeneration);
            }
        }, "stand-in-player");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        synchronized (this) {
            playing = false;
            generation++;
        }
        endSession();
    }

    public void release() {
        stop();
        synchronized (this) {
            closeRecording();
            releaseSurface();
            holder = null;
            frame = null;
            lastJpeg = null;
        }
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized void pausePlayback() {
        paused = true;
    }

    public synchronized void resumePlayback() {
        paused = false;
    }

    /** Returns 0, or 1 when nothing is playing. */
    public synchronized int pauseCloudPlayback() {
        if (!playing) {
            return 1;
        }
        paused = true;
        return 0;
    }

    public synchronized int resumeCloudPlayback() {
        if (!playing) {
            return 1;
        }
        paused = false;
        return 0;
    }

    /** Playback speed 2^level, level -4..4 (1/16x to 16x); live streams have no speed. */
    public synchronized boolean setPlaybackRate(int level) {
        if (rangeStart == 0 || level < -4 || level > 4) {
            return false;
        }
        rateLevel = level;
        return true;
    }

    public synchronized EZOSDTime getOSDTime() {
        if (osdMillis == 0) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(osdMillis);
        EZOSDTime t = new EZOSDTime();
        t.year = c.get(Calendar.YEAR);
        t.month = c.get(Calendar.MONTH) + 1;
        t.day = c.get(Calendar.DAY_OF_MONTH);
        t.hour = c.get(Calendar.HOUR_OF_DAY);
        t.min = c.get(Calendar.MINUTE);
        t.sec = c.get(Calendar.SECOND);
        return t;
    }

    public synchronized int getVideoWidth() {
        return videoWidth;
    }

    public synchronized int getVideoHeight() {
        return videoHeight;
    }

    /** How the stream is fetched: always 0, through the server. */
    public int getClientType() {
        return 0;
    }

    /** Bytes of video received so far. */
    public synchronized long getStreamFlow() {
        return streamFlow;
    }

    /** A copy of the current frame, or null before the first one. */
    public synchronized Bitmap capture() {
        return frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, false);
    }

    public synchronized boolean isRecording() {
        return recording != null;
    }

    /** Writes every following frame (JPEG) to {@code path}, starting with the current one. */
    public synchronized boolean startRecordingEx(String path) {
        if (recording != null || path == null) {
            return false;
        }
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            recording = new FileOutputStream(file);
            if (lastJpeg != null) {
                recording.write(lastJpeg);
            }
            return true;
        } catch (IOException e) {
            closeRecording();
            return false;
        }
    }

    public synchronized boolean stopRecordingEx() {
        if (recording == null) {
            return false;
        }
        closeRecording();
        return true;
    }

    public synchronized boolean playSound() {
        sound = true;
        return playing;
    }

    public synchronized boolean stopSound() {
        sound = false;
        return true;
    }

    /** Shows only {@code rect} of the video (digital zoom); null shows the whole picture. */
    public synchronized boolean setDisplayRegion(Player.MPRect rect) {
        if (!playing) {
            return false;
        }
        if (rect == null) {
            region = null;
            return true;
        }
        if (rect.left < 0 || rect.top < 0 || rect.right <= rect.left || rect.bottom <= rect.top
                || rect.right > videoWidth || rect.bottom > videoHeight) {
            return false;
        }
        region = rect;
        return true;
    }

    public Statistics getRootStatistics() {
        return new Statistics();
    }

    /** Frame thread of one start. */
    private void play(int myGeneration) {
        InitParam p;
        MediaError error = null;
        synchronized (this) {
            p = param;
            if (p == null) {
                error = MediaError.MEDIA_ERROR_UNKNOWN;
            } else if (holder == null && surface == null) {
                error = MediaError.MEDIA_ERROR_NO_SURFACE;
            } else if (encrypted && (secretKey == null || secretKey.length() == 0
                    || !EZStreamClientManager.keyOpens(p.szDevSerial, secretKey))) {
                error = MediaError.MEDIA_ERROR_SECRET_KEY;
            }
        }
        // Streams not coming from a LAN device-SDK login go through the server and use a token.
        boolean needsToken = p != null && p.iNetSDKUserId < 0;
        if (error == null && needsToken && (client == null || client.takeToken() == null)) {
            error = MediaError.MEDIA_ERROR_INVALID_TOKEN;
        }
        if (error != null) {
            fail(myGeneration, error);
            return;
        }
        synchronized (this) {
            if (myGeneration != generation) {
                return;
            }
            countedSerial = p.szDevSerial;
            counted = client != null;
            if (counted) {
                client.playing(countedSerial, true);
            }
            sessionOpen = true;
            sessionStart = System.currentTimeMillis();
            sessionFrames = 0;
            sessionBytes = 0;
        }
        if (needsToken && client.tokenCount() == 0) {
            info(myGeneration, MediaInfo.MEDIA_INFO_NEED_TOKENS);
        }
        // The stream takes a moment to connect, as a device's does, before it is prepared.
        try {
            Thread.sleep(CONNECT_MS);
        } catch (InterruptedException e) {
            return;
        }
        info(myGeneration, MediaInfo.MEDIA_INFO_PLAY_PREPARED);

        int width = p.iStreamType == 2 ? 640 : 1280;
        int height = p.iStreamType == 2 ? 360 : 720;
        SimpleDateFormat osdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String label = (p.szDevSerial != null ? p.szDevSerial : "") + "  CH" + p.iChannelNumber;
        int color = 0xFF202020 | ((label.hashCode() & 0x7F7F7F) >> 1);
        long lastTick = System.currentTimeMillis();
        synchronized (this) {
            if (rangeStart > 0 && osdMillis == 0) {
                osdMillis = rangeStart;
            }
            // A device (source 2) streams the recording on its card that holds the start, to its end.
            long recordingEnd = rangeStart > 0 && p.iStreamSource == 2
                    ? EZStreamClientManager.recordingEnd(p.szDevSerial, p.iChannelNumber, rangeStart) : 0;
            if (recordingEnd > 0 && (rangeStop == 0 || recordingEnd < rangeStop)) {
                rangeStop = recordingEnd;
            }
        }
        boolean completed = false;
        boolean sizeReported = false;
        while (true) {
            long now = System.currentTimeMillis();
            Bitmap image;
            long osd;
            synchronized (this) {
                if (myGeneration != generation || !playing) {
                    break;
                }
                if (rangeStart == 0) {
                    osdMillis = now;
                } else if (!paused) {
                    osdMillis += rateLevel >= 0 ? (now - lastTick) << rateLevel : (now - lastTick) >> -rateLevel;
                }
                lastTick = now;
                osd = osdMillis;
                if (rangeStop > 0 && osd >= rangeStop) {
                    completed = true;
                    playing = false;
                    break;
                }
                if (frame == null || frame.getWidth() != width || frame.getHeight() != height) {
                    try {
                        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError e) {
                        frame = null;
                    }
                }
                image = frame;
            }
            if (image == null) {
                fail(myGeneration, MediaError.MEDIA_ERROR_OUTOF_MEMORY);
                break;
            }
            synchronized (this) {
                if (myGeneration != generation || !playing) {
                    break;
                }
                drawFrame(image, color, osdFormat.format(new Date(osd)), label);
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 60, jpeg);
                lastJpeg = jpeg.toByteArray();
                streamFlow += lastJpeg.length;
                sessionBytes += lastJpeg.length;
                totalFrames++;
                sessionFrames++;
                if (recording != null) {
                    try {
                        recording.write(lastJpeg);
                    } catch (IOException e) {
                        closeRecording();
                    }
                }
                show(image);
                videoWidth = width;
                videoHeight = height;
            }
            if (!sizeReported) {
                // Once per start, after its first frame.
                sizeReported = true;
                info(myGeneration, MediaInfo.MEDIA_INFO_VIDEO_SIZE_CHANGED);
            }
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (completed) {
            endSession();
            OnCompletionListener listener;
            synchronized (this) {
                listener = myGeneration == generation ? completionListener : null;
            }
            if (listener != null) {
                listener.onCompletion(this);
            }
        }
    }

    private static void drawFrame(Bitmap image, int color, String time, String label) {
        Canvas canvas = new Canvas(image);
        canvas.drawColor(color);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(image.getHeight() / 12f);
        canvas.drawText(time, image.getWidth() / 20f, image.getHeight() / 8f, paint);
        canvas.drawText(label, image.getWidth() / 20f, image.getHeight() * 15f / 16f, paint);
    }

    /** Draws the frame (or its zoom region) onto the display, scaled to fill it. */
    private void show(Bitmap image) {
        Canvas canvas = null;
        try {
            canvas = holder != null ? holder.lockCanvas() : surface != null ? surface.lockCanvas(null) : null;
            if (canvas == null) {
                return;
            }
            Rect src = region == null ? new Rect(0, 0, image.getWidth(), image.getHeight())
                    : new Rect(region.left, region.top, region.right, region.bottom);
            canvas.drawBitmap(image, src, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        } catch (RuntimeException e) {
            // The surface went away between frames; the next frame tries again.
        } finally {
            if (canvas != null) {
                try {
                    if (holder != null) {
                        holder.unlockCanvasAndPost(canvas);
                    } else if (surface != null) {
                        surface.unlockCanvasAndPost(canvas);
                    }
                } catch (RuntimeException ignored) {
                    // Surface released meanwhile.
                }
            }
        }
    }

    private void fail(int myGeneration, MediaError error) {
        OnErrorListener listener;
        synchronized (this) {
            if (myGeneration != generation) {
                return;
            }
            playing = false;
            listener = errorListener;
        }
        endSession();
        if (listener != null) {
            listener.onError(this, error, 0);
        }
    }

    private void info(int myGeneration, MediaInfo info) {
        OnInfoListener listener;
        synchronized (this) {
            if (myGeneration != generation) {
                return;
            }
            listener = infoListener;
        }
        if (listener != null) {
            listener.onInfo(this, info);
        }
    }

    /** Ends the current stream: out of the client's count of players, summary kept for the statistics. */
    private synchronized void endSession() {
        if (counted) {
            counted = false;
            client.playing(countedSerial, false);
        }
        if (sessionOpen) {
            sessionOpen = false;
            sessions.add("{\"startTime\":" + sessionStart + ",\"endTime\":" + System.currentTimeMillis()
                    + ",\"frames\":" + sessionFrames + ",\"bytes\":" + sessionBytes + ",\"fileId\":\""
                    + (rangeFileId != null ? rangeFileId : "") + "\"}");
        }
    }

    private void closeRecording() {
        if (recording != null) {
            try {
                recording.close();
            } catch (IOException ignored) {
                // Nothing more can be written anyway.
            }
            recording = null;
        }
    }

    private void releaseSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    private static long parseTime(String text) {
        if (text == null) {
            return 0;
        }
        for (String pattern : RANGE_FORMATS) {
            try {
                Date date = new SimpleDateFormat(pattern, Locale.US).parse(text);
                if (date != null) {
                    return date.getTime();
                }
            } catch (ParseException ignored) {
                // try the next layout
            }
        }
        return 0;
    }
}
