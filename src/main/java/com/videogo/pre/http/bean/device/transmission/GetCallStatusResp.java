package com.videogo.pre.http.bean.device.transmission;

import com.videogo.pre.model.device.doorbell.CallerInfo;

/** Answer of the intercom command "GetCallStatus". */
public class GetCallStatusResp {
    /** 1 done; else the device's error (1952 call already refused, 1954 already answered). */
    public int rc;
    /** 1 no call, 2 ringing, 3 in a call. */
    public int callStatus;
    /** 1 when callerInfo is given here; else it is fetched with GetCallerInfo. */
    public int verFlag;
    public CallerInfo callerInfo;
}
