package com.videogo.restful.bean.resp;

/** State of one device switch (type: 6 defence plan, 10 infrared, 22 audio, ...); status 1 on, 0 off. */
public class DeviceSwitchStatus {
    private int type;
    private int status;

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}
