/*
 * Wraps the three forgotten-password requests of PasswordApi and passes arguments through
 * unchanged, except the new password, which is hashed to MD5 before sending. Callers send the
 * code, check it, then reset with the token.
 */
package com.videogo.pre.biz.user.impl;

import com.videogo.pre.biz.user.IPasswordBiz;
import com.videogo.pre.http.api.PasswordApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.GetVercodeForResetResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.MD5Util;

import rx.Observable;

/**
 * Forgotten-password calls through {@link PasswordApi}. The new password is given here in plain
 * text and sent as MD5.
 */
public class PasswordBiz implements IPasswordBiz {

    private static PasswordApi api() {
        return RetrofitFactory.getRetrofit().create(PasswordApi.class);
    }

    @Override
    public Observable<BaseResp> validatePhoneCode(String verCode, String areaName) {
        return api().checkVerCode(verCode, areaName);
    }

    @Override
    public Observable<GetVercodeForResetResp> getVerCodeForReset(String sendId, String areaName, String type) {
        return api().getVerCodeForReset(sendId, areaName, type);
    }

    @Override
    public Observable<BaseResp> resetPassword(String sendId, String newPwd, String type, String token) {
        // newPwd must be plain text here; an already hashed value would be hashed a second time
        // and sent that way.
        return api().resetPassword(sendId, MD5Util.md5(newPwd), type, token);
    }
}
