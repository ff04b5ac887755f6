package com.videogo.pre.biz.device;

import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaDetailResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaTypeListResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDetectorTypeListResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoicePyromotResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;

import java.util.List;

import unnamed.ObservableTask;

/**
 * Alarm host calls addressed by smsServer. Each returns an ObservableTask, and the setters emit
 * Void on success.
 */
public interface IAlarmHostBiz {

    ObservableTask<List<SubSystemInfo>> getSubSystem(String smsServer, int year);

    ObservableTask<Void> setSubSystemStatus(String smsServer, int subSystemId, int enable);

    ObservableTask<GetDefendAreaTypeListResp> getDefendTypeList(String smsServer);

    ObservableTask<Void> setDefendType(String smsServer, int defendIndex, int defendType);

    ObservableTask<Void> setVoicePromot(String smsServer, int voiceProt);

    ObservableTask<GetVoicePyromotResp> getVoicePromot(String smsServer);

    ObservableTask<Void> setVoiceState(String smsServer, int voiceState);

    ObservableTask<GetVoiceStateResp> getVoiceState(String smsServer);

    ObservableTask<GetDefendAreaDetailResp> getDefendAreaDetail(String smsServer, int defendIndex);

    ObservableTask<Integer> addDefend(String smsServer, int defendType, String defendName);

    /**
     * @param ipcDevSn ipc序列号
     * @param detectorChannelNo 防区关联的通道号
     */
    ObservableTask<Void> addDefendIpc(String smsServer, String ipcDevSn, int defendIndex, int detectorChannelNo);

    /**
     * The argument order differs here: defendIndex comes first and smsServer second, unlike every
     * other method in this interface.
     */
    ObservableTask<Void> deleteDefendArea(int defendIndex, String smsServer);

    ObservableTask<Void> setDefendName(String smsServer, int defendType, String defendName);

    ObservableTask<Void> setInDelayTime(String smsServer, int defendType, int inDelayTime);

    ObservableTask<Void> setOutDelayTime(String smsServer, int defendType, int outDelayTime);

    ObservableTask<Void> setByPassState(String smsServer, int defendIndex, int bypassState);

    ObservableTask<Void> subSystemDelAlarm(String smsServer, int subSystemId);

    ObservableTask<Void> setSystemDelay(String smsServer, int inDelay, int outDelay, int delay);

    /**
     * The area number is passed as a String here, while the other defend methods take an int
     * index.
     */
    ObservableTask<Void> setDefendAreaType(String smsServer, String defendAreaNum, int defendAreaType);

    ObservableTask<GetDetectorTypeListResp> getDetectorTypeList(String smsServer);

    /**
     * The detector number is also passed as a String, as in setDefendAreaType.
     */
    ObservableTask<Void> setDetectorType(String smsServer, String detectorIndexNum, int detectorType);
}
