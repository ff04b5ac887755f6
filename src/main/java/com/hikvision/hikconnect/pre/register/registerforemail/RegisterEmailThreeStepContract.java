package com.hikvision.hikconnect.pre.register.registerforemail;

import unnamed.ViewContract;

/**
 * Registering by e-mail, step three: the password; the account is made.
 */
public interface RegisterEmailThreeStepContract {

    interface Presenter extends ViewContract.Presenter {
        void register(String email, String areaName, String verCode, String password);
    }

    interface View extends ViewContract.View2 {
        /** The account was made. */
        void onSuccess();

        void showError(int errorCode);
    }
}
