package com.videogo.pre.http.bean.device.transmission.alarmhost;

import com.videogo.pre.http.bean.device.BaseAlarmHostResp;

/** Voice prompt of the host: whether it has one (soundEnable) and whether it is on (soundStatus). */
public class GetVoiceStateResp extends BaseAlarmHostResp {
    public int soundEnable;
    public int soundStatus;

    public int getSoundEnable() {
        return soundEnable;
    }

    public int getSoundStatus() {
        return soundStatus;
    }

    public void setSoundStatus(int soundStatus) {
        this.soundStatus = soundStatus;
    }
}
