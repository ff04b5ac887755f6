/*
 * Implements the door access calls by serialising a request bean to JSON and sending it with the
 * device serial through DeviceApi.transmit. The reply's data string is decoded into a matching
 * response bean, and a flatMap then turns the bean's error code into either one item or an error.
 * operateDoor chains into getDoorStatus after a successful command. getDoorStatus writes the read
 * magnetic status into the cached DeviceInfoEx and posts a MyDeviceDoneEvent on the default
 * EventBus. getAllDoorAlarmList is a fixed-range wrapper over getDoorAlarmList.
 */
package com.videogo.pre.biz.device.impl;

import android.annotation.SuppressLint;

import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.MyDeviceDoneEvent;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.device.IEntraceGuardBiz;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.transmission.entraceguard.DoorControlReq;
import com.videogo.pre.http.bean.device.transmission.entraceguard.DoorControlResp;
import com.videogo.pre.http.bean.device.transmission.entraceguard.DoorTimeOperateReq;
import com.videogo.pre.http.bean.device.transmission.entraceguard.DoorTimeOperateResp;
import com.videogo.pre.http.bean.device.transmission.entraceguard.GetDoorAlarmListReq;
import com.videogo.pre.http.bean.device.transmission.entraceguard.GetDoorAlarmListResp;
import com.videogo.pre.http.bean.device.transmission.entraceguard.GetDoorStatusReq;
import com.videogo.pre.http.bean.device.transmission.entraceguard.GetDoorStatusResp;
import com.videogo.pre.http.bean.device.transmission.entraceguard.PasswordOperateReq;
import com.videogo.pre.http.bean.device.transmission.entraceguard.PasswordOperateResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;
import com.videogo.pre.model.device.entracedoor.DoorAlarmInfo;
import com.videogo.pre.model.device.entracedoor.SearchCondition;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.JsonUtils;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import unnamed.AccountManager;
import unnamed.CallStatusFilter;
import unnamed.DeviceInfoManager;

public class EntraceGuardBiz implements IEntraceGuardBiz {

    @Override
    public Observable<Void> validatePwd(final String serial, String pwd) {
        // Every method builds its own DeviceApi proxy. All requests in this class go through the
        // same transmit call and differ only in the JSON body.
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);
        PasswordOperateReq req = new PasswordOperateReq();
        req.veriCode = pwd;
        // operate 2, with only veriCode filled, is what separates this request from setPassword.
        // setPassword sends the same PasswordOperateReq with operate 1 and a new password.
        req.operate = 2;

