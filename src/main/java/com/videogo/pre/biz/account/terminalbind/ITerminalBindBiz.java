package com.videogo.pre.biz.account.terminalbind;

import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;
import com.videogo.pre.model.account.terminalbind.TerminalBindStatusInfo;

import java.util.List;

import rx.Observable;

/**
 * Terminal binding of the account.
 */
public interface ITerminalBindBiz {

    /** Bind state of the terminal with this sign and whether binding is switched on. */
    Observable<TerminalBindStatusInfo> queryTerminalBindStatus(String sign);

    /** Switches the one-terminal binding on (1) or off (0). */
    Observable<Void> enableOneTerminalBindStatus(String sign, int enable);

    /** The terminals that signed in to the account. */
    Observable<List<TerminalBindDeviceInfo>> queryTerminalBindList();

    /**
     * Deletes the terminals in signs (comma separated). account and password are for a caller
     * without a session, empty otherwise.
     */
    Observable<Void> deleteBindTerminals(String account, String password, String signs, String currentSign);

    /** Sends a verification code; password is the MD5 digest; type 0 to bind, 1 to unbind. */
    Observable<Void> terminalBindValidateByPhoneOrEmail(String account, String password, int type);

    /** Binds this terminal (sign = hardware code, name = terminal name) with the code received. */
    Observable<Void> terminalBind(String validateCode, String sign, String name);
}
