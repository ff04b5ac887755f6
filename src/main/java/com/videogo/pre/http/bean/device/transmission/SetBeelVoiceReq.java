package com.videogo.pre.http.bean.device.transmission;

/**
 * Sets a doorbell chime (type) to a volume (value) through transmit.
 */
public class SetBeelVoiceReq {
    public int type;
    public int value;
}
