package com.videogo.pre.http.bean.device.transmission;

/** Intercom command "GetBeelVoice": the volumes of the microphone and the loudspeaker (chime). */
public class GetBeelVoiceReq {
    /** Names the command to the device. */
    public final String cmd = "GetBeelVoice";
}
