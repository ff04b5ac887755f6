package com.videogo.pre.biz.user.impl;

import android.text.TextUtils;

import com.videogo.pre.biz.user.ILoginBiz;
import com.videogo.pre.http.api.RegisterApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.user.LoginInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.MD5Util;

import rx.Observable;
import rx.Subscriber;
import unnamed.AccountLoginService;
import unnamed.AccountManager;
import unnamed.CloudApiClient;

/**
 * Login through the app's account login (the form API that opens the cloud session), and binding
 * a phone through {@link RegisterApi}.
 */
public class LoginBiz implements ILoginBiz {

    /**
     * Logs in as the login screen does: the area (phone region code, empty for a user name or
     * e-mail) is stored as the name prefix and put before the name. Runs on the subscribing thread.
     */
    @Override
    public Observable<LoginInfo> login(final String username, final String password, final String areaName,
            boolean remenberPassword) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<LoginInfo>() {
            @Override
            public void call(Subscriber<? super LoginInfo> subscriber) {
                try {
                    AccountManager.getInstance().setAreaCode(areaName);
                    String session = AccountLoginService.getInstance().login(areaName + username, password, null);
                    if (TextUtils.isEmpty(session)) {
                        // as the login screen does for a login that answered no session
                        throw new VideoGoNetSDKException("no session", 100000);
                    }
                    subscriber.onNext(new LoginInfo(CloudApiClient.getInstance().loginData.getUserInfo()));
                    subscriber.onCompleted();
                } catch (VideoGoNetSDKException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /** Saves a successful login (result: the user's index code) for the next start. */
    @Override
    public void saveData(String result, String usename, String password, String areaName) {
        AccountManager accountManager = AccountManager.getInstance();
        accountManager.setAreaCode(areaName);
        accountManager.saveLoginInfo(result, usename, password);
    }

    @Override
    public Observable<BaseResp> bind(String username, String password, String phone, String ver_code,
            String areaName) {
        return RetrofitFactory.getRetrofit().create(RegisterApi.class)
                .bindPhone(username, MD5Util.md5(password), phone, ver_code, areaName);
    }
}
