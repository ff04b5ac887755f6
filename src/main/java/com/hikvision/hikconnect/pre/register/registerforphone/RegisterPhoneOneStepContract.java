package com.hikvision.hikconnect.pre.register.registerforphone;

import unnamed.ViewContract;

/**
 * Registering by phone, step one: a code is sent to the number.
 */
public interface RegisterPhoneOneStepContract {

    interface Presenter extends ViewContract.Presenter {
        /** Has a registration code sent to the phone (areaName: its region code). */
        void getVerCode(String phone, String areaName);
    }

    interface View extends ViewContract.View2 {
        /** The code was sent. */
        void onSuccess();

        void showError(int errorCode);
    }
}
