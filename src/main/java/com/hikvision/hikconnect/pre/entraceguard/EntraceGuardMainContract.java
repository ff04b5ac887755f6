package com.hikvision.hikconnect.pre.entraceguard;

import java.util.List;

import unnamed.ViewContract;

/** The door station's main screen: the year's newest alarms and the door status. */
public class EntraceGuardMainContract {

    public interface View {
        void showLoading();

        void showLoadFail();

        /** No alarm this year. */
        void showEmpty();

        void showAlarmList(List alarms);

        /** The door status in the device info was read again. */
        void onDoorStatusLoaded();
    }

    public interface Presenter extends ViewContract.Presenter {
        void loadAlarmList();

        void loadDoorStatus();
    }
}
