/*
 * Stand-in for the stream SDK's two-way audio with a cloud device (native in the real app). A talk
 * start uses one stream token of the client; the talk state (running, button pressed, microphone)
 * is remembered. No audio is captured or sent.
 */
package com.oblatix.player;

import android.media.AudioManager;

import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;

public class EZVoiceTalk {

    /** {@link #startVoiceTalk} result: started. */
    private static final int OK = 0;
    /** Result when there is nothing to talk to (no data source, or released). */
    private static final int ERROR_PARAM = 2;
    /** Result when no stream token is left; the app fetches tokens and starts again. */
    private static final int ERROR_NEED_TOKEN = 8;

    public interface OnVoiceTalkListener {
        boolean onError(EZVoiceTalk talk, int detailErrorCode);

        void onNeedToken(EZVoiceTalk talk);
    }

    /** Counters of this talk as JSON. */
    public class Statistics {
        public String getStatisticsJson() {
            synchronized (EZVoiceTalk.this) {
                return "{\"serial\":\"" + (param != null ? param.szDevSerial : "") + "\",\"channel\":"
                        + (param != null ? param.iChannelNumber : 0) + ",\"starts\":" + starts
                        + ",\"talkingMillis\":" + talkingMillis() + "}";
            }
        }
    }

    private final EZStreamClientManager client;
    private final InitParam param;
    private OnVoiceTalkListener listener;
    private boolean pressed;
    private boolean microphoneOpen;
    private boolean speaker;
    private boolean talking;
    private boolean released;
    private int starts;
    private long startedAt;
    private long talkedMillis;

    public EZVoiceTalk(EZStreamClientManager client, InitParam param) {
        this.client = client;
        this.param = param;
    }

    public synchronized void setOnVoiceTalkListener(OnVoiceTalkListener listener) {
        this.listener = listener;
    }

    /** Half-duplex talk: the button is held while the user speaks. */
    public synchronized void updateVoiceTalkButtonPressStatus(boolean pressed) {
        this.pressed = pressed;
    }

    /**
     * Starts the talk. Returns 0 when started, 8 when a stream token is needed first, another code on
     * other failures.
     *
     * @param dumpPath where talk audio would be saved; the stand-in has no audio, so it is not used
     */
    public int startVoiceTalk(AudioManager audioManager, boolean useSpeaker, String dumpPath) {
        OnVoiceTalkListener needTokenListener = null;
        synchronized (this) {
            if (released || param == null || client == null) {
                return ERROR_PARAM;
            }
            if (talking) {
                return OK;
            }
            // Talks not coming from a LAN device-SDK login go through the server and use a token.
            if (param.iNetSDKUserId < 0) {
                if (client.takeToken() == null) {
                    return ERROR_NEED_TOKEN;
                }
                if (client.tokenCount() == 0) {
                    needTokenListener = listener;
                }
            }
            speaker = useSpeaker;
            talking = true;
            microphoneOpen = true;
            starts++;
            startedAt = System.currentTimeMillis();
        }
        if (needTokenListener != null) {
            needTokenListener.onNeedToken(this);
        }
        return OK;
    }

    public synchronized void stopVoiceTalk() {
        if (talking) {
            talkedMillis += System.currentTimeMillis() - startedAt;
        }
        talking = false;
        microphoneOpen = false;
    }

    public synchronized void openVoiceTalkMicrophone() {
        if (talking) {
            microphoneOpen = true;
        }
    }

    public synchronized void closeVoiceTalkMicrophone() {
        microphoneOpen = false;
    }

    public Statistics getStatistics() {
        return new Statistics();
    }

    public synchronized void release() {
        stopVoiceTalk();
        listener = null;
        released = true;
    }

    private long talkingMillis() {
        return talkedMillis + (talking ? System.currentTimeMillis() - startedAt : 0);
    }
}
