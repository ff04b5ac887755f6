package com.videogo.pre.http.bean.device.transmission.entraceguard;

/**
 * Door station command "DoorControl": operate 1 opens the door (it closes again after the open
 * duration), 2 closes it, 3 keeps it open, 4 locks it; password is the door password.
 */
public class DoorControlReq {
    /** Names the command to the device. */
    public final String cmd = "DoorControl";
    public int operate;
    public String password;
}
