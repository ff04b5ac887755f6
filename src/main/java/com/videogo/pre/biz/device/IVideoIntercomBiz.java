/*
 * Declares the intercom calls for one device serial as RxJava Observables. They cover call
 * handling (answer, hang up, refuse, call status, caller info), unlocking, bell voice settings and
 * algorithm configuration. Setters emit Void and getters emit response beans.
 */
package com.videogo.pre.biz.device;

import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;
import com.videogo.pre.http.bean.device.transmission.GetCallStatusResp;
import com.videogo.pre.http.bean.device.transmission.GetCallerInfoResp;
import com.videogo.pre.http.bean.device.transmission.QueryAlogrithmConfigResp;

import rx.Observable;

public interface IVideoIntercomBiz {

    /**
     * This is the only call here whose serial is not the first argument: eocdType comes before it.
     */
    Observable<Void> unlock(int eocdType, String serial, int unlockType);

    Observable<Void> answer(String serial);

    Observable<Void> hangup(String serial);

    Observable<Void> refuse(String serial);

    Observable<GetCallerInfoResp> getCallerInfo(String serial);

    Observable<GetBeelVoiceResp> getBeelVoice(String serial);

    Observable<Void> setBeelVoice(String serial, int beelVoiceIndex, int enableFlag);

    Observable<QueryAlogrithmConfigResp> getConfigAlgorithm(String serial);

    Observable<Void> setConfigAlgorithm(String serial, int scene, String algorithm, String param);

    Observable<GetCallStatusResp> getCallStatus(String serial);
}
