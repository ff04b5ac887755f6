/*
 * Adds the account's signed-in terminals to the common result code and description.
 */
package com.videogo.pre.http.bean.account;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;

import java.util.List;

/**
 * Answer of the terminal list query.
 */
public class TerminalBindListResp extends BaseResp {
    /**
     * Entries with signType "Bind" are the bound terminals.
     */
    public List<TerminalBindDeviceInfo> terminalList;
}
