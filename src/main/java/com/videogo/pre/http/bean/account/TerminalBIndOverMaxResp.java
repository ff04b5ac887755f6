package com.videogo.pre.http.bean.account;

import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;

import java.util.List;

/**
 * Answer when the account has reached its number of bound terminals: the contact for the
 * verification code and the terminals that are bound now.
 */
public class TerminalBIndOverMaxResp extends TerminalBindUserInfoResp {
    public TerminalObject terminalObject;

    /** The bound terminals. */
    public static class TerminalObject {
        private List<TerminalBindDeviceInfo> terminalList;

        public List<TerminalBindDeviceInfo> getTerminalList() {
            return terminalList;
        }
    }
}
