/*
 * Sends video intercom commands to a device through DeviceApi.transmit and turns the device's
 * reply into an Observable. Most methods follow one pipeline. They build a request bean, serialize
 * it with JsonUtils, send it with the caller's token, and parse the reply's data string into a
 * typed response. They emit success only when that response's rc equals 1, and otherwise fail with
 * a VideoIntercomException holding rc. Answer, refuse and hangup share one private helper that
 * differs only in the command id, while the two algorithm config methods call dedicated DeviceApi
 * endpoints instead of transmit.
 */
package com.videogo.pre.biz.device.impl;

import com.videogo.exception.VideoIntercomException;
import com.videogo.pre.biz.device.IVideoIntercomBiz;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.transmission.CallReq;
import com.videogo.pre.http.bean.device.transmission.CallResp;
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceReq;
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;
import com.videogo.pre.http.bean.device.transmission.GetCallStatusReq;
import com.videogo.pre.http.bean.device.transmission.GetCallStatusResp;
import com.videogo.pre.http.bean.device.transmission.GetCallerInfoReq;
import com.videogo.pre.http.bean.device.transmission.GetCallerInfoResp;
import com.videogo.pre.http.bean.device.transmission.QueryAlogrithmConfigResp;
import com.videogo.pre.http.bean.device.transmission.SetBeelVoiceReq;
import com.videogo.pre.http.bean.device.transmission.SetBeelVoiceResp;
import com.videogo.pre.http.bean.device.transmission.UnlockReq;
import com.videogo.pre.http.bean.device.transmission.UnlockResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.JsonUtils;

import rx.Observable;
import rx.Subscriber;

import unnamed.AppSettings;
import unnamed.CallStatusFilter;

/**
 * 视频对讲
 */
public class VideoIntercomBiz implements IVideoIntercomBiz {

    @Override
    public Observable<Void> unlock(int srcId, String token, int channel) {
        // A new DeviceApi proxy is created from the shared Retrofit instance on every call,
        // because this class keeps no fields to cache one in.
        final DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);
        UnlockReq unlockReq = new UnlockReq();
        unlockReq.srcId = srcId;
        unlockReq.channel = channel;
        // userType is one less than the stored user mode, so a userMode of 2 sends userType 1.
        unlockReq.userType = AppSettings.userMode.get() - 1;
        // The whole request bean travels as one JSON string next to the token, so any field added
        // to UnlockReq is sent without changing this call.
        return deviceApi.transmit(token, JsonUtils.toJson(unlockReq))
                .map(new CallStatusFilter<TransmissionResp, UnlockResp>() {
                    @Override
                    public UnlockResp call(TransmissionResp resp) {
                        // The device's answer arrives as JSON text in the data field of the
                        // transmit response and is decoded into UnlockResp here.
                        return JsonUtils.fromJson(resp.data, UnlockResp.class);
                    }
                }).flatMap(new CallStatusFilter<UnlockResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final UnlockResp unlockResp) {
                        // Wraps the result check in a one-shot Observable so that a device-level
                        // failure reaches subscribers through onError rather than as a normal
                        // item.
                        return Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                // An rc of 1 is the only success value; the emitted item is null
                                // because the caller only learns that the unlock went through.
                                if (unlockResp.rc == 1) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                } else {
                                    // Any other rc, including 0, ends the stream with that code
                                    // carried in VideoIntercomException, so subscribers can tell
                                    // failure codes apart.
                                    subscriber.onError(new VideoIntercomException(unlockResp.rc));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Shared by answer, refuse and hangup: sends a CallReq whose only field set here is cmdId,
     * parses the data field into CallResp, and applies the same rc check as unlock, emitting one
     * null item on success.
     */
    private Observable<Void> call(int action, String token) {
        final DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);
        CallReq callReq = new CallReq();
        callReq.cmdId = action;
        return deviceApi.transmit(token, JsonUtils.toJson(callReq))
                .map(new CallStatusFilter<TransmissionResp, CallResp>() {
                    @Override
                    public CallResp call(TransmissionResp resp) {
                        return JsonUtils.fromJson(resp.data, CallResp.class);
                    }
                }).flatMap(new CallStatusFilter<CallResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final CallResp callResp) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                if (callResp.rc == 1) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new VideoIntercomException(callResp.rc));
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<Void> answer(String token) {
        // Answer, refuse and hangup differ only in the command id given to call: 2, 3 and 5
        // respectively.
        return call(2, token);
    }

    @Override
    public Observable<Void> refuse(String token) {
        // Sends command id 3 through the shared helper, so its success and error handling match
        // answer exactly.
        return call(3, token);
    }

    @Override
    public Observable<Void> hangup(String token) {
        // Sends command id 5 through the shared helper; a non-1 rc surfaces as
        // VideoIntercomException like the other call commands.
        return call(5, token);
    }

