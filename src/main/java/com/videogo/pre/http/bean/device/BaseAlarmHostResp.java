package com.videogo.pre.http.bean.device;

/** Answer of an alarm host command: errCode 0 means done. */
public class BaseAlarmHostResp {
    public int errCode;
}
