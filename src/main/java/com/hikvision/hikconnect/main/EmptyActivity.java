/*
 * Turns a tapped push notification into the video-intercom screen without showing any view of its
 * own. onCreate copies the launch extras into fields and, for flag 1 with a device id, subscribes
 * to a call-status request, then finishes at once. A status that passes the filter reaches
 * startVideoIntercom, with caller info taken either from the status response or from a second
 * caller-info request. If the status request fails with error code 99997, SessionRecoverTask logs
 * in again in the background and, once a session comes back, repeats the same request chain. Each
 * path that opens the screen first logs an AppPushClickEvent for notificationId.
 */
package com.hikvision.hikconnect.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.pre.videointercom.VideoIntercomActivity;
import com.videogo.common.HikAsyncTask;
import com.videogo.eventbus.StopPreviewEvent;
import com.videogo.log.AppPushClickEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IVideoIntercomBiz;
import com.videogo.pre.http.bean.device.transmission.GetCallStatusResp;
import com.videogo.pre.http.bean.device.transmission.GetCallerInfoResp;
import com.videogo.pre.model.device.doorbell.CallerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import unnamed.AccountLoginService;
import unnamed.AccountManager;
import unnamed.CallStatusFilter;

/**
 * 过渡界面Activity，用于跳转到可视对讲界面
 */
public class EmptyActivity extends Activity {

    /**
     * channelNo, videoStart and alarmOccurTime are only copied from the launch intent into the
     * intercom intent; a missing int extra becomes 0 and a missing time stays null.
     */
    private int channelNo;
    private int videoStart = 0;
    private String alarmOccurTime; // 告警时间

    /**
     * Read by the status, caller-info and recovery requests and forwarded to the intercom screen;
     * when it is null or empty, no request is made at all.
     */
    String deviceId;

