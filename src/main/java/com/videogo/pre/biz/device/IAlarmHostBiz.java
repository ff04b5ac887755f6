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

    ObservableTask<List<SubSystemInfo>> getSubSystem(String smsServer, int subsysIdx);

    ObservableTask<Void> setSubSystemStatus(String smsServer, int subSystemId, int enable);

    ObservableTask<GetDefendAreaTypeListResp> getDefendTypeList(String smsServer);

    ObservableTask<Void> setDefendType(String smsServer, int defendIndex, int defendType);

    ObservableTask<Void> setVoicePromot(String smsServer, int voiceProt);

    ObservableTask<GetVoicePyromotResp> getVoicePromot(String smsServer);

    ObservableTask<Void> setVoiceState(String smsServer, int voiceState);

    ObservableTask<GetVoiceStateResp> getVoiceState(String smsServer);

    ObservableTask<GetDefendAreaDetailResp> getDefendAreaDetail(String smsServer, int defendIndex);

    ObservableTask<Integer> addDefend(String smsServer, int subsysIdx, String detectorSerial);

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

    ObservableTask<Void> setDefendName(String smsServer, int defendIndex, String defendName);

    ObservableTask<Void> setInDelayTime(String smsServer, int defendIndex, int inDelayTime);

    ObservableTask<Void> setOutDelayTime(String smsServer, int defendIndex, int outDelayTime);

    ObservableTask<Void> setByPassState(String smsServer, int defendIndex, int bypassState);

    ObservableTask<Void> subSystemDelAlarm(String smsServer, int subSystemId);

    ObservableTask<Void> setSystemDelay(String smsServer, int subsysIdx, int enterDelay, int exitDelay);

    /**
     * The zone type is passed by its name.
     */
    ObservableTask<Void> setDefendAreaType(String smsServer, String zoneType, int defendIndex);

    ObservableTask<GetDetectorTypeListResp> getDetectorTypeList(String smsServer);

    /**
     * The detector type is also passed by its name, as in setDefendAreaType.
     */
    ObservableTask<Void> setDetectorType(String smsServer, String detectorType, int defendIndex);
}
