package com.videogo.restful.bean.resp;

/**
 * A recording stored in the cloud. Times are "yyyy-MM-dd HH:mm:ss" text, downLoadPath is the
 * "host:port" of the storage server, crypt != 0 means encrypted with the key whose checksum is
 * keyChecksum.
 */
public class CloudFile {
    private String fileId;
    private String serial;
    private int channelNo;
    private String startTime;
    private String stopTime;
    private String downLoadPath;
    private int crypt;
    private String keyChecksum;

    /** Takes over every field of the other file. */
    public void copy(CloudFile other) {
        fileId = other.fileId;
        serial = other.serial;
        channelNo = other.channelNo;
        startTime = other.startTime;
        stopTime = other.stopTime;
        downLoadPath = other.downLoadPath;
        crypt = other.crypt;
        keyChecksum = other.keyChecksum;
    }

    public String getFileId() {
        return fileId;
    }

    public String getSerial() {
        return serial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public String getDownLoadPath() {
        return downLoadPath;
    }

    public int getCrypt() {
        return crypt;
    }

    public String getKeyChecksum() {
        return keyChecksum;
    }
}
