package com.videogo.pre.biz.account.terminalbind;

import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;
import com.videogo.pre.model.account.terminalbind.TerminalBindStatusInfo;

import java.util.List;

import unnamed.ObservableTask;

/**
 * Terminal binding of the account.
 */
public interface ITerminalBindBiz {

    /** Bind state of the terminal with this sign and whether binding is switched on. */
    ObservableTask<TerminalBindStatusInfo> queryTerminalBindStatus(String sign);

    /** Switches the one-terminal binding on (1) or off (0). */
    ObservableTask<Void> enableOneTerminalBindStatus(String sign, int enable);

    /** The terminals that signed in to the account. */
    ObservableTask<List<TerminalBindDeviceInfo>> queryTerminalBindList();

    /**
     * Deletes the terminals in signs (comma separated). account and password are for a caller
     * without a session, empty otherwise.
     */
    ObservableTask<Void> deleteBindTerminals(String account, String password, String signs, String currentSign);

    /** Sends a verification code; password is the MD5 digest; type 0 to bind, 1 to unbind. */
    ObservableTask<Void> terminalBindValidateByPhoneOrEmail(String account, String password, int type);

    /** Binds this terminal (sign = hardware code, name = terminal name) with the code received. */
    ObservableTask<Void> terminalBind(String validateCode, String sign, String name);
}
