package com.videogo.pre.http.bean.device.transmission;

/**
 * Asks a doorbell for its chime volume through transmit.
 */
public class GetBeelVoiceReq {
}
