/*
 * Sends alarm-host commands to a device and turns each reply into an RxJava Observable. Each
 * command method other than switchToSubSysList builds a request bean, serializes it with JsonUtils
 * and passes it, with the target serial, to DeviceApi.transmit. It then flatMaps the
 * TransmissionResp through a CallStatusFilter whose call parses the data string into a reply bean.
 * A reply with errCode 0 yields one value (a bean, a zone index, a list or null) and completes;
 * any other errCode ends the stream with an AlarmHostException carrying that code. The class has
 * no fields, so calls share no state; setSubSystemStatus and setDefendType also post an
 * UpdateCameraAdapterEvent on the default EventBus after success, and getSubSystem hands its reply
 * to switchToSubSysList.
 */
package com.videogo.pre.biz.device.impl;

import com.videogo.eventbus.UpdateCameraAdapterEvent;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.BaseAlarmHostResp;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.AddDefendAreaReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.AddDefendAreaResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.AddDefendIpcReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.DeleteDefendAreaReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaDetailReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaDetailResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaTypeListReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaTypeListResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDetectorTypeListReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDetectorTypeListResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetSubSystemReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetSubSystemResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoicePromotReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoicePyromotResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetByPassStateReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetDefendAreaTypeReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetDefendGuardReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetDefendGuardResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetDefendNameReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetDetectorTypeReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetInDelayTimeReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetOutDelayTimeReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetSubSystemStatusReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetSubSystemStatusResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetSystemDelayReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetVoicePyromotReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SetVoiceStateReq;
import com.videogo.pre.http.bean.device.transmission.alarmhost.SubSystemDelAlarmReq;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;
import com.videogo.util.JsonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import unnamed.CallStatusFilter;

/**
 * 报警主机相关Biz实现
 */
public class AlarmHostBiz implements IAlarmHostBiz {

    /**
     * 获取情景模式信息
     * @param deviceSerial 报警主机序列号
     * @param subsysIdx    子系统索引
     * @return 情景模式信息
     */
    @Override
    public Observable<List<SubSystemInfo>> getSubSystem(final String deviceSerial, final int subsysIdx) {
        // A DeviceApi proxy is created from the Retrofit that RetrofitFactory.getRetrofit()
        // returns, on every call; this class keeps no proxy between calls, and every command
        // method below repeats this step.
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);

        // Only the subsystem index goes into the body. The same index is later passed to
        // switchToSubSysList, where only the value 255 changes the list that is built.
        GetSubSystemReq request = new GetSubSystemReq();
        request.subsysIdx = subsysIdx;

