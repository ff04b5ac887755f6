package com.videogo.pre.http.bean.device.transmission;

/**
 * Asks an intercom who is calling through transmit.
 */
public class GetCallerInfoReq {
}
