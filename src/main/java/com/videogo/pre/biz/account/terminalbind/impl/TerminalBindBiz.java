/*
 * Carries out each terminal-binding call by building a TerminalBindApi proxy, sending the request
 * and mapping the answer with a CallStatusFilter. Queries turn the response into model objects,
 * and a missing terminal list becomes an empty list. Calls that change state go through toVoid,
 * which drops the response body, so subscribers learn only success or error. No state is kept
 * between calls.
 */
package com.videogo.pre.biz.account.terminalbind.impl;

import com.videogo.pre.biz.account.terminalbind.ITerminalBindBiz;
import com.videogo.pre.http.api.TerminalBindApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.account.TerminalBindListResp;
import com.videogo.pre.http.bean.account.TerminalBindStatusResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;
import com.videogo.pre.model.account.terminalbind.TerminalBindStatusInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

import unnamed.CallStatusFilter;

/**
 * Terminal binding through {@link TerminalBindApi}. Calls that only change state emit null.
 */
public class TerminalBindBiz implements ITerminalBindBiz {

    /**
     * Builds a new proxy from RetrofitFactory's Retrofit on each call, so every method sends
     * through whatever Retrofit the factory returns at that moment.
     */
    private static TerminalBindApi api() {
        return RetrofitFactory.getRetrofit().create(TerminalBindApi.class);
    }

    /**
     * Generic over any BaseResp so it also fits the TerminalBindUserInfoResp answers of enable and
     * delete; the body, including any contact it carries, is discarded here.
     */
    private static <T extends BaseResp> CallStatusFilter<T, Void> toVoid() {
        return new CallStatusFilter<T, Void>() {
            @Override
            public Void call(T resp) {
                return null;
            }
        };
    }

    @Override
    public Observable<TerminalBindStatusInfo> queryTerminalBindStatus(String sign) {
        return api().queryTerminalBindStatus(sign)
                .map(new CallStatusFilter<TerminalBindStatusResp, TerminalBindStatusInfo>() {
                    @Override
                    public TerminalBindStatusInfo call(TerminalBindStatusResp resp) {
                        // Only the two flags are copied; any other fields of the response are not
                        // kept.
                        return new TerminalBindStatusInfo(resp.isBindTerminal, resp.isOpenTerminal);
                    }
                });
    }

    @Override
    public Observable<Void> enableOneTerminalBindStatus(String sign, int enable) {
        return api().enableOneTerminalBindStatus(sign, enable).map(TerminalBindBiz.toVoid());
    }

    @Override
    public Observable<List<TerminalBindDeviceInfo>> queryTerminalBindList() {
        // The empty map is still needed: it makes the request a form, which is where the common
        // parameters such as the session are added.
        return api().queryTerminalBindList(new HashMap<String, String>())
                .map(new CallStatusFilter<TerminalBindListResp, List<TerminalBindDeviceInfo>>() {
                    @Override
                    public List<TerminalBindDeviceInfo> call(TerminalBindListResp resp) {
                        // A null terminal list becomes a new empty list, so subscribers never
                        // receive null.
                        return resp.terminalList != null ? resp.terminalList : new ArrayList<TerminalBindDeviceInfo>();
                    }
                });
    }

    @Override
    public Observable<Void> deleteBindTerminals(String account, String password, String signs, String currentSign) {
        return api().deleteBindTerminals(account, password, signs, currentSign).map(TerminalBindBiz.toVoid());
    }

    @Override
    public Observable<Void> terminalBindValidateByPhoneOrEmail(String account, String password, int type) {
        return api().terminalBindValidateByPhoneOrEmail(account, password, type).map(TerminalBindBiz.toVoid());
    }

    @Override
    public Observable<Void> terminalBind(String validateCode, String sign, String name) {
        return api().terminalBind(validateCode, sign, name).map(TerminalBindBiz.toVoid());
    }
}