    /**
     * Null unless the intent carries NOTIFICATION_ID; it goes unchanged into every
     * AppPushClickEvent.
     */
    String notificationId = null;  // 点击推送来的埋点打点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All extras are read into fields before the switch, so startVideoIntercom, which runs
        // later from a callback, uses values already set.
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        channelNo = getIntent().getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 0);
        // Only flag 1 starts a request; any other value, including the default 0, goes straight to
        // finish.
        int flag = getIntent().getIntExtra("com.videogo.EXTRA_FLAG", 0);
        videoStart = getIntent().getIntExtra("com.videogo.EXTRA_VIDEO_START", 0);
        notificationId = getIntent().getStringExtra("NOTIFICATION_ID");
        alarmOccurTime = getIntent().getStringExtra("com.videogo.ALARM_OCCUR_TIME");

        switch (flag) {
            case 1:
                // 来电提醒
                if (!TextUtils.isEmpty(deviceId)) {
                    //获取呼叫方状态信息
                    final IVideoIntercomBiz biz = BizFactory.create(IVideoIntercomBiz.class);
                    // The status call runs on the io scheduler and its callbacks on the main
                    // thread, so startVideoIntercom launches the screen from the UI thread. The
                    // filter drops a response with any callStatus other than 2, say 1. That
                    // response reaches neither onNext nor startVideoIntercom, and the flow ends
                    // quietly in the empty onCompleted.
                    Observable callStatusTask = biz.getCallStatus(deviceId)
                            .filter(new CallStatusFilter() {
                                // 只保留callStatus为2的状态
                                @Override
                                public Object call(Object o) {
                                    return ((GetCallStatusResp) o).callStatus == 2;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                    callStatusTask
                            .subscribe(new Subscriber<GetCallStatusResp>() {
                                @Override
                                public void onNext(GetCallStatusResp resp) {
                                    LogUtil.infoLog("EmptyActivity", "获取状态信息成功");
                                    CallerInfo callerInfo;
                                    // With verFlag 1, the status response's own callerInfo is
                                    // forwarded directly. Any other value, for example 0, triggers
                                    // a second request for the caller fields.
                                    if (resp.verFlag == 1) {
                                        callerInfo = resp.callerInfo;
                                        OblatixLog.log(new AppPushClickEvent(notificationId));
                                        startVideoIntercom(callerInfo);
                                    } else {
                                        Observable callerInfoTask = biz.getCallerInfo(deviceId)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread());
                                        callerInfoTask
                                                .subscribe(new Subscriber<GetCallerInfoResp>() {
                                                    @Override
                                                    public void onNext(GetCallerInfoResp resp) {
                                                        LogUtil.infoLog("EmptyActivity", "获取callerInfo信息成功");
                                                        // Only six fields (building, device number, device
                                                        // type, floor, unit and zone) are copied into a
                                                        // fresh CallerInfo; nothing else on it is set.
                                                        CallerInfo callerInfo = new CallerInfo();
                                                        callerInfo.buildingNo = resp.buildingNo;
                                                        callerInfo.devNo = resp.devNo;
                                                        callerInfo.devType = resp.devType;
                                                        callerInfo.floorNo = resp.floorNo;
                                                        callerInfo.unitNo = resp.unitNo;
                                                        callerInfo.zoneNo = resp.zoneNo;
                                                        // The push-click event is logged before the intercom
                                                        // screen opens.
                                                        OblatixLog.log(new AppPushClickEvent(notificationId));
                                                        startVideoIntercom(callerInfo);
                                                    }

                                                    @Override
                                                    public void onCompleted() {
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        // errorCode stays 0 for any error that is not a
                                                        // VideoGoNetSDKException, so a logged 0 means a
                                                        // different exception type, not a code of 0 from the
                                                        // server. A failure here only logs and never starts
                                                        // session recovery.
                                                        int errorCode = 0;
                                                        if (e instanceof VideoGoNetSDKException) {
                                                            errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                                                        }
                                                        LogUtil.infoLog("EmptyActivity", "获取callerInfo信息失败 错误码 ：" + errorCode);
                                                    }
                                                });
                                    }
                                }

                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtil.errorLog("EmptyActivity", e.getMessage());
                                    // Only this outer status request can start SessionRecoverTask,
                                    // and only for a VideoGoNetSDKException whose code is 99997;
                                    // every other error is logged and the flow stops.
                                    if (e instanceof VideoGoNetSDKException) {
                                        VideoGoNetSDKException ex = (VideoGoNetSDKException) e;
                                        LogUtil.infoLog("EmptyActivity", "获取信息失败 错误码errorCode: " + ex.getErrorCode());
                                        if (ex.getErrorCode() == 99997) {
                                            // session失效 重新获取session
                                            new SessionRecoverTask().execute();
                                        }
                                    }
                                }
                            });
                }
                break;
            default:
                break;
        }
        // finish runs as soon as the requests are subscribed, not after they complete, so the
        // callbacks and any recovery task run after this activity has started finishing. The
        // intercom intent carries FLAG_ACTIVITY_NEW_TASK, so the screen opens in a new task.
        finish();
    }

    /**
     * Posts StopPreviewEvent on the default EventBus before building the intent. It then passes
     * the device id, channel, video-start value and alarm time on under the same extra keys
     * onCreate read them from, plus the caller info. EXCLUDE_FROM_RECENTS keeps the new task out
     * of the recent-apps list.
     */
    public final void startVideoIntercom(CallerInfo callerInfo) {
        LogUtil.infoLog("EmptyActivity", "start video intercom");

        //停止预览
        EventBus.getDefault().post(new StopPreviewEvent());

        Intent intent = new Intent(this, VideoIntercomActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("com.videogo.EXTRA_CHANNEL_NO", channelNo);
        intent.putExtra("com.videogo.EXTRA_CALLER_INFO", callerInfo);
        intent.putExtra("com.videogo.EXTRA_VIDEO_START", videoStart);
        intent.putExtra("com.videogo.ALARM_OCCUR_TIME", alarmOccurTime);
        startActivity(intent);
    }

    /**
     * 获取session 异步任务，失效时获取，恢复后继续来电提醒请求
     */
    final class SessionRecoverTask extends HikAsyncTask<Void, Void, String> {
        /**
         * Logs in again with the stored user name prefixed by userNamePrefix and the stored
         * password, then returns the new session; for example, name 'abc' and prefix 'p_' become
         * 'p_abc'. It returns null when either credential is empty or login throws
         * VideoGoNetSDKException; other exceptions are not caught here.
         */
        @Override
        protected String doInBackground(Void... voids) {
            String session = null;
            String loginUsername = AccountManager.getInstance().userName;
            String password = AccountManager.getInstance().getPassword();
            if (!TextUtils.isEmpty(loginUsername) && !TextUtils.isEmpty(password)) {
                try {
                    String new_username = AccountManager.getInstance().userNamePrefix + loginUsername;
                    session = AccountLoginService.getInstance().login(new_username, password, null);
                    LogUtil.infoLog("EmptyActivity", "session失效后 推送登录帐户成功");
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    LogUtil.infoLog("EmptyActivity", "session失效后 推送登录帐户自动登录失败");
                }
            } else {
                LogUtil.infoLog("EmptyActivity", "用户名和密码不齐全 消息推送不做登录..");
            }
            return session;
        }

        /**
         * A null session ends recovery with nothing logged here. Otherwise the same filtered
         * status query and caller-info fallback as in onCreate run again. Failures in this pass
         * only log their message and never start another SessionRecoverTask, so a repeated 99997
         * cannot loop.
         */
        @Override
        protected void onPostExecute(String session) {
            //session恢复成功，继续来电提醒请求
            if (session != null) {
                LogUtil.infoLog("EmptyActivity", "session失效后 重新获取状态信息");
                final IVideoIntercomBiz biz = BizFactory.create(IVideoIntercomBiz.class);
                Observable callStatusTask = biz.getCallStatus(deviceId)
                        .filter(new CallStatusFilter() {
                            // 只保留callStatus为2的状态
                            @Override
                            public Object call(Object o) {
                                return ((GetCallStatusResp) o).callStatus == 2;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                callStatusTask
                        .subscribe(new Subscriber<GetCallStatusResp>() {
                            @Override
                            public void onNext(GetCallStatusResp resp) {
                                LogUtil.infoLog("EmptyActivity", "session失效后 重新获取状态信息成功");
                                CallerInfo callerInfo;
                                if (resp.verFlag == 1) {
                                    LogUtil.infoLog("EmptyActivity", "session失效后 重新获取状态信息成功，直接跳转");
                                    callerInfo = resp.callerInfo;
                                    OblatixLog.log(new AppPushClickEvent(notificationId));
                                    startVideoIntercom(callerInfo);
                                } else {
                                    LogUtil.infoLog("EmptyActivity", "session失效后 重新开始获取callerInfo");
                                    Observable callerInfoTask = biz.getCallerInfo(deviceId)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread());
                                    callerInfoTask
                                            .subscribe(new Subscriber<GetCallerInfoResp>() {
                                                @Override
                                                public void onNext(GetCallerInfoResp resp) {
                                                    LogUtil.infoLog("EmptyActivity", "session失效后 获取callerInfo状态信息成功，直接跳转");
                                                    // Same six-field copy as in the first pass through
                                                    // onCreate.
                                                    CallerInfo callerInfo = new CallerInfo();
                                                    callerInfo.buildingNo = resp.buildingNo;
                                                    callerInfo.devNo = resp.devNo;
                                                    callerInfo.devType = resp.devType;
                                                    callerInfo.floorNo = resp.floorNo;
                                                    callerInfo.unitNo = resp.unitNo;
                                                    callerInfo.zoneNo = resp.zoneNo;
                                                    OblatixLog.log(new AppPushClickEvent(notificationId));
                                                    startVideoIntercom(callerInfo);
                                                }

                                                @Override
                                                public void onCompleted() {
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    // Unlike the first pass, this failure logs only the
                                                    // message, without an error code.
                                                    LogUtil.errorLog("EmptyActivity", e.getMessage());
                                                }
                                            });
                                }
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.errorLog("EmptyActivity", e.getMessage());
                            }
                        });
                // super.onPostExecute is reached only when a session was obtained; a null result
                // skips it.
                super.onPostExecute(session);
            }
        }
    }
}
