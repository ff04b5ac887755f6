package com.hikvision.hikconnect.pre.entraceguard;

import unnamed.ViewContract;

/** The door password screen: check the current password, show it, set a new one, turn it off. */
public class EntracePwdOperateContract {

    public interface View {
        void onVerifySuccess();

        void showPassword(String password);

        void showVerifyError(int errorCode);

        void onPwdEnableSuccess();

        void onPwdEnableFail();

        void hideLoading();
    }

    public interface Presenter extends ViewContract.Presenter {
        void verifyPassword(String password);

        /** Sets a new door password (the checked one is the old); empty turns it off. */
        void setPassword(String newPassword);
    }
}
