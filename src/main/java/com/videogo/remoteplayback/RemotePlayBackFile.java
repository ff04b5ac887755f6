package com.videogo.remoteplayback;

import com.videogo.restful.bean.resp.CloudFile;

import java.util.Calendar;

/** What a playback plays: from a time, to an overall end, in a device file or a cloud file. */
public class RemotePlayBackFile {
    /** Where the playback starts. */
    public Calendar startTime;
    /** Where the whole playback ends. */
    public Calendar endTime;
    /** The device recording played, null for a cloud file. */
    public RemoteFileInfo deviceFile;
    /** The cloud recording played, null for a device file. */
    public CloudFile cloudFile;
    /** Index of the file in its list. */
    public int fileIndex;
}
