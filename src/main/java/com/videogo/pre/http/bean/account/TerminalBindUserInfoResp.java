package com.videogo.pre.http.bean.account;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;

/**
 * Answer of the terminal-bind changes. When the server asks for a verification first (code
 * 106004 after mapping) it names the contact the code can go to.
 */
public class TerminalBindUserInfoResp extends BaseResp {
    public TerminalBindUserInfo contact;
}
