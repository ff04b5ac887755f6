package com.mcu.iVMS.business.play.command;

import unnamed.PlayParam;

/**
 * A "play channel" command: what PlayManager executes to start one LAN channel on a surface.
 */
public class PCCmd {
    /** Surface, device, channel and listeners of the play. */
    public final PlayParam playParam;

    public PCCmd(PlayParam playParam) {
        this.playParam = playParam;
    }
}
