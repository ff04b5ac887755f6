/* Stand-in for the device network SDK's login answer (native SDK in the real app): a plain struct. */
package com.hikvision.netsdk;

/** What a login tells about the device. */
public class NET_DVR_DEVICEINFO_V30 {
    /** Serial number, zero-padded. */
    public byte[] sSerialNumber = new byte[48];
    public byte byChanNum;
    public byte byStartChan;
    public byte byAlarmOutPortNum;
}
