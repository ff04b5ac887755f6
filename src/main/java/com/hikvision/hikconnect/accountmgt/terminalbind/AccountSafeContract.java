/*
 * Declares the presenter and view roles for the terminal-bind screen; AccountSafeActivity
 * implements AccountSafeView.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import com.videogo.pre.model.account.terminalbind.TerminalBindStatusInfo;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;

import unnamed.ViewContract;

public class AccountSafeContract {
    public interface Presenter extends ViewContract.Presenter {

    }

    /**
     * toggleTerminalBind flips the view's held state locally, while showBindStatus replaces it
     * with a status the presenter supplies.
     */
    public interface AccountSafeView extends ViewContract.View2 {
        void showBindStatus(TerminalBindStatusInfo bindStatusInfo);

        void showOperationFailed();

        void showStatusFailed();

        void showValidateDialog(TerminalBindUserInfo userInfo);

        void toggleTerminalBind();
    }
}
