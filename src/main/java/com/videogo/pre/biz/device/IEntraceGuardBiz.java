package com.videogo.pre.biz.device;

import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;
import com.videogo.pre.model.device.entracedoor.DoorAlarmInfo;

import java.util.Calendar;
import java.util.List;

import unnamed.ObservableTask;

/**
 * Door access calls keyed by device serial.
 */
public interface IEntraceGuardBiz {

    ObservableTask<Void> validatePwd(String serial,String pwd);

    ObservableTask<Void> setPassword(String serial,String oldPwd,String newPwd);

    ObservableTask<Void> setDoorTime(String serial, int doorTime);

    /**
     * The decimal digits of operate are read as a binary number, e.g. 10 is sent as 2.
     */
    ObservableTask<Integer> operateDoor(String serial,int operate,String pwd);

    /**
     * postion is used as the maximum record count, searched from January 1 of the current year.
     */
    ObservableTask<List<DoorAlarmDataInfo>> getAllDoorAlarmList(String serial, int postion);

    ObservableTask<DoorAlarmInfo> getDoorAlarmList(String serial, int searchResultPosition, int maxResults, Calendar startTime, Calendar endTime, int logMajor, int logMinor);

    ObservableTask<Integer> getDoorStatus(String serial);
}
