package com.videogo.pre.http.bean.device.transmission.entraceguard;

/**
 * Door station command "PasswordOperate": operate 1 sets the door password (veriCode the old one,
 * password the new one), 2 checks veriCode against it.
 */
public class PasswordOperateReq {
    /** Names the command to the device. */
    public final String cmd = "PasswordOperate";
    public int operate;
    public String veriCode;
    public String password;
}
