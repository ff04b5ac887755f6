package com.videogo.pre.http.bean.device.transmission.entraceguard;

/** Door station command "DoorTimeOperate": operate 1 sets how many seconds an opened door stays open. */
public class DoorTimeOperateReq {
    /** Names the command to the device. */
    public final String cmd = "DoorTimeOperate";
    public int operate;
    public int doorOpenTime;
}
