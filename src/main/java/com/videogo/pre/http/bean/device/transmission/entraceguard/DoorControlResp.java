package com.videogo.pre.http.bean.device.transmission.entraceguard;

/** Answer to DoorControlReq; errCode 1 is success. */
public class DoorControlResp {
    public int errCode;
}
