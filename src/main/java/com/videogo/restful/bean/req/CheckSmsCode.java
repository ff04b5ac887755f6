package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/** Check an SMS verification code of an account. */
public class CheckSmsCode extends BaseInfo {
    private String account;
    private String smsCode;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