        // The request bean becomes a JSON string sent with the host serial; the TransmissionResp
        // that comes back is given to the CallStatusFilter, whose call returns the Observable that
        // replaces it in the stream.
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(request))
                .flatMap(new CallStatusFilter<TransmissionResp, Observable<List<SubSystemInfo>>>() {
                    @Override
                    public Observable<List<SubSystemInfo>> call(final TransmissionResp transmissionResp) {
                        // The reply is parsed inside the OnSubscribe, so parsing and list building
                        // happen when the inner Observable is subscribed, not while flatMap's
                        // function runs.
                        return Observable.unsafeCreate(new Observable.OnSubscribe<List<SubSystemInfo>>() {
                            @Override
                            public void call(Subscriber<? super List<SubSystemInfo>> subscriber) {
                                GetSubSystemResp resp = JsonUtils.fromJson(transmissionResp.data, GetSubSystemResp.class);
                                // errCode 0 is the only success value tested; every other code,
                                // positive or negative, is treated as failure.
                                if (resp.errCode == 0) {
                                    // The caller's subsysIdx is passed on, not the one in the
                                    // reply, so that switchToSubSysList can decide whether the
                                    // extra entry at index 255 receives the reply's details.
                                    subscriber.onNext(switchToSubSysList(resp, subsysIdx));
                                    subscriber.onCompleted();
                                } else {
                                    // A non-zero errCode becomes an AlarmHostException holding
                                    // that code; the subscriber gets it through onError and no
                                    // list is emitted.
                                    subscriber.onError(new AlarmHostException(resp.errCode));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 设置情景模式
     * @param deviceSerial 报警主机序列号
     * @param subsysIdx    子系统索引
     * @param operate      布撤防类型
     * @return 设置结果
     */
    @Override
    public Observable<Void> setSubSystemStatus(final String deviceSerial, final int subsysIdx, final int operate) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);

        // operate holds the arm or disarm kind from the Javadoc and is serialized unchanged; this
        // class gives its values no meaning and does no range check.
        SetSubSystemStatusReq request = new SetSubSystemStatusReq();
        request.operate = operate;
        request.subsysIdx = subsysIdx;

        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(request))
                .flatMap(new CallStatusFilter<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(TransmissionResp resp) {
                        // Unlike getSubSystem, the reply is parsed as SetSubSystemStatusResp as
                        // soon as flatMap's function runs, before the inner Observable is built;
                        // the captured bean supplies both errCode and the armType used for the
                        // event below.
                        final SetSubSystemStatusResp baseAlarmHostResp = JsonUtils.fromJson(resp.data, SetSubSystemStatusResp.class);

                        return Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                // Success for a Void stream is signalled by a single null value
                                // followed by completion, so callers should react to onNext or
                                // onCompleted, not to the value.
                                if (baseAlarmHostResp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                    // Posted only on success and only after onCompleted has been
                                    // called, so the event follows the subscriber's completion; it
                                    // pairs the host serial with the armType that the reply
                                    // reports, not with the operate value that was sent.
                                    EventBus.getDefault().post(new UpdateCameraAdapterEvent(deviceSerial, baseAlarmHostResp.armType));
                                } else {
                                    // On failure nothing is posted to the EventBus; only the
                                    // AlarmHostException reaches the subscriber.
                                    subscriber.onError(new AlarmHostException(baseAlarmHostResp.errCode));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 清除系统报警
     * @param deviceSerial 报警主机序列号
     * @param subsysIdx    子系统索引
     * @return 清除结果
     */
    @Override
    public Observable<Void> subSystemDelAlarm(final String deviceSerial, final int subsysIdx) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);

        // Clearing an alarm needs just the subsystem index, with no zone or operate value.
        SubSystemDelAlarmReq request = new SubSystemDelAlarmReq();
        request.subsysIdx = subsysIdx;

        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(request))
                .flatMap(new CallStatusFilter<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final TransmissionResp transmissionResp) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                // Only errCode is read, so the plain BaseAlarmHostResp is enough;
                                // any other fields in the reply are ignored.
                                BaseAlarmHostResp resp = JsonUtils.fromJson(transmissionResp.data, BaseAlarmHostResp.class);
                                if (resp.errCode == 0) {
                                    // No reply data is forwarded; the null only marks that the
                                    // host accepted the command.
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new AlarmHostException(resp.errCode));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 删除防区
     * @param zoneIdx  防区索引
     * @param serialNum 设备序列号
     * @return 删除结果
     */
    @Override
    public Observable<Void> deleteDefendArea(int zoneIdx, final String serialNum) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);

        // Argument order here is zone index first, then serial, unlike the other methods, which
        // take the host serial first.
        DeleteDefendAreaReq request = new DeleteDefendAreaReq();
        // serialNum fills both the request body and the transmit target below, so the delete
        // command is addressed to the device with that same serial.
        request.serialNum = serialNum;
        request.zoneIdx = zoneIdx;

        return deviceApi.transmit(serialNum, JsonUtils.toJson(request))
                .flatMap(new CallStatusFilter<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(TransmissionResp resp) {
                        // Parsed eagerly in flatMap's function, like setSubSystemStatus; the inner
                        // Observable only reports the captured result.
                        final BaseAlarmHostResp baseAlarmHostResp = JsonUtils.fromJson(resp.data, BaseAlarmHostResp.class);

                        return Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                if (baseAlarmHostResp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new AlarmHostException(baseAlarmHostResp.errCode));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 获取防区详情
     * @param deviceSerial 报警主机序列号
     * @param zoneIdx 防区索引
     * @return 防区详情
     */
    @Override
    public Observable<GetDefendAreaDetailResp> getDefendAreaDetail(final String deviceSerial, final int zoneIdx) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);

        // The request names one zone; the host serial is sent outside the body as the transmit
        // target.
        GetDefendAreaDetailReq request = new GetDefendAreaDetailReq();
        request.zoneIdx = zoneIdx;

        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(request))
                .flatMap(new CallStatusFilter<TransmissionResp, Observable<GetDefendAreaDetailResp>>() {
                    @Override
                    public Observable<GetDefendAreaDetailResp> call(TransmissionResp resp) {
                        // GetDefendAreaDetailResp is parsed once and captured by the inner
                        // Observable, which needs it both for the errCode test and as the emitted
                        // value.
                        final GetDefendAreaDetailResp getDefendAreaDetailResp = JsonUtils.fromJson(resp.data, GetDefendAreaDetailResp.class);

                        return Observable.unsafeCreate(new Observable.OnSubscribe<GetDefendAreaDetailResp>() {
                            @Override
                            public void call(Subscriber<? super GetDefendAreaDetailResp> subscriber) {
                                if (getDefendAreaDetailResp.errCode == 0) {
                                    // The whole reply bean is the emitted value, so callers
                                    // receive every field it holds, errCode (always 0 here)
                                    // included.
                                    subscriber.onNext(getDefendAreaDetailResp);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new AlarmHostException(getDefendAreaDetailResp.errCode));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 设置防区名称
     * @param deviceSerial 报警主机序列号
     * @param zoneIdx 防区索引
     * @param defendName 防区名称
     * @return 设置结果
     */
    @Override
    public Observable<Void> setDefendName(final String deviceSerial, final int zoneIdx, final String defendName) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);

        SetDefendNameReq request = new SetDefendNameReq();
        // The caller's defendName is stored in zoneName and serialized as given; there is no null,
        // empty or length check before sending.
        request.zoneName = defendName;
        request.zoneIdx = zoneIdx;

        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(request))
                .flatMap(new CallStatusFilter<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final TransmissionResp transmissionResp) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                BaseAlarmHostResp resp = JsonUtils.fromJson(transmissionResp.data, BaseAlarmHostResp.class);
                                if (resp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new AlarmHostException(resp.errCode));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 设置系统出防时间
     * @param deviceSerial 报警主机序列号
     * @param zoneIdx 防区索引
     * @param outDelayTime 出防时间
     * @return 设置结果
     */
    @Override
    public Observable<Void> setOutDelayTime(final String deviceSerial, final int zoneIdx, final int outDelayTime) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);

        SetOutDelayTimeReq request = new SetOutDelayTimeReq();
        request.zoneIdx = zoneIdx;
        // outDelayTime is sent as given with no range check, so 0 or a negative value reaches the
        // host unchanged; any rejection comes back as a non-zero errCode.
        request.outDelayTime = outDelayTime;

        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(request))
                .flatMap(new CallStatusFilter<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final TransmissionResp transmissionResp) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                // As in setDefendName, the reply is parsed inside the OnSubscribe
                                // and only its errCode decides between completion and error.
                                BaseAlarmHostResp resp = JsonUtils.fromJson(transmissionResp.data, BaseAlarmHostResp.class);
                                if (resp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new AlarmHostException(resp.errCode));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 设置系统进防时间
     * @param deviceSerial 报警主机序列号
     * @param zoneIdx 防区索引
     * @param inDelayTime 进防时间
     * @return 设置结果
     */
    @Override
    public Observable<Void> setInDelayTime(final String deviceSerial, final int zoneIdx, final int inDelayTime) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);

        SetInDelayTimeReq request = new SetInDelayTimeReq();
        request.zoneIdx = zoneIdx;
        // Fills inDelayTime for one zone; setOutDelayTime handles the other delay by a separate
        // command, while setSystemDelay sends both delays at once for a subsystem.
        request.inDelayTime = inDelayTime;

        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(request))
                .flatMap(new CallStatusFilter<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final TransmissionResp transmissionResp) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                BaseAlarmHostResp resp = JsonUtils.fromJson(transmissionResp.data, BaseAlarmHostResp.class);
                                if (resp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new AlarmHostException(resp.errCode));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 添加防区
     * @param deviceSerial 报警主机序列号
     * @param subsysIdx 子系统索引
     * @param serialNum 子设备序列号
     * @return 防区索引
     */
    @Override
    public Observable<Integer> addDefend(final String deviceSerial, final int subsysIdx, final String serialNum) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);

        AddDefendAreaReq request = new AddDefendAreaReq();
        // The new detector's serial and the target subsystem go in the body, while deviceSerial
        // selects the host that receives the command.
        request.serialNum = serialNum;
        request.subsysIdx = subsysIdx;

        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(request))
                .flatMap(new CallStatusFilter<TransmissionResp, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(final TransmissionResp transmissionResp) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<Integer>() {
                            @Override
                            public void call(Subscriber<? super Integer> subscriber) {
                                // AddDefendAreaResp is read instead of the plain base reply
                                // because it also carries zoneIdx.
                                AddDefendAreaResp resp = JsonUtils.fromJson(transmissionResp.data, AddDefendAreaResp.class);
                                if (resp.errCode == 0) {
                                    // The reply's zoneIdx is boxed into an Integer and is the only
                                    // value emitted; on a non-zero errCode it is never read.
                                    subscriber.onNext(resp.zoneIdx);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new AlarmHostException(resp.errCode));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 设置报警配置状态
     * @param deviceSerial 报警主机序列号
     * @param operate 操作类型
     * @return 设置结果
     */
    @Override
    public Observable<Void> setVoiceState(final String deviceSerial, final int operate) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);

        SetVoiceStateReq request = new SetVoiceStateReq();
        // operate is the only field in the body and is copied unchanged.
        request.operate = operate;

        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(request))
                .flatMap(new CallStatusFilter<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(TransmissionResp resp) {
                        // Parsed eagerly in flatMap's function; the inner Observable only turns
                        // the captured errCode into completion or error.
                        final BaseAlarmHostResp baseAlarmHostResp = JsonUtils.fromJson(resp.data, BaseAlarmHostResp.class);

                        return Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                if (baseAlarmHostResp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new AlarmHostException(baseAlarmHostResp.errCode));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 获取报警配置状态
     * @param deviceSerial 报警主机序列号
     * @return 报警配置状态
     */
    @Override
    public Observable<GetVoiceStateResp> getVoiceState(final String deviceSerial) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);

        // No field of GetVoiceStateReq is set, so the JSON sent holds only whatever the bean
        // defines by itself.
        GetVoiceStateReq request = new GetVoiceStateReq();

        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(request))
                .flatMap(new CallStatusFilter<TransmissionResp, Observable<GetVoiceStateResp>>() {
                @Override
                public Observable<GetVoiceStateResp> call(final TransmissionResp transmissionResp) {
                    return Observable.unsafeCreate(new Observable.OnSubscribe<GetVoiceStateResp>() {
                        @Override
                        public void call(Subscriber<? super GetVoiceStateResp> subscriber) {
                            // The full GetVoiceStateResp is emitted on success, leaving callers to
                            // read the state fields they need.
                            GetVoiceStateResp resp = JsonUtils.fromJson(transmissionResp.data, GetVoiceStateResp.class);
                            if (resp.errCode == 0) {
                                subscriber.onNext(resp);
                                subscriber.onCompleted();
                            } else {
                                subscriber.onError(new AlarmHostException(resp.errCode));
                            }
                        }
                    });
                }
            });
    }

    /**
     * 获取防区类型列表
     * @param deviceSerial 报警主机序列号
     * @return 防区类型列表
     */
    @Override
    public Observable<GetDefendAreaTypeListResp> getDefendTypeList(final String deviceSerial) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);

        // The type-list request also sets no fields; the host serial alone selects what is
        // queried.
        GetDefendAreaTypeListReq request = new GetDefendAreaTypeListReq();

        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(request))
                .flatMap(new CallStatusFilter<TransmissionResp, Observable<GetDefendAreaTypeListResp>>() {
                    @Override
                    public Observable<GetDefendAreaTypeListResp> call(final TransmissionResp resp) {
                        // Parsed before the inner Observable is created; the captured bean is
                        // emitted whole on success.
                        final GetDefendAreaTypeListResp getDefendAreaTypeListResp = JsonUtils.fromJson(resp.data, GetDefendAreaTypeListResp.class);
                        return Observable.unsafeCreate(new Observable.OnSubscribe<GetDefendAreaTypeListResp>() {
                            @Override
                            public void call(Subscriber<? super GetDefendAreaTypeListResp> subscriber) {
                                if (getDefendAreaTypeListResp.errCode == 0) {
                                    subscriber.onNext(getDefendAreaTypeListResp);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new AlarmHostException(getDefendAreaTypeListResp.errCode));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 获取探测器类型列表
     * @param deviceSerial 报警主机序列号
     * @return 探测器类型列表
     */
    @Override
    public Observable<GetDetectorTypeListResp> getDetectorTypeList(final String deviceSerial) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);

        // Built the same way as the zone-type request, with no fields set, and sent to the same
        // transmit endpoint.
        GetDetectorTypeListReq request = new GetDetectorTypeListReq();

        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(request))
                .flatMap(new CallStatusFilter<TransmissionResp, Observable<GetDetectorTypeListResp>>() {
                    @Override
                    public Observable<GetDetectorTypeListResp> call(final TransmissionResp resp) {
                        // GetDetectorTypeListResp is parsed eagerly and emitted whole when errCode
                        // is 0.
                        final GetDetectorTypeListResp getDetectorTypeListResp = JsonUtils.fromJson(resp.data, GetDetectorTypeListResp.class);
                        return Observable.unsafeCreate(new Observable.OnSubscribe<GetDetectorTypeListResp>() {
                            @Override
                            public void call(Subscriber<? super GetDetectorTypeListResp> subscriber) {
                                if (getDetectorTypeListResp.errCode == 0) {
                                    subscriber.onNext(getDetectorTypeListResp);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new AlarmHostException(getDetectorTypeListResp.errCode));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 设置防区类型
     * @param deviceSerial 报警主机序列号
     * @param zoneType 防区类型
     * @param zoneIdx 防区索引
     * @return 设置结果
     */
    @Override
    public Observable<Void> setDefendAreaType(final String deviceSerial, final String zoneType, final int zoneIdx) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);

        // zoneType is a String, unlike the int codes most setters here send; note the parameter
        // order is type first, then zone index.
        SetDefendAreaTypeReq request = new SetDefendAreaTypeReq();
        request.zoneIdx = zoneIdx;
        request.zoneType = zoneType;

        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(request))
                .flatMap(new CallStatusFilter<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final TransmissionResp transmissionResp) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                // Only errCode is checked; the reply does not echo the type that
                                // was set.
                                BaseAlarmHostResp resp = JsonUtils.fromJson(transmissionResp.data, BaseAlarmHostResp.class);
                                if (resp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new AlarmHostException(resp.errCode));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 设置探测器类型
     * @param deviceSerial 报警主机序列号
     * @param detecType 探测器类型
     * @param zoneIdx 防区索引
     * @return 设置结果
     */
    @Override
    public Observable<Void> setDetectorType(final String deviceSerial, final String detecType, final int zoneIdx) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);

        SetDetectorTypeReq request = new SetDetectorTypeReq();
        // detecType is a String passed through unchanged; parameter order matches
        // setDefendAreaType, type before index.
        request.detecType = detecType;
        request.zoneIdx = zoneIdx;

        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(request))
                .flatMap(new CallStatusFilter<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final TransmissionResp transmissionResp) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                BaseAlarmHostResp resp = JsonUtils.fromJson(transmissionResp.data, BaseAlarmHostResp.class);
                                if (resp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new AlarmHostException(resp.errCode));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 设置旁路状态
     * @param deviceSerial 报警主机序列号
     * @param zoneIdx     防区索引
     * @param operate     操作类型
     * @return 设置结果
     */
    @Override
    public Observable<Void> setByPassState(final String deviceSerial, final int zoneIdx, final int operate) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);

        SetByPassStateReq request = new SetByPassStateReq();
        // operate selects the bypass action for the zone in zoneIdx; both are sent unchanged.
        request.operate = operate;
        request.zoneIdx = zoneIdx;

        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(request))
                .flatMap(new CallStatusFilter<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final TransmissionResp transmissionResp) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                BaseAlarmHostResp resp = JsonUtils.fromJson(transmissionResp.data, BaseAlarmHostResp.class);
                                if (resp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new AlarmHostException(resp.errCode));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 添加IPC设备
     * @param deviceSerial 报警主机序列号
     * @param chanSerialNum IPC设备序列号
     * @param zoneIdx 防区索引
     * @param chanIdx 通道索引
     * @return 添加结果
     */
    @Override
    public Observable<Void> addDefendIpc(final String deviceSerial, final String chanSerialNum, final int zoneIdx, final int chanIdx) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);

        AddDefendIpcReq request = new AddDefendIpcReq();
        // Three body fields tie a camera channel to a zone: chanIdx, the camera serial in
        // chanSerialNum, and zoneIdx; deviceSerial stays outside the body as the transmit target.
        request.chanIdx = chanIdx;
        request.chanSerialNum = chanSerialNum;
        request.zoneIdx = zoneIdx;

        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(request))
                .flatMap(new CallStatusFilter<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final TransmissionResp transmissionResp) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                // Success only completes the stream; nothing is returned about the
                                // link that was created.
                                BaseAlarmHostResp resp = JsonUtils.fromJson(transmissionResp.data, BaseAlarmHostResp.class);
                                if (resp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new AlarmHostException(resp.errCode));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 设置出入防时间
     * @param deviceSerial 报警主机序列号
     * @param subsysIdx 子系统索引
     * @param enterDelay 进防延时时间
     * @param exitDelay 出防延时时间
     * @return 设置结果
     */
    @Override
    public Observable<Void> setSystemDelay(final String deviceSerial, final int subsysIdx, final int enterDelay, final int exitDelay) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);

        SetSystemDelayReq request = new SetSystemDelayReq();
        // Both delays travel in one request keyed by subsystem rather than by zone, with
        // enterDelay and exitDelay sent unchanged.
        request.subsysIdx = subsysIdx;
        request.enterDelay = enterDelay;
        request.exitDelay = exitDelay;

        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(request))
                .flatMap(new CallStatusFilter<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final TransmissionResp transmissionResp) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                BaseAlarmHostResp resp = JsonUtils.fromJson(transmissionResp.data, BaseAlarmHostResp.class);
                                if (resp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new AlarmHostException(resp.errCode));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 获取语音报警配置
     * @param deviceSerial 报警主机序列号
     * @return 语音报警配置
     */
    @Override
    public Observable<GetVoicePyromotResp> getVoicePromot(final String deviceSerial) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);

        // The voice-prompt query sets no request fields.
        GetVoicePromotReq request = new GetVoicePromotReq();

        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(request))
                .flatMap(new CallStatusFilter<TransmissionResp, Observable<GetVoicePyromotResp>>() {
                    @Override
                    public Observable<GetVoicePyromotResp> call(final TransmissionResp transmissionResp) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<GetVoicePyromotResp>() {
                            @Override
                            public void call(Subscriber<? super GetVoicePyromotResp> subscriber) {
                                // The reply bean is emitted whole on success, so callers read the
                                // prompt settings from it directly.
                                GetVoicePyromotResp resp = JsonUtils.fromJson(transmissionResp.data, GetVoicePyromotResp.class);
                                if (resp.errCode == 0) {
                                    subscriber.onNext(resp);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new AlarmHostException(resp.errCode));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 设置语音报警状态
     * @param deviceSerial 报警主机序列号
     * @param operate 操作类型
     * @return 设置结果
     */
    @Override
    public Observable<Void> setVoicePromot(final String deviceSerial, final int operate) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);

        SetVoicePyromotReq request = new SetVoicePyromotReq();
        // operate is the single body field for the voice-prompt setter and is sent unchanged.
        request.operate = operate;

        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(request))
                .flatMap(new CallStatusFilter<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final TransmissionResp transmissionResp) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                BaseAlarmHostResp resp = JsonUtils.fromJson(transmissionResp.data, BaseAlarmHostResp.class);
                                if (resp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new AlarmHostException(resp.errCode));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 设置布防类型
     * @param deviceSerial 报警主机序列号
     * @param zoneIdx 防区索引
     * @param guardeType 设防类型
     * @return 设置结果
     */
    @Override
    public Observable<Void> setDefendType(final String deviceSerial, final int zoneIdx, final int guardeType) {
        DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);

        SetDefendGuardReq request = new SetDefendGuardReq();
        request.zoneIdx = zoneIdx;
        // guardeType carries the guard kind for the zone in zoneIdx and is sent unchanged.
        request.guardeType = guardeType;

        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(request))
                .flatMap(new CallStatusFilter<TransmissionResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final TransmissionResp transmissionResp) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                // Read as SetDefendGuardResp rather than the base reply because
                                // its armType is needed for the event posted on success.
                                SetDefendGuardResp resp = JsonUtils.fromJson(transmissionResp.data, SetDefendGuardResp.class);
                                if (resp.errCode == 0) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                    // Same order as setSubSystemStatus: emit null, complete, then
                                    // post the host serial with the armType from the reply; on
                                    // failure no event is posted.
                                    EventBus.getDefault().post(new UpdateCameraAdapterEvent(deviceSerial, resp.armType));
                                } else {
                                    subscriber.onError(new AlarmHostException(resp.errCode));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 将子系统查询结果转换为子系统列表：只有与查询索引对应的子系统带有详细信息；
     * 当使能列表比子系统数多时，最后一项作为索引为255的处理子系统。
     */
    public List<SubSystemInfo> switchToSubSysList(GetSubSystemResp resp, int subSysIdx) {
        // A new list is built on every call, and the reply bean is only read.
        List<SubSystemInfo> subSystemInfos = new ArrayList<>();

        // One entry is made per enableArray element, so the returned list has exactly that array's
        // size; enableTypeList refers to resp.enableArray itself.
        ArrayList<Integer> enableTypeList = resp.enableArray;
        for (int i = 0; i < enableTypeList.size(); i++) {
            SubSystemInfo subSystemInfo = new SubSystemInfo();
            // Subsystem numbers are 1-based, so element i maps to number i + 1. Only the entry
            // whose number equals the reply's own subsysIdx, the subsystem the reply describes,
            // receives guard type, zone-add flag, zone status and single-zone flag.
            if (resp.subsysIdx == (i + 1)) {
                subSystemInfo.setGuardType(resp.guardType);
                subSystemInfo.setZoneAddEnable(resp.zoneAddEnable);
                subSystemInfo.setZoneStatusList(resp.zoneStatus);
                subSystemInfo.setSingleZoneEnable(resp.singleZoneEnable);
                // A zero inDelayTime is taken to mean the subsystem has no delay support, so the
                // in, out and max delays are copied only when it is non-zero; otherwise they stay
                // at whatever SubSystemInfo holds by default.
                if (resp.inDelayTime != 0) {
                    subSystemInfo.setSupportDelay(true);
                    subSystemInfo.setInDelayTime(resp.inDelayTime);
                    subSystemInfo.setOutDelayTime(resp.outDelayTime);
                    subSystemInfo.setMaxDelayTime(resp.maxDelayTime);
                } else {
                    subSystemInfo.setSupportDelay(false);
                }
            } else {
                // -1 marks an entry the reply carried no details for; apart from this guard type,
                // its detail fields are left untouched.
                subSystemInfo.setGuardType(-1);
            }
            // Number and enable type are set on every entry, whether or not it matched the reply.
            subSystemInfo.setSubsysIdx(i + 1);
            subSystemInfo.setEnableType(enableTypeList.get(i));
            subSystemInfos.add(subSystemInfo);
            // The last element is the entry just added, so this clears the process-subsystem flag
            // on each new entry; only the block below sets it again.
            subSystemInfos.get(subSystemInfos.size() - 1).setProcessSubSystem(false);
        }

        // More enable entries than subsysNum means the last one is the extra process subsystem.
        // Example: enableArray [1, 1, 0, 1], subsysNum 3 and reply subsysIdx 2: the loop builds
        // entries 1 to 4 with details on entry 2 only, then 4 > 3 turns entry 4 into the process
        // subsystem.
        if (enableTypeList.size() > resp.subsysNum) {
            // Only the final entry is changed, even when the array is longer than subsysNum by
            // more than one.
            SubSystemInfo subSystemInfo = subSystemInfos.get(subSystemInfos.size() - 1);
            subSystemInfo.setProcessSubSystem(true);
            // The 1-based number given in the loop is replaced by 255, so callers address this
            // entry as 255.
            subSystemInfo.setSubsysIdx(255);
            // Details are copied only when the caller asked for 255, tested on the requested index
            // rather than the reply's. In the example with subSysIdx 255, entry 4 gets guard type,
            // zone data and delays; with subSysIdx 2 it keeps guard type -1 unless the loop had
            // matched it.
            if (subSysIdx == 255) {
                subSystemInfo.setGuardType(resp.guardType);
                subSystemInfo.setZoneAddEnable(resp.zoneAddEnable);
                subSystemInfo.setZoneStatusList(resp.zoneStatus);
                subSystemInfo.setSingleZoneEnable(resp.singleZoneEnable);
                // Same zero test as in the loop: a zero inDelayTime means no delay support and no
                // delay values are copied.
                if (resp.inDelayTime != 0) {
                    subSystemInfo.setSupportDelay(true);
                    subSystemInfo.setInDelayTime(resp.inDelayTime);
                    subSystemInfo.setOutDelayTime(resp.outDelayTime);
                    subSystemInfo.setMaxDelayTime(resp.maxDelayTime);
                } else {
                    subSystemInfo.setSupportDelay(false);
                }
            }
        }
        // Entries are in enableArray order; when a process subsystem exists it is always the last
        // entry.
        return subSystemInfos;
    }
}
