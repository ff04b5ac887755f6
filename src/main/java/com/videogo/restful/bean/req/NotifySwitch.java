package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/** Turns a device's offline notice on (status 1) or off (0); reqType 1. */
public class NotifySwitch extends BaseInfo {
    private int reqType;
    private String serial;
    private int status;

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
