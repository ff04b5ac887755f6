/*
 * Opens and signs in a guest account, keeping its state in AppSettings. openWeakUser stores
 * availability, token and state from the server's answer. weakValidate reads the stored token when
 * subscribed and calls openWeakUser first if none is stored. It then validates the token, sets the
 * returned session on CloudApiClient and marks the guest as enabled.
 */
package com.videogo.pre.biz.weakUser.impl;

import android.text.TextUtils;

import com.videogo.pre.biz.weakUser.IWeakUserBiz;
import com.videogo.pre.http.api.WeakApi;
import com.videogo.pre.http.bean.weakUser.OpenWeakUserResp;
import com.videogo.pre.http.bean.weakUser.WeakValidateResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Observable;
import rx.functions.Func0;
import unnamed.AppSettings;
import unnamed.CallStatusFilter;
import unnamed.CloudApiClient;

/**
 * Guest user calls through {@link WeakApi}. The guest token lives in AppSettings.weakUserToken.
 */
public class WeakUserBiz implements IWeakUserBiz {

    /** Reported when the server opened no guest account, so there is no token to sign in with. */
    private static final int ERROR_NO_WEAK_USER = 100000;

    @Override
    public Observable<Void> openWeakUser() {
        return RetrofitFactory.getRetrofit().create(WeakApi.class).openWeakUser()
                .map(new CallStatusFilter<OpenWeakUserResp, Void>() {
                    @Override
                    public Void call(OpenWeakUserResp resp) {
                        // Only the value 1 counts as available; any other value, such as 0, leads
                        // to state 1.
                        boolean available = resp.weakUserAvailable == 1;
                        AppSettings.weakUserAvailable.set(available);
                        // A token is stored, and the state set to 2, only when guests are
                        // available and the token is non-empty; otherwise the state becomes 1 and
                        // any token stored earlier is left in place.
                        if (available && !TextUtils.isEmpty(resp.weakUserToken)) {
                            AppSettings.weakUserToken.set(resp.weakUserToken);
                            AppSettings.weakUserState.set(2);
                        } else {
                            AppSettings.weakUserState.set(1);
                        }
                        return null;
                    }
                });
    }

    @Override
    public Observable<Void> weakValidate() {
        // Deferred so the stored token is read when the caller subscribes.
        return Observable.defer(new Func0<Observable<WeakValidateResp>>() {
            @Override
            public Observable<WeakValidateResp> call() {
                String token = AppSettings.weakUserToken.get();
                if (!TextUtils.isEmpty(token)) {
                    return validate(token);
                }
                return openWeakUser().flatMap(new CallStatusFilter<Void, Observable<WeakValidateResp>>() {
                    @Override
                    public Observable<WeakValidateResp> call(Void ignored) {
                        // The token is read again after openWeakUser, since that call is what may
                        // have stored one; if none was stored, the chain fails with
                        // ERROR_NO_WEAK_USER instead of validating an empty token.
                        String newToken = AppSettings.weakUserToken.get();
                        if (TextUtils.isEmpty(newToken)) {
                            return Observable.error(
                                    new VideoGoNetSDKException("weak user unavailable", ERROR_NO_WEAK_USER));
                        }
                        return validate(newToken);
                    }
                });
            }
        }).map(new CallStatusFilter<WeakValidateResp, Void>() {
            @Override
            public Void call(WeakValidateResp resp) {
                // Runs for both the stored-token path and the open-then-validate path; the session
                // id from the answer replaces the client's session, and weakUserEnabled is set
                // only after a successful validation.
                CloudApiClient.getInstance().setSessionId(resp.sessionId);
                AppSettings.weakUserEnabled.set(true);
                return null;
            }
        });
    }

    private static Observable<WeakValidateResp> validate(String token) {
        return RetrofitFactory.getRetrofit().create(WeakApi.class).weakValidate(token);
    }
}
