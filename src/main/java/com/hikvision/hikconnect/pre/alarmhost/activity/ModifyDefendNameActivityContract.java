/*
 * Declares the rename screen's view and presenter: one request with serial, zone index and name,
 * answered by success or failure, with waiting-dialog calls.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import unnamed.ViewContract;

/** Renaming a zone. */
public class ModifyDefendNameActivityContract {

    public interface View extends ViewContract.View2 {
        void showWaitingDialog();

        void dismissWaitingDialog();

        void onModifyNameSuccess();

        void onModifyNameFail();
    }

    public interface Presenter extends ViewContract.Presenter {
        void setDefendName(String deviceSerial, int zoneIndex, String name);
    }
}
