/* Stand-in for the audio capture/playback engine (native in the real app): open/close and callbacks are remembered. */
package com.hikvision.audio;

/**
 * Audio engine for two-way talk with a LAN device. The stand-in has no microphone or speaker behind
 * it: opening succeeds, the callbacks are kept, no audio is produced.
 */
public class AudioEngine {

    /** Returned by {@link #open} when the engine is already open. */
    private static final int ERROR_ALREADY_OPEN = 1;

    private final int mode;
    private boolean opened;
    private AudioCallBack captureCallBack;
    private AudioCallBack playCallBack;

    /** @param mode engine mode (the app passes 3, capture and playback) */
    public AudioEngine(int mode) {
        this.mode = mode;
    }

    /** Returns 0 on success. */
    public synchronized int open() {
        if (opened) {
            return ERROR_ALREADY_OPEN;
        }
        opened = true;
        return 0;
    }

    /**
     * @param callBack receiver of audio buffers
     * @param type     2 = captured (microphone) data, other = data to be played
     */
    public synchronized int setAudioCallBack(AudioCallBack callBack, int type) {
        if (type == 2) {
            captureCallBack = callBack;
        } else {
            playCallBack = callBack;
        }
        return 0;
    }

    public synchronized int close() {
        opened = false;
        captureCallBack = null;
        playCallBack = null;
        return 0;
    }
}
