package com.videogo.pre.http.bean.device.transmission;

/**
 * Asks an intercom for its call status through transmit.
 */
public class GetCallStatusReq {
}
