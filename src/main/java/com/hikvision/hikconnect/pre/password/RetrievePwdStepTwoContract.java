package com.hikvision.hikconnect.pre.password;

import unnamed.ViewContract;

/**
 * Retrieving a password, step two: the code sent is checked.
 */
public interface RetrievePwdStepTwoContract {

    interface Presenter extends ViewContract.Presenter {
        void validateCode(String verCode, String areaName);
    }

    interface View extends ViewContract.View2 {
        /** The code is right. */
        void onSuccess();

        void showError(int errorCode);
    }
}
