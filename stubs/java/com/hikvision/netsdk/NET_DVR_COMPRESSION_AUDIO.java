/* Stand-in for the device network SDK's audio-compression struct (native SDK in the real app). */
package com.hikvision.netsdk;

/** Audio coding the device uses for talk: 0 = G.722, 1 = G.711 mu-law, 2 = G.711 A-law. */
public class NET_DVR_COMPRESSION_AUDIO {
    public byte byAudioEncType;
}
