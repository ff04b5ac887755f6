package com.videogo.pre.http.bean.device.transmission;

/** Answer of the intercom command "GetCallerInfo": where the caller stands. */
public class GetCallerInfoResp {
    /** 1 done; else the device's error (1952 call already refused, 1954 already answered). */
    public int rc;
    public int buildingNo;
    public int devNo;
    /** Kind of calling device (2 the management unit, 6 a door phone, 10 a door station). */
    public int devType;
    public int floorNo;
    public int unitNo;
    public int zoneNo;
}
