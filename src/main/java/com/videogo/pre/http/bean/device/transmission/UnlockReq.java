package com.videogo.pre.http.bean.device.transmission;

/** Intercom command "Unlock": opens the door lock of a channel. */
public class UnlockReq {
    /** Names the command to the device. */
    public final String cmd = "Unlock";
    /** Who asks: 1 live view, 2 the call screen. */
    public int srcId;
    public int channel;
    /** The app's user mode minus one. */
    public int userType;
}
