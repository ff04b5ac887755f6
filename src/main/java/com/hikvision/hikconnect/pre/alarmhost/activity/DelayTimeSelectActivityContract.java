package com.hikvision.hikconnect.pre.alarmhost.activity;

import unnamed.ViewContract;

/** Setting a zone's entry or exit delay. */
public class DelayTimeSelectActivityContract {

    public interface View extends ViewContract.View2 {
        void showWaitingDialog();

        void dismissWaitingDialog();

        void onSetDelayTimeSuccess(int delayTime);

        void onSetDelayTimeFail();
    }

    public interface Presenter extends ViewContract.Presenter {
        /** delayType 0 entry delay, else exit delay. */
        void setDelayTime(String deviceSerial, int zoneIndex, int delayTime, int delayType);
    }
}
