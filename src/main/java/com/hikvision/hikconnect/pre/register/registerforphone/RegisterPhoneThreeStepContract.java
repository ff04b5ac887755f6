package com.hikvision.hikconnect.pre.register.registerforphone;

import unnamed.ViewContract;

/**
 * Registering by phone, step three: the password; the account is made.
 */
public interface RegisterPhoneThreeStepContract {

    interface Presenter extends ViewContract.Presenter {
        void register(String phone, String areaName, String verCode, String password);
    }

    interface View extends ViewContract.View2 {
        /** The account was made. */
        void onSuccess();

        void showError(int errorCode);
    }
}
