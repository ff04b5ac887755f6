/* Stand-in for the device network SDK's alarm-output status struct (native SDK in the real app). */
package com.hikvision.netsdk;

/** One entry per alarm output port: 1 = on, 0 = off. */
public class NET_DVR_ALARMOUTSTATUS_V30 {
    public byte[] Output = new byte[HCNetSDK.MAX_ALARM_OUTPUTS];
}
