package com.hikvision.hikconnect.pre.password;

import unnamed.ViewContract;

/**
 * Retrieving a password, step one: a code is sent to the account's phone or e-mail.
 */
public interface RetrievePwdStepOneContract {

    interface Presenter extends ViewContract.Presenter {
        /** sendId: the user name or e-mail, or the phone with its region code; type 1 phone, 2 name. */
        void getVerCode(String sendId, String areaName, String type);
    }

    interface View extends ViewContract.View2 {
        /** The code was sent. */
        void onSuccess();

        void showError(int errorCode);
    }
}
