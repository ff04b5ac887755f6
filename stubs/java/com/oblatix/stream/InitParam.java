/* Stand-in for the stream SDK's stream description (native SDK in the real app): a plain parameter bean. */
package com.oblatix.stream;

/** What a player or voice talk should open: device, channel, stream, source and keys. */
public class InitParam {
    /** Stream source: 2 = device recordings, 3 = cloud storage, other = live. */
    public int iStreamSource;
    /** 1 = main stream, 2 = sub stream. */
    public int iStreamType;
    public int iStreamInhibit;
    /** Open timeout in milliseconds. */
    public int iStreamTimeOut;
    public int iChannelNumber;
    public int iChannelCount;
    public int iClnType;
    public int iPlaybackSpeed;
    public String szDevSerial;
    public String szClientSession;
    public String szHardwareCode;
    public String szCloudServerIP;
    public int iCloudServerPort;
    public String szPermanetkey;
    /** User id from a device-SDK login when the stream comes over the LAN; -1 when it does not. */
    public int iNetSDKUserId = -1;
    public int iNetSDKChannelNumber;
}