        // The chain runs in three steps: transmit the JSON, decode transmissionResp.data into
        // PasswordOperateResp, then check errCode inside the flatMap.
        return deviceApi.transmit(serial, JsonUtils.toJson(req))
            .map(new CallStatusFilter<TransmissionResp, PasswordOperateResp>() {
                @Override
                public PasswordOperateResp call(TransmissionResp transmissionResp) {
                    return JsonUtils.fromJson(transmissionResp.data, PasswordOperateResp.class);
                }
            }).flatMap(new CallStatusFilter<PasswordOperateResp, Observable<Void>>() {
                @Override
                public Observable<Void> call(final PasswordOperateResp passwordOperateResp) {
                    return Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
                        @Override
                        public void call(Subscriber<? super Void> subscriber) {
                            // errCode 1 means success and emits one null item. Any other value,
                            // for example 3, fails with an AlarmHostException built from that 3.
                            if (passwordOperateResp.errCode == 1) {
                                subscriber.onNext(null);
                            } else {
                                subscriber.onError(new AlarmHostException(passwordOperateResp.errCode));
                            }
                            subscriber.onCompleted();
                        }
                    });
                }
            });
    }

    @Override
    public Observable<Void> setPassword(String serial, String oldPwd, String newPwd) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);
        PasswordOperateReq req = new PasswordOperateReq();
        req.password = newPwd;
        // veriCode carries the old password, and password carries the new one.
        req.veriCode = oldPwd;
        req.operate = 1;

        return deviceApi.transmit(serial, JsonUtils.toJson(req))
                .map(new CallStatusFilter<TransmissionResp, PasswordOperateResp>() {
                    @Override
                    public PasswordOperateResp call(TransmissionResp transmissionResp) {
                        return JsonUtils.fromJson(transmissionResp.data, PasswordOperateResp.class);
                    }
                }).flatMap(new CallStatusFilter<PasswordOperateResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final PasswordOperateResp passwordOperateResp) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                // This uses the same success rule as validatePwd: only errCode 1
                                // emits. Other codes become an AlarmHostException.
                                if (passwordOperateResp.errCode == 1) {
                                    subscriber.onNext(null);
                                } else {
                                    subscriber.onError(new AlarmHostException(passwordOperateResp.errCode));
                                }
                                subscriber.onCompleted();
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<Void> setDoorTime(String serial, int doorTime) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);
        DoorTimeOperateReq req = new DoorTimeOperateReq();
        // doorTime is copied into doorOpenTime without a range check, and operate is fixed at 1.
        req.doorOpenTime = doorTime;
        req.operate = 1;

        return deviceApi.transmit(serial, JsonUtils.toJson(req))
                .map(new CallStatusFilter<TransmissionResp, DoorTimeOperateResp>() {
                    @Override
                    public DoorTimeOperateResp call(TransmissionResp transmissionResp) {
                        return JsonUtils.fromJson(transmissionResp.data, DoorTimeOperateResp.class);
                    }
                }).flatMap(new CallStatusFilter<DoorTimeOperateResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final DoorTimeOperateResp doorTimeOperateResp) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                // As with the password replies, errCode 1 is the only success
                                // value.
                                if (doorTimeOperateResp.errCode == 1) {
                                    subscriber.onNext(null);
                                } else {
                                    subscriber.onError(new AlarmHostException(doorTimeOperateResp.errCode));
                                }
                                subscriber.onCompleted();
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<Integer> operateDoor(final String serial, int operate, String pwd) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);
        DoorControlReq req = new DoorControlReq();
        // The decimal digits of operate are read as a binary number: 10 is sent as 2, and 11 as 3.
        // A digit other than 0 or 1, for example operate 2, makes parseInt throw
        // NumberFormatException here, before any Observable is returned.
        req.operate = Integer.parseInt(String.valueOf(operate), 2);
        req.password = pwd;

        return deviceApi.transmit(serial, JsonUtils.toJson(req))
                .map(new CallStatusFilter<TransmissionResp, DoorControlResp>() {
                    @Override
                    public DoorControlResp call(TransmissionResp transmissionResp) {
                        return JsonUtils.fromJson(transmissionResp.data, DoorControlResp.class);
                    }
                }).flatMap(new CallStatusFilter<DoorControlResp, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(final DoorControlResp doorControlResp) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<Integer>() {
                            @Override
                            public void call(final Subscriber<? super Integer> subscriber) {
                                // On success, the emitted Integer does not come from
                                // DoorControlResp. After a one-second pause, getDoorStatus is
                                // subscribed and its magnetic status is forwarded to the outer
                                // subscriber.
                                if (doorControlResp.errCode == 1) {
                                    try {
                                        // The sleep blocks whichever thread the chain is running
                                        // on at this point.
                                        Thread.sleep(1000L);
                                    } catch (InterruptedException e) {
                                        // An interrupt only prints the stack trace, and the status
                                        // read then goes ahead without the full pause.
                                        e.printStackTrace();
                                    }
                                    // Besides emitting the status, getDoorStatus also updates the
                                    // cached DeviceInfoEx and posts MyDeviceDoneEvent.
                                    Observable getDoorStatauTask = getDoorStatus(serial);
                                    getDoorStatauTask.subscribe(new Subscriber<Integer>() {
                                        @Override
                                        public void onCompleted() {
                                            subscriber.onCompleted();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A failed status read is not passed on as an error.
                                            // The outer subscriber gets null and then completes,
                                            // so the door command still ends normally.
                                            subscriber.onNext(null);
                                            subscriber.onCompleted();
                                        }

                                        @Override
                                        public void onNext(Integer integer) {
                                            subscriber.onNext((integer));
                                        }
                                    });
                                } else {
                                    // A non-1 errCode skips the status read and fails with an
                                    // AlarmHostException carrying that code.
                                    subscriber.onError(new AlarmHostException(doorControlResp.errCode));
                                }
                            }
                        });
                    }
                });
    }

    @SuppressLint("WrongConstant")
    @Override
    public Observable<List<DoorAlarmDataInfo>> getAllDoorAlarmList(String serial, int postion) {
        Calendar localCalendar1 = Calendar.getInstance();
        Calendar localCalendar2 = Calendar.getInstance();
        // localCalendar1 moves to day 1 of the current year while keeping the current time of day.
        // localCalendar2 stays at the current moment, so the range covers the year so far.
        localCalendar1.set(Calendar.DAY_OF_YEAR, 1);

        // The search starts at result position 0, uses postion as maxResults, and passes 0 for
        // both logMajor and logMinor. For example, postion 20 asks for at most 20 entries from the
        // first result.
        return getDoorAlarmList(serial, 0, postion, localCalendar1, localCalendar2, 0, 0)
                .map(new CallStatusFilter<DoorAlarmInfo, List<DoorAlarmDataInfo>>() {
                    @Override
                    public List<DoorAlarmDataInfo> call(DoorAlarmInfo doorAlarmInfo) {
                        // Only logDataList is passed on, and the rest of DoorAlarmInfo is dropped.
                        return doorAlarmInfo.logDataList;
                    }
                });
    }

    @Override
    public Observable<DoorAlarmInfo> getDoorAlarmList(final String serial, int searchResultPosition, int maxResults, Calendar startTime, Calendar endTime, int logMajor, int logMinor) {
        // Both bounds are formatted from their epoch milliseconds by DateTimeUtil.formatTime. The
        // Calendar arguments themselves are only read.
        String startTimeStr = DateTimeUtil.formatTime(startTime.getTimeInMillis());
        String endTimeStr = DateTimeUtil.formatTime(endTime.getTimeInMillis());
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);
        GetDoorAlarmListReq req = new GetDoorAlarmListReq();

        SearchCondition searchCondition = new SearchCondition();
        // The searchID is not a parameter. It is read from the AccountManager singleton each time
        // the request is built.
        searchCondition.searchID = AccountManager.getInstance().getSearchId();
        searchCondition.logMajor = logMajor;
        searchCondition.logMinor = logMinor;
        searchCondition.maxResults = maxResults;
        searchCondition.startTime = startTimeStr;
        searchCondition.endTime = endTimeStr;
        searchCondition.searchResultPosition = searchResultPosition;
        req.searchCondition = searchCondition;

        return deviceApi.transmit(serial, JsonUtils.toJson(req))
                .map(new CallStatusFilter<TransmissionResp, GetDoorAlarmListResp>() {
                    @Override
                    public GetDoorAlarmListResp call(TransmissionResp transmissionResp) {
                        return JsonUtils.fromJson(transmissionResp.data, GetDoorAlarmListResp.class);
                    }
                }).flatMap(new CallStatusFilter<GetDoorAlarmListResp, Observable<DoorAlarmInfo>>() {
                    @Override
                    public Observable<DoorAlarmInfo> call(final GetDoorAlarmListResp getDoorAlarmListResp) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<DoorAlarmInfo>() {
                            @Override
                            public void call(Subscriber<? super DoorAlarmInfo> subscriber) {
                                // Success needs a non-null logInfo whose getResponseStatus()
                                // equals the exact string "true". A value such as "TRUE" counts as
                                // a failure.
                                if (getDoorAlarmListResp.logInfo != null && getDoorAlarmListResp.logInfo.getResponseStatus().equals("true")) {
                                    subscriber.onNext(getDoorAlarmListResp.logInfo);
                                    subscriber.onCompleted();
                                } else {
                                    // The failure carries no throwable, so subscribers get no
                                    // error code or message from this path.
                                    subscriber.onError(null);
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<Integer> getDoorStatus(final String serial) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);
        // The status request is sent with no fields set here.
        GetDoorStatusReq getDoorStatusReq = new GetDoorStatusReq();

        return deviceApi.transmit(serial, JsonUtils.toJson(getDoorStatusReq))
                .map(new CallStatusFilter<TransmissionResp, GetDoorStatusResp>() {
                    @Override
                    public GetDoorStatusResp call(TransmissionResp transmissionResp) {
                        return JsonUtils.fromJson(transmissionResp.data, GetDoorStatusResp.class);
                    }
                }).flatMap(new CallStatusFilter<GetDoorStatusResp, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(final GetDoorStatusResp getDoorStatusResp) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<Integer>() {
                            @Override
                            public void call(Subscriber<? super Integer> subscriber) {
                                // Here success is errorCode 0, unlike the errCode 1 rule used by
                                // the other replies in this class.
                                if (getDoorStatusResp.errorCode == 0) {
                                    // The cache is updated, and the event posted, only when
                                    // DeviceInfoManager holds this serial and its doorInfo is
                                    // present. The status is emitted in either case.
                                    DeviceInfoEx deviceInfoEx = DeviceInfoManager.getInstance().getDeviceInfoEx(serial);
                                    if (deviceInfoEx != null && deviceInfoEx.doorInfo != null) {
                                        deviceInfoEx.doorInfo.magneticStatus = getDoorStatusResp.magneticStatus;
                                        EventBus.getDefault().post(new MyDeviceDoneEvent());
                                    }
                                    subscriber.onNext(getDoorStatusResp.magneticStatus);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(null);
                                }
                            }
                        });
                    }
                });
    }
}
