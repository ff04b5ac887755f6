package com.videogo.log;

/**
 * Statistics record of one play session (live view or playback). The players fill it while the
 * session runs and log it when it ends.
 */
public class AppLocalPlayEvent {
    /** Kind of play: 1 local live view, 3 cloud live view, 4 playback. */
    public final int type;
    public final String serial;
    public final int channelNo;
    /** Play mode of the player that started the session. */
    public final int mode;
    /** When the session was started (ms). */
    public final long startTime;
    /** Milliseconds from start until the first frame, 0 while none came. */
    public long firstFrameDelay;
    /** Milliseconds from start until the session ended. */
    public long duration;
    /** 1 when the session failed or was cut off, else 0. */
    public int failed;
    /** Error code of a failed session (-2 when it was stopped before the first frame). */
    public int errorCode;
    /** Video size as "width*height". */
    public String videoSize;

    public AppLocalPlayEvent(int type, String serial, int channelNo, int mode) {
        this.type = type;
        this.serial = serial;
        this.channelNo = channelNo;
        this.mode = mode;
        this.startTime = System.currentTimeMillis();
    }

    /** Marks the end of the session at the given time. */
    public void markEnd(long endTime) {
        this.duration = endTime - startTime;
    }

    /** Marks the first frame at the given time. */
    public void markFirstFrame(long frameTime) {
        this.firstFrameDelay = frameTime - startTime;
    }
}
