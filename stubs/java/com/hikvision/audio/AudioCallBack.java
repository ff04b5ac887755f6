/* Stand-in for the audio engine library's data callback (native SDK in the real app). */
package com.hikvision.audio;

/** Receives audio buffers from an {@link AudioEngine}. */
public interface AudioCallBack {
    void onAudioData(byte[] data, int size);
}
