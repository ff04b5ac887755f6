package com.hikvision.hikconnect.pre.register.registerforemail;

import unnamed.ViewContract;

/**
 * Registering by e-mail, step two: the code sent is checked.
 */
public interface RegisterEmailTwoStepContract {

    interface Presenter extends ViewContract.Presenter {
        void validateCode(String verCode, String areaName);
    }

    interface View extends ViewContract.View2 {
        /** The code is right. */
        void onSuccess();

        void showError(int errorCode);
    }
}
