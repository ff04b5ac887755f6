package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** Answer of an alarm host command sent through transmit; errCode 0 is success. */
public class GetDefendAreaDetailResp {
    public int errCode;
}
