package com.videogo.remoteplayback;

import java.util.Calendar;

/** A recording file found on a device. */
public class RemoteFileInfo {
    /** Start of the recording. */
    public Calendar startTime;
    /** End of the recording. */
    public Calendar stopTime;
    /** 1 when the recording is encrypted. */
    public int encrypted;
    /** Checksum of the encryption key. */
    public String keyChecksum;
}