    @Override
    public Observable<GetCallStatusResp> getCallStatus(String token) {
        final DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);
        // The status query carries no arguments, so a freshly constructed GetCallStatusReq is
        // serialized with no fields set by this method.
        GetCallStatusReq getCallStatusReq = new GetCallStatusReq();
        return deviceApi.transmit(token, JsonUtils.toJson(getCallStatusReq))
                .map(new CallStatusFilter<TransmissionResp, GetCallStatusResp>() {
                    @Override
                    public GetCallStatusResp call(TransmissionResp resp) {
                        return JsonUtils.fromJson(resp.data, GetCallStatusResp.class);
                    }
                }).flatMap(new CallStatusFilter<GetCallStatusResp, Observable<GetCallStatusResp>>() {
                    @Override
                    public Observable<GetCallStatusResp> call(final GetCallStatusResp getCallStatusResp) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<GetCallStatusResp>() {
                            @Override
                            public void call(Subscriber<? super GetCallStatusResp> subscriber) {
                                if (getCallStatusResp.rc == 1) {
                                    // Unlike the command methods, the parsed response itself is
                                    // emitted so callers can read the status fields it holds.
                                    subscriber.onNext(getCallStatusResp);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new VideoIntercomException(getCallStatusResp.rc));
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<GetCallerInfoResp> getCallerInfo(String token) {
        final DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);
        // Like the status query, the caller info request is sent with no fields set here.
        GetCallerInfoReq getCallerInfoReq = new GetCallerInfoReq();
        return deviceApi.transmit(token, JsonUtils.toJson(getCallerInfoReq))
                .map(new CallStatusFilter<TransmissionResp, GetCallerInfoResp>() {
                    @Override
                    public GetCallerInfoResp call(TransmissionResp resp) {
                        return JsonUtils.fromJson(resp.data, GetCallerInfoResp.class);
                    }
                }).flatMap(new CallStatusFilter<GetCallerInfoResp, Observable<GetCallerInfoResp>>() {
                    @Override
                    public Observable<GetCallerInfoResp> call(final GetCallerInfoResp getCallerInfoResp) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<GetCallerInfoResp>() {
                            @Override
                            public void call(Subscriber<? super GetCallerInfoResp> subscriber) {
                                if (getCallerInfoResp.rc == 1) {
                                    // The whole parsed response is passed on only when rc is 1;
                                    // otherwise subscribers see the error and no item.
                                    subscriber.onNext(getCallerInfoResp);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new VideoIntercomException(getCallerInfoResp.rc));
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<GetBeelVoiceResp> getBeelVoice(String token) {
        final DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);
        // The bell voice query also needs only the token, so the request bean is sent as
        // constructed.
        GetBeelVoiceReq getBeelVoiceReq = new GetBeelVoiceReq();
        return deviceApi.transmit(token, JsonUtils.toJson(getBeelVoiceReq))
                .map(new CallStatusFilter<TransmissionResp, GetBeelVoiceResp>() {
                    @Override
                    public GetBeelVoiceResp call(TransmissionResp resp) {
                        return JsonUtils.fromJson(resp.data, GetBeelVoiceResp.class);
                    }
                }).flatMap(new CallStatusFilter<GetBeelVoiceResp, Observable<GetBeelVoiceResp>>() {
                    @Override
                    public Observable<GetBeelVoiceResp> call(final GetBeelVoiceResp getBeelVoiceResp) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<GetBeelVoiceResp>() {
                            @Override
                            public void call(Subscriber<? super GetBeelVoiceResp> subscriber) {
                                if (getBeelVoiceResp.rc == 1) {
                                    // On success the parsed GetBeelVoiceResp is emitted so callers
                                    // can read the current setting.
                                    subscriber.onNext(getBeelVoiceResp);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new VideoIntercomException(getBeelVoiceResp.rc));
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<Void> setBeelVoice(String token, int type, int value) {
        final DeviceApi deviceApi = RetrofitFactory.getRetrofit().create(DeviceApi.class);
        // type and value are copied straight into the request bean; no range check is made here,
        // so the device's rc is the only validation.
        SetBeelVoiceReq unlockReq = new SetBeelVoiceReq();
        unlockReq.type = type;
        unlockReq.value = value;
        return deviceApi.transmit(token, JsonUtils.toJson(unlockReq))
                .map(new CallStatusFilter<TransmissionResp, SetBeelVoiceResp>() {
                    @Override
                    public SetBeelVoiceResp call(TransmissionResp resp) {
                        return JsonUtils.fromJson(resp.data, SetBeelVoiceResp.class);
                    }
                }).flatMap(new CallStatusFilter<SetBeelVoiceResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final SetBeelVoiceResp setBeelVoiceResp) {
                        return Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                // Setting the bell voice reports nothing back, so success emits a
                                // single null like unlock and the call commands.
                                if (setBeelVoiceResp.rc == 1) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new VideoIntercomException(setBeelVoiceResp.rc));
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<Void> setConfigAlgorithm(String token, int cmdId, String key, String value) {
        // This path skips transmit and the JSON bean, passing cmdId, key and value as separate
        // arguments to a dedicated endpoint.
        return RetrofitFactory.getRetrofit().create(DeviceApi.class).setConfigAlgorithm(token, cmdId, key, value)
                .map(new CallStatusFilter<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp baseResp) {
                        // The BaseResp body is not inspected here; each response that reaches this
                        // step is turned into one null item.
                        return null;
                    }
                });
    }

    @Override
    public Observable<QueryAlogrithmConfigResp> getConfigAlgorithm(String token) {

        // Returns the API's Observable unchanged, with no parsing or rc check added by this class.
        return RetrofitFactory.getRetrofit().create(DeviceApi.class).getConfigAlgorithm(token);
    }
}
