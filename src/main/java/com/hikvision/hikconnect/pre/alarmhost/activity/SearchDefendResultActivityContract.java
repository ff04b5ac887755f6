/*
 * Declares the add-zone screen's view and presenter. The presenter adds a detector serial to a
 * sub-system; failure reports an error code, while success carries nothing.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import unnamed.ViewContract;

/** Adding a zone for a detector found by its serial. */
public class SearchDefendResultActivityContract {

    public interface View extends ViewContract.View2 {
        void showWaitingDialog();

        void dismissWaitingDialog();

        void onRequestSuccess();

        void onRequestFail(int errorCode);
    }

    public interface Presenter extends ViewContract.Presenter {
        void addDefend(String deviceSerial, int subsysIdx, String detectorSerial);
    }
}
