/*
 * Contract between the terminal list screen and its presenter. It lists the callbacks used to show
 * the list or the empty state, report delete results and ask for unbind confirmation.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;

import java.util.List;

import unnamed.ViewContract;

public class TerminalListContract {

    public interface TerminalListView extends ViewContract.View2 {
        void onDeleteFailed();

        void onDeleteSucceeded();

        void onUnbindRequested(TerminalBindUserInfo terminalBindUserInfo);

        void showDeviceList(List<TerminalBindDeviceInfo> list);

        void showNoData();
    }

    public interface Presenter extends ViewContract.Presenter {
    }
}
