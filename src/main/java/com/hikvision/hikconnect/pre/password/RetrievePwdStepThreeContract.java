package com.hikvision.hikconnect.pre.password;

import unnamed.ViewContract;

/**
 * Retrieving a password, step three: the new password, set with the code as token.
 */
public interface RetrievePwdStepThreeContract {

    interface Presenter extends ViewContract.Presenter {
        void resetPassword(String sendId, String newPwd, String type, String token);
    }

    interface View extends ViewContract.View2 {
        /** The password was set. */
        void onSuccess();

        void showError(int errorCode);
    }
}
