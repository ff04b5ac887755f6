/*
 * Pairs the view and presenter interfaces for the alarm host settings screen. The presenter loads
 * and sets the voice state by device serial. The view receives a state code, the loaded response,
 * or a failure.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;

import unnamed.ViewContract;

public class AlarmHostSettingActivityContract {
    public interface View2 extends ViewContract.View2 {
        // 显示状态
        void showState(int stateType);

        // 显示语音设置信息
        void showVoiceState(GetVoiceStateResp resp);

        //加载语音设置失败
        void showLoadFailure();
    }

    public interface Presenter extends ViewContract.Presenter{
        // 获取语音状态
        void loadVoiceState(String alarmHostSerial);
        // 设置语音状态
        void setVoiceState(String alarmHostSerial, int soundStatus);
    }
}
