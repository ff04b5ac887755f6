package com.hikvision.hikconnect.pre.register.registerforemail;

import unnamed.ViewContract;

/**
 * Registering by e-mail, step one: a code is sent to the address.
 */
public interface RegisterEmailOneStepContract {

    interface Presenter extends ViewContract.Presenter {
        /** Has a registration code sent to the e-mail address. */
        void getVerCode(String email, String areaName);
    }

    interface View extends ViewContract.View2 {
        /** The code was sent. */
        void onSuccess();

        void showError(int errorCode);
    }
}
