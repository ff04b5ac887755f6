package com.videogo.pre.biz.user.impl;

import com.videogo.pre.biz.user.IRegisterBiz;
import com.videogo.pre.http.api.RegisterApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.GetVercodeResp;
import com.videogo.pre.http.bean.user.RegisterResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.MD5Util;

import rx.Observable;

import unnamed.CallStatusFilter;

/**
 * Registration through {@link RegisterApi}. Passwords are given here in plain text and sent as MD5.
 */
public class RegisterBiz implements IRegisterBiz {

    private static RegisterApi api() {
        return RetrofitFactory.getRetrofit().create(RegisterApi.class);
    }

    @Override
    public Observable<GetVercodeResp> getEmailVerCode(String email, String password, String areaName) {
        // No password yet (it is chosen after the code is checked) is sent as no field.
        return api().getEmailVerCode(email, password == null ? null : MD5Util.md5(password), areaName);
    }

    @Override
    public Observable<GetVercodeResp> getPhoneVerCodeForRegister(String phone, String areaName, String type) {
        return api().getPhoneVerCode(phone, areaName, type);
    }

    @Override
    public Observable<BaseResp> validatePhoneCode(String verCode, String areaName) {
        return api().checkVerCode(verCode, areaName);
    }

    /** Stores the area for the logged-in account; emits the area name. */
    @Override
    public Observable<String> saveArea(final String areaName) {
        return api().saveArea(areaName).map(new CallStatusFilter<BaseResp, String>() {
            @Override
            public String call(BaseResp resp) {
                return areaName;
            }
        });
    }

    @Override
    public Observable<RegisterResp> registerUser(String email, String password, int type, String phone,
            String phoneArea, String verCode, int phoneAreaCode, String token, String unitId, String deviceId,
            String domain, String areaName, int publicUserCode) {
        return api().register(email, MD5Util.md5(password), type, phone, phoneArea, verCode, phoneAreaCode, token,
                unitId, deviceId, domain, areaName, publicUserCode);
    }
}
