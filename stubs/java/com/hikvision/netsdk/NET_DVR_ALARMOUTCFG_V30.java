/* Stand-in for the device network SDK's alarm-output configuration struct (native SDK in the real app). */
package com.hikvision.netsdk;

/** Configuration of one alarm output port: its name, UTF-8 and zero-padded. */
public class NET_DVR_ALARMOUTCFG_V30 {
    public byte[] sAlarmOutName = new byte[32];
}
