package com.videogo.pre.http.bean.device.transmission.entraceguard;

/** Answer to PasswordOperateReq; errCode 1 is success. */
public class PasswordOperateResp {
    public int errCode;
}
