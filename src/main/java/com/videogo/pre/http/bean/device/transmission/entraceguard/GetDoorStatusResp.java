package com.videogo.pre.http.bean.device.transmission.entraceguard;

/**
 * Answer to GetDoorStatusReq; errorCode 0 is success. magneticStatus: 0 closed, 1 open, 2 kept
 * open, 3 locked.
 */
public class GetDoorStatusResp {
    public int errorCode;
    public int magneticStatus;
}
