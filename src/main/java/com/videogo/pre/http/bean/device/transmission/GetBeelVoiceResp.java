package com.videogo.pre.http.bean.device.transmission;

/** Answer of the intercom command "GetBeelVoice". */
public class GetBeelVoiceResp {
    /** 1 done; else the device's error (1952 call already refused, 1954 already answered). */
    public int rc;
    /** Microphone volume (type 0), 0 to 100. */
    public int micVolume;
    /** Loudspeaker (chime) volume (type 1), 0 to 100. */
    public int speakerVolume;
}
