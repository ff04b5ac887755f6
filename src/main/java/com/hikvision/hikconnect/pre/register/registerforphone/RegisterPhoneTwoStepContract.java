package com.hikvision.hikconnect.pre.register.registerforphone;

import unnamed.ViewContract;

/**
 * Registering by phone, step two: the code sent is checked; it can be sent again.
 */
public interface RegisterPhoneTwoStepContract {

    interface Presenter extends ViewContract.Presenter {
        /** Has the code sent again. */
        void getVerCode(String phone, String areaName);

        void validateCode(String verCode, String areaName);
    }

    interface View extends ViewContract.View2 {
        /** The code was sent again. */
        void onSuccess();

        void showError(int errorCode);

        /** The code is right. */
        void onVerifySuccess();

        void showVerifyError(int errorCode);
    }
}
