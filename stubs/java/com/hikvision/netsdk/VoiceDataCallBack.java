/* Stand-in for the device network SDK's voice-talk data callback type (native SDK in the real app). */
package com.hikvision.netsdk;

/** Receives audio from the device during a voice talk started with {@link HCNetSDK#NET_DVR_StartVoiceCom_MR_V30}. */
public interface VoiceDataCallBack {
    void onVoiceData(int voiceHandle, byte[] data, int size, int flag);
}
