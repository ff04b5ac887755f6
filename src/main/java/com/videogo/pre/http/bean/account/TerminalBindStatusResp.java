package com.videogo.pre.http.bean.account;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Answer of the bind-status query: whether this terminal is bound (1) and whether the
 * one-terminal binding is switched on for the account (1).
 */
public class TerminalBindStatusResp extends BaseResp {
    public int isBindTerminal;
    public int isOpenTerminal;
}
