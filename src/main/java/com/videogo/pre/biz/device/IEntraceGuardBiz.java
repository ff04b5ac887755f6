/*
 * Declares the door access operations as RxJava Observables, each addressed by device serial. They
 * cover password check and change, door open time, door control, alarm log queries and door
 * status.
 */
package com.videogo.pre.biz.device;

import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;
import com.videogo.pre.model.device.entracedoor.DoorAlarmInfo;

import java.util.Calendar;
import java.util.List;

import rx.Observable;

public interface IEntraceGuardBiz {

    Observable<Void> validatePwd(String serial,String pwd);

    Observable<Void> setPassword(String serial,String oldPwd,String newPwd);

    Observable<Void> setDoorTime(String serial, int doorTime);

    /**
     * The implementation emits the door's magnetic status after a successful command, or null if
     * that status read fails.
     */
    Observable<Integer> operateDoor(String serial,int operate,String pwd);

    /**
     * In the implementation, postion becomes the maximum result count, and the search runs from
     * the first day of the current year up to now.
     */
    Observable<List<DoorAlarmDataInfo>> getAllDoorAlarmList(String serial, int postion);

    Observable<DoorAlarmInfo> getDoorAlarmList(String serial, int searchResultPosition, int maxResults, Calendar startTime, Calendar endTime, int logMajor, int logMinor);

    Observable<Integer> getDoorStatus(String serial);
}
