package com.videogo.pre.http.bean.device.transmission;

/** Intercom command "SetBeelVoice": sets one volume. */
public class SetBeelVoiceReq {
    /** Names the command to the device. */
    public final String cmd = "SetBeelVoice";
    /** 0 microphone, 1 loudspeaker (chime). */
    public int type;
    /** Volume, 0 to 100. */
    public int value;
}
