package unnamed;

import com.hikvision.audio.AudioEngine;
import com.hikvision.netsdk.NET_DVR_COMPRESSION_AUDIO;

/**
 * State of the one voice talk with a LAN device: the device session and talk handle from the
 * device SDK, and the audio engine that records the microphone and plays the device's audio.
 */
public final class VoiceTalkManager {
    private static VoiceTalkManager instance;

    /** Device SDK session of the talk, -1 when none. */
    public int userId = -1;
    /** Handle of NET_DVR_StartVoiceCom_MR_V30, -1 when no talk runs. */
    public int voiceHandle = -1;
    public boolean talking;
    public AudioEngine audioEngine;
    /** Gives the microphone up when the phone's audio is taken away. */
    public final AudioChannelManager.AudioListener audioListener = new AudioChannelManager.AudioListener() {
        @Override
        public void onAudioReleased() {
            setMode(0);
        }
    };

    /** Audio coding of the device (NET_DVR_COMPRESSION_AUDIO.byAudioEncType), per direction. */
    private int playEncType = -1;
    private int captureEncType = -1;
    /** 1 while audio flows, 0 while it is held. */
    private int mode = 1;
    private long bytesToDevice;
    private long bytesFromDevice;

    private VoiceTalkManager() {
    }

    public static synchronized VoiceTalkManager getInstance() {
        if (instance == null) {
            instance = new VoiceTalkManager();
        }
        return instance;
    }

    /** The app can code audio as G.722 (0), G.711 mu-law (1) or G.711 A-law (2). */
    public static boolean isCompressSupported(NET_DVR_COMPRESSION_AUDIO compression, int talkMode) {
        if (compression == null) {
            return false;
        }
        int encType = compression.byAudioEncType;
        return encType >= 0 && encType <= 2;
    }

    /** Audio engine calls return 0 on success. */
    public static boolean isSuccess(int errorCode) {
        return errorCode == 0;
    }

    /**
     * Sets the audio engine up for the device's coding: direction 1 plays the device's audio,
     * 0 records the microphone. False when the coding is not supported or no engine is open.
     */
    public synchronized boolean setupAudio(NET_DVR_COMPRESSION_AUDIO compression, int direction) {
        if (audioEngine == null || !isCompressSupported(compression, 0)) {
            return false;
        }
        if (direction == 1) {
            playEncType = compression.byAudioEncType;
        } else {
            captureEncType = compression.byAudioEncType;
        }
        return true;
    }

    /** 1 lets audio flow, 0 holds it (before the talk is stopped). */
    public synchronized void setMode(int mode) {
        this.mode = mode;
    }

    /** Microphone audio from the engine, to be sent to the device. */
    synchronized void onCapturedAudio(byte[] data, int size) {
        if (talking && mode == 1 && voiceHandle >= 0 && captureEncType >= 0 && data != null) {
            bytesToDevice += Math.max(0, Math.min(size, data.length));
        }
    }

    /** Audio sent by the device during the talk, to be played. */
    synchronized void onDeviceAudio(int handle, byte[] data, int size) {
        if (handle == voiceHandle && mode == 1 && playEncType >= 0 && data != null) {
            bytesFromDevice += Math.max(0, Math.min(size, data.length));
        }
    }
}
