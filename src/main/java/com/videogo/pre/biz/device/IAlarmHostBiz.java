/*
 * Declares the alarm host operations as RxJava Observables. Each one takes the smsServer string.
 * Most zone settings are also addressed by an int defendIndex, and subsystem settings by a
 * subsystem index or id.
 */
package com.videogo.pre.biz.device;

import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaDetailResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaTypeListResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDetectorTypeListResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoicePyromotResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;

import java.util.List;

import rx.Observable;

/**
 * Alarm host calls addressed by smsServer. Each returns an Observable, and the setters emit
 * Void on success.
 */
public interface IAlarmHostBiz {

    /**
     * Takes a subsystem index but emits a List of SubSystemInfo rather than a single entry.
     */
    Observable<List<SubSystemInfo>> getSubSystem(String smsServer, int subsysIdx);

    Observable<Void> setSubSystemStatus(String smsServer, int subSystemId, int enable);

    Observable<GetDefendAreaTypeListResp> getDefendTypeList(String smsServer);

    Observable<Void> setDefendType(String smsServer, int defendIndex, int defendType);

    Observable<Void> setVoicePromot(String smsServer, int voiceProt);

    Observable<GetVoicePyromotResp> getVoicePromot(String smsServer);

    Observable<Void> setVoiceState(String smsServer, int voiceState);

    Observable<GetVoiceStateResp> getVoiceState(String smsServer);

    Observable<GetDefendAreaDetailResp> getDefendAreaDetail(String smsServer, int defendIndex);

    /**
     * Unlike the other zone calls, this one takes a detector serial instead of a defendIndex, and
     * it emits an Integer rather than Void.
     */
    Observable<Integer> addDefend(String smsServer, int subsysIdx, String detectorSerial);

    /**
     * @param ipcDevSn ipc序列号
     * @param detectorChannelNo 防区关联的通道号
     */
    Observable<Void> addDefendIpc(String smsServer, String ipcDevSn, int defendIndex, int detectorChannelNo);

    /**
     * The argument order differs from every other method here: defendIndex comes before smsServer.
     * The two types differ, so a swapped call fails to compile rather than sending wrong values.
     */
    Observable<Void> deleteDefendArea(int defendIndex, String smsServer);

    Observable<Void> setDefendName(String smsServer, int defendIndex, String defendName);

    Observable<Void> setInDelayTime(String smsServer, int defendIndex, int inDelayTime);

    Observable<Void> setOutDelayTime(String smsServer, int defendIndex, int outDelayTime);

    Observable<Void> setByPassState(String smsServer, int defendIndex, int bypassState);

    Observable<Void> subSystemDelAlarm(String smsServer, int subSystemId);

    /**
     * Sets the entry and exit delays together for one subsystem. By contrast, setInDelayTime and
     * setOutDelayTime each take a single value for one defendIndex.
     */
    Observable<Void> setSystemDelay(String smsServer, int subsysIdx, int enterDelay, int exitDelay);

    /**
     * The zone type is passed by its name.
     */
    Observable<Void> setDefendAreaType(String smsServer, String zoneType, int defendIndex);

    Observable<GetDetectorTypeListResp> getDetectorTypeList(String smsServer);

    /**
     * The detector type is also passed by its name, as in setDefendAreaType.
     */
    Observable<Void> setDetectorType(String smsServer, String detectorType, int defendIndex);
}
