package com.videogo.pre.http.bean.device.transmission;

/**
 * Device answer to an unlock; rc 1 is success.
 */
public class UnlockResp {
    public int rc;
}
