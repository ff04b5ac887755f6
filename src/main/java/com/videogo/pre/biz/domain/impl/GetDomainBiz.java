/*
 * Resolves the server domain for a given id, stores it in the account manager, then asks the
 * weak-user endpoint for its availability flag and records it in app settings. It also fetches one
 * page of shared devices and converts the reply into model objects. Both methods return
 * Observables built on RetrofitFactory APIs.
 */
package com.videogo.pre.biz.domain.impl;

import com.videogo.pre.biz.domain.IGetDomainBiz;
import com.videogo.pre.http.api.GetDomainApi;
import com.videogo.pre.http.api.WeakApi;
import com.videogo.pre.http.bean.domain.DomainResp;
import com.videogo.pre.http.bean.domain.GetShareDeviceResp;
import com.videogo.pre.http.bean.weakUser.OpenWeakUserResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.domain.ShareDeviceInfo;

import java.util.List;

import rx.Observable;

import unnamed.AppSettings;
import unnamed.AccountManager;
import unnamed.CallStatusFilter;

public class GetDomainBiz implements IGetDomainBiz {

    /**
     * The account manager singleton is captured when this object is built and receives the
     * resolved domain.
     */
    private AccountManager mLocalInfo = AccountManager.getInstance();
    /**
     * 获取域名
     * @param distigrationId
     */
    @Override
    public Observable<Void> getDomain(int distigrationId) {
        return RetrofitFactory.getRetrofit()
                .create(GetDomainApi.class).getServerDomain(distigrationId)
                .flatMap(new CallStatusFilter<DomainResp, Observable<OpenWeakUserResp>>() {
                    @Override
                    public Observable<OpenWeakUserResp> call(DomainResp baseResp) {
                        // The domain is stored before the weak-user request is created, so that
                        // request is only made after a domain lookup has produced a response.
                        mLocalInfo.setDomain(baseResp.domain);
                        return RetrofitFactory.getRetrofit().create(WeakApi.class).openWeakUser();
                    }
                })
                .map(new CallStatusFilter<OpenWeakUserResp, Void>() {
                    @Override
                    public Void call(OpenWeakUserResp weakUserResp) {
                        // Only a flag value of exactly 1 counts as available; any other value
                        // stores false.
                        AppSettings.weakUserAvailable.set(weakUserResp.weakUserAvailable == 1);
                        return null;
                    }
                });
    }

    @Override
    public Observable<List<ShareDeviceInfo>> getSharedDevice(int page, int pageSize) {
        return RetrofitFactory.getRetrofit()
                .create(GetDomainApi.class).getShareDevice(page,pageSize)
                .map(new CallStatusFilter<GetShareDeviceResp, List<ShareDeviceInfo>>() {
                    @Override
                    public List<ShareDeviceInfo> call(GetShareDeviceResp getShareDeviceResp) {
                        // The response bean does its own conversion to ShareDeviceInfo objects, so
                        // this step only hands the list through.
                        return getShareDeviceResp.convertShareDevice();
                    }
                }) ;
    }
}
