package com.videogo.pre.http.bean.device.transmission.entraceguard;

/** Answer to DoorTimeOperateReq; errCode 1 is success. */
public class DoorTimeOperateResp {
    public int errCode;
}
