package com.videogo.universalimageloader.core.download;

/**
 * What the image downloader needs to decrypt a device's encrypted picture: the device serial and
 * the key.
 */
public class DecryptFileInfo {

    public final String deviceSerial;
    public final String decryptKey;

    public DecryptFileInfo(String deviceSerial, String decryptKey) {
        this.deviceSerial = deviceSerial;
        this.decryptKey = decryptKey;
    }
}
