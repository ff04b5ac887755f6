package com.videogo.pre.biz.device;

import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;
import com.videogo.pre.http.bean.device.transmission.GetCallStatusResp;
import com.videogo.pre.http.bean.device.transmission.GetCallerInfoResp;
import com.videogo.pre.http.bean.device.transmission.QueryAlogrithmConfigResp;

import unnamed.ObservableTask;

/**
 * Intercom call control and settings, all keyed by device serial.
 */
public interface IVideoIntercomBiz {

    /**
     * eocdType is the first argument here, while every other method takes serial first.
     */
    ObservableTask<Void> unlock(int eocdType, String serial, int unlockType);

    ObservableTask<Void> answer(String serial);

    ObservableTask<Void> hangup(String serial);

    ObservableTask<Void> refuse(String serial);

    ObservableTask<GetCallerInfoResp> getCallerInfo(String serial);

    ObservableTask<GetBeelVoiceResp> getBeelVoice(String serial);

    ObservableTask<Void> setBeelVoice(String serial, int beelVoiceIndex, int enableFlag);

    ObservableTask<QueryAlogrithmConfigResp> getConfigAlgorithm(String serial);

    ObservableTask<Void> setConfigAlgorithm(String serial, int scene, String algorithm, String param);

    ObservableTask<GetCallStatusResp> getCallStatus(String serial);
}
