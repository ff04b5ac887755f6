package unnamed;

import com.hikvision.audio.AudioCallBack;

/** Hands the microphone audio of a LAN voice talk to the {@link VoiceTalkManager}. */
public class AudioDataCallback implements AudioCallBack {
    private final VoiceTalkManager manager;

    public AudioDataCallback(VoiceTalkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAudioData(byte[] data, int size) {
        manager.onCapturedAudio(data, size);
    }
}
