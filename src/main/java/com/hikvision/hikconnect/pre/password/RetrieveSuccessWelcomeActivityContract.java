package com.hikvision.hikconnect.pre.password;

import unnamed.ViewContract;

/**
 * The screen after a password was retrieved: it logs in with the new password.
 */
public interface RetrieveSuccessWelcomeActivityContract {

    interface Presenter extends ViewContract.Presenter {
        /** Logs in (areaName: the phone region code, empty for a user name) and saves the account. */
        void login(String userName, String password, String areaName);
    }

    interface View extends ViewContract.View2 {
        /** Logged in; the account is saved. */
        void onLoginSuccess();

        /** Done without an account to save (RetrieveSuccessWelcomePresenter.ResultSubscriber): goes on as onLoginSuccess. */
        void onSuccess();

        /** The request failed with this server error code. */
        void showError(int errorCode);
    }
}
