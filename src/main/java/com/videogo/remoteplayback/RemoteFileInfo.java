package com.videogo.remoteplayback;

import java.util.Calendar;

/** A recording file found on a device. */
public class RemoteFileInfo {
    /** Start of the recording. */
    public Calendar b;
    /** End of the recording. */
    public Calendar c;
    /** 1 when the recording is encrypted. */
    public int f;
    /** Checksum of the encryption key. */
    public String g;
}
