package unnamed;

import com.hikvision.netsdk.VoiceDataCallBack;

/** Hands the audio a LAN device sends during a voice talk to the {@link VoiceTalkManager}. */
public class VoiceComCallback implements VoiceDataCallBack {
    private final VoiceTalkManager manager;

    public VoiceComCallback(VoiceTalkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onVoiceData(int voiceHandle, byte[] data, int size, int flag) {
        manager.onDeviceAudio(voiceHandle, data, size);
    }
}
