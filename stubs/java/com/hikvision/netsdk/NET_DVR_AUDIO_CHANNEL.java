/* Stand-in for the device network SDK's audio-channel struct (native SDK in the real app). */
package com.hikvision.netsdk;

/** Names the device audio channel a talk or compression query is about. */
public class NET_DVR_AUDIO_CHANNEL {
    public int dwChannelNum;
}
