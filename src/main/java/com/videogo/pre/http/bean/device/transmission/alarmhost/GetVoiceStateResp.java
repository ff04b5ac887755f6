package com.videogo.pre.http.bean.device.transmission.alarmhost;

/** The alarm host's voice prompt state: soundEnable (supported), soundStatus (1 on). */
public class GetVoiceStateResp {
    public int errCode;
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
