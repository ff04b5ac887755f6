package com.videogo.pre.model.account.terminalbind;

/**
 * Where a terminal-bind verification code can be sent: the contact type ("PHONE" or "EMAIL")
 * and the contact with its middle masked.
 */
public class TerminalBindUserInfo {
    private String type;
    private String fuzzyContact;

    public String getType() {
        return type;
    }

    public String getFuzzyContact() {
        return fuzzyContact;
    }
}
