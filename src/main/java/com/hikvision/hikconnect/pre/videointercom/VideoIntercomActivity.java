/*
 * Shows an incoming video-intercom call over the lock screen, rings until the call is answered or
 * refused, and plays the caller's live video through a VideoIntercomPlayControl placed in the
 * realplay container. onCreate reads the device serial, caller info and flags from the intent,
 * then either builds the player and UI at once from cached device info or first loads device info
 * and stream tokens on a background task. Button clicks reach onClick and go to the presenter
 * (answer, refuse, hang up, unlock), whose results come back through the View2 methods. callState
 * (2 ringing, 3 talking, 1 finished) is shared by setState, the close button and the EventBus
 * handler. While ringing, a one-second timer posts a type-2 VideoIntercomEvent after 30 ticks,
 * which this activity receives itself and closes on.
 */
package com.hikvision.hikconnect.pre.videointercom;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.VideoIntercomEvent;
import com.videogo.log.AppCallClickEvent;
import com.videogo.pre.model.device.doorbell.CallerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnswerCallback;
import unnamed.AppManager;
import unnamed.CloudApiClient;
import unnamed.DeviceInfoManager;
import unnamed.DeviceRemoteService;
import unnamed.HangupCallback;
import unnamed.RefuseCallback;
import unnamed.TalkHolder;
import unnamed.VerifyCodeContract;
import unnamed.VideoIntercomPresenter;

/**
 * 访客对讲Activity
 */
public class VideoIntercomActivity extends BaseActivity implements View.OnClickListener, VerifyCodeContract.View2 {
    public static final String TAG = VideoIntercomActivity.class.getSimpleName();
    // 设备序列号
    private String deviceId;
    // 设备基本信息
    private DeviceInfoEx deviceInfo;
    // callerInfo信息(该类信息由call事件包产生)
    private CallerInfo callerInfo;

    // 通话状态,默认为响铃
    private int callState = 2;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    // 视频容器
    @BindView(R.id.realplay_layout)
    ViewGroup mRealplayLayout;
    // 摄像头信息
    private CameraInfoEx cameraInfo;

    // 播放器控制
    private VideoIntercomPlayControl playControl;
    // 播放Video
    @BindView(R.id.play_btn)
    TextView mPlayButton;
    // 视频不可播放
    @BindView(R.id.no_video_prompt)
    TextView mNoVideoPromptView;

    // 解锁按钮
    @BindView(R.id.unlock_button)
    Button mUnlockButton;
    // 关闭按钮
    @BindView(R.id.close_button)
    Button mCloseButton;
    // 接受按钮
    @BindView(R.id.answer_button)
    Button mAnswerButton;

    // 声音按钮
    @BindView(R.id.mute_button)
    CheckTextButton mMuteButton;

    /**
     * Non-null only while a ringtone exists: setState(2) creates it when null and releaseRingtone
     * stops it and sets it back to null.
     */
    private MediaPlayer ringtonePlayer;
    // 对讲业务
    private VideoIntercomPresenter presenter;

    // 未操作时间
    private int elapsedSeconds = 0;
    /**
     * Created with no looper argument, so it uses the looper of the thread that builds the
     * activity, and timerTask runs on that thread too.
     */
    private Handler handler = new Handler();
    // 锁屏控制
    private KeyguardManager.KeyguardLock keyguardLock;
    // 视频是否已开启
    private int videoStartFlag = 0;
    // 告警时间
    private String alarmOccurTime;
    // 计时器
    private Runnable timerTask = new Runnable() {
        // The first run happens as soon as setState(2) posts the task, so elapsedSeconds reaches
        // 30 on the 30th run, about 29 seconds later; the counter is never reset.
        @Override
        public final void run() {
            ++elapsedSeconds;
            // The next tick is queued before the check, so the removeCallbacks below must cancel
            // that already queued run for the timer to stop at 30.
            handler.postDelayed(timerTask, 1000L);
            // 30秒无操作后发送对讲事件并停止计时
            if (elapsedSeconds == 30) {
                VideoIntercomEvent timeout = new VideoIntercomEvent();
                // Type 2 is the type that onEventMainThread treats as call ended, so the timeout
                // closes this activity through its own EventBus subscription.
                timeout.type = 2;
                EventBus.getDefault().post(timeout);
                handler.removeCallbacks(timerTask);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 锁屏时显示、点亮并保持屏幕常亮
        Window window = getWindow();
        // These flags let the call window show over the keyguard, wake the screen and keep it on
        // while the call lasts.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // 布局
        setContentView(R.layout.video_intercom_page);

        // 注册控件
        ButterKnife.bind(this);

        // 注册EventBus
        EventBus.getDefault().register(this);

        // 从Activity捕获参数信息
        // 设备id
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // 通知信息
        callerInfo = (CallerInfo) getIntent().getSerializableExtra("com.videogo.EXTRA_CALLER_INFO");
        // 设备信息
        deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceId);

        // A value of 1 only stops CacheLoadTask from starting playback after it loads; onResume
        // ignores this flag.
        videoStartFlag = getIntent().getIntExtra("com.videogo.EXTRA_VIDEO_START", 0);
        // Passed unchanged into the click log events for answer and refuse.
        alarmOccurTime = getIntent().getStringExtra("com.videogo.ALARM_OCCUR_TIME");
        // 仅部分设备类型显示开锁按钮
        if (callerInfo.devType != 1 && callerInfo.devType != 4
                && callerInfo.devType != 5 && callerInfo.devType != 6) {
            // Only device types 1, 4, 5 and 6 keep the unlock button. callerInfo is used here
            // without a null check, so the intent must carry the caller-info extra.
            mUnlockButton.setVisibility(View.GONE);
        } else {
            mUnlockButton.setVisibility(View.VISIBLE);
        }

        // 没有缓存时先获取设备信息
        if (deviceInfo == null) {
            LogUtil.debugLog(TAG, "没有缓存，开始获取缓存");
            // The page stays under the loading view until CacheLoadTask.onPostExecute hides it and
            // either builds the player or finishes.
            showLoading();
            new CacheLoadTask().execute(new Void[0]);
        } else {
            // initPlayer must run before refreshUi, because refreshUi reads playControl.muted.
            initPlayer();
            refreshUi();
        }
    }

    // 初始化播放器
    private void initPlayer() {
        // Without device info nothing is built, so presenter and playControl stay null and
        // refreshUi then finishes the activity.
        if (deviceInfo != null) {

            // 视频信息
            cameraInfo = new CameraInfoEx();
            cameraInfo.setDeviceSerial(deviceInfo.getDeviceSerial());
            // Type 1 is chosen when the device supports a sub stream, otherwise type 2.
            cameraInfo.setStreamType(deviceInfo.isSubStreamSupported() ? 1 : 2);
            cameraInfo.setChannelNo(getIntent().getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 0));

            // The presenter gets the same serial and channel (default 0) as the camera info above.
            presenter = new VideoIntercomPresenter(this, deviceInfo.getDeviceSerial(), getIntent().getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 0));
            // 视频聊天控制
            playControl = new VideoIntercomPlayControl(this, deviceInfo, cameraInfo, mRealplayLayout, callerInfo.devType);
            // 控制播放器回调
            playControl.playCallback = new VideoIntercomPlayControl.PlayCallback() {
                // 播放成功
                @Override
                public final void onPlay() {
                    // Tag 1 marks the button as playing, so the next play-button click stops
                    // playback.
                    VideoIntercomActivity.this.setPlayButtonState(1);
                }

                // 停止播放
                @Override
                public final void onStop() {
                    VideoIntercomActivity.this.setPlayButtonState(2);
                }
            };

            // 对讲回调
            playControl.stopCallback = new VideoIntercomPlayControl.StopCallback() {
                // 对讲成功
                @Override
                public final void onTalk() {
                    // Talk started: setState(3) switches to the talking layout and releases the
                    // ringtone.
                    VideoIntercomActivity.this.setState(3);
                    VideoIntercomActivity.this.hideLoading();
                }

                // 失败
                @Override
                public final void onFail() {
                    // On failure only the loading view goes away; callState keeps its value, so
                    // the close button still acts on the earlier state.
                    VideoIntercomActivity.this.hideLoading();
                }
            };
        }
    }

    // 刷新页面
    private void refreshUi() {
        // Reached after initPlayer; a null deviceInfo here means there is no player either, so the
        // page closes.
        if (deviceInfo != null) {
            // 按当前通话状态刷新
            setState(callState);
            // 设置播放按钮状态: 停止播放
            setPlayButtonState(2);
            // 同步静音按钮状态
            mMuteButton.setChecked(playControl.muted);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Playback restarts on each resume unless the user stopped it; caller device type 2 never
        // starts playback automatically.
        if (playControl != null && !playControl.userStopped && deviceInfo != null && callerInfo != null) {
            // 非管理机
            if (callerInfo.devType != 2) {
                playControl.startPlay();
            }
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        if (playControl != null) {
            // Passes false, while the play button passes true when the user stops playback.
            playControl.stopPlay(false);
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // presenter exists only when deviceInfo was set at initPlayer, so this check guards the
        // unsubscribe and the talk stop in hideCodeInput.
        if (deviceInfo != null) {
            presenter.subscriptions.unsubscribe();
            hideCodeInput();
        }

        // Removing the timer and unregistering from EventBus stop a late timeout event from
        // reaching a destroyed activity.
        handler.removeCallbacks(timerTask);

        EventBus.getDefault().unregister(this);

        releaseRingtone();

        // Restores the keyguard that onClick may have disabled, so the device locks again once the
        // call page is gone.
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {

    }

    @OnClick
    @Override
    public void onClick(View clicked) {
        // Any click, whichever button, first disables the keyguard if the device is locked; the
        // lock object is created once and reused, and onDestroy re-enables it.
        final KeyguardManager keyguardManager = (KeyguardManager) getSystemService("keyguard");

        // 如果处于被锁状态
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            if (keyguardLock == null) {
                keyguardLock = keyguardManager.newKeyguardLock("");
            }
            keyguardLock.disableKeyguard();
        }
        switch (clicked.getId()) {
            case R.id.play_btn: // 视频播放按钮
                // Type 2 callers have no video, so the play button does nothing for them. The tag
                // read next is set by setPlayButtonState: 2 means stopped, so the click starts
                // playback; otherwise it stops.
                if (callerInfo == null || callerInfo.devType != 2) {
                    //点击了播放键
                    if (((Integer) mPlayButton.getTag()) == 2) {
                        playControl.startPlay();
                    } else {
                        playControl.stopPlay(true);
                    }
                }
                break;
            case R.id.unlock_button: // 开锁
                // Unlocking counts as a user action, so the 30-second timeout is cancelled first.
                handler.removeCallbacks(timerTask);
                presenter.unlock();
                break;
            // close按钮
            case R.id.close_button: // 关闭按钮
                // While ringing, close refuses the call and logs event code 1; while talking, it
                // hangs up; in any other state the click does nothing.
                if (callState == 2) { // 响铃中：拒接
                    // 日志
                    OblatixLog.log(new AppCallClickEvent(deviceId, alarmOccurTime, 1));
                    presenter.subscribe(presenter.biz.refuse(presenter.serial), new RefuseCallback(presenter));//拒接
                } else if (callState == 3) { // 通话状态 => 主动挂断
                    presenter.subscribe(presenter.biz.hangup(presenter.serial), new HangupCallback(presenter));//挂断
                }
                break;
            // answer按钮
            case R.id.answer_button:
                LogUtil.debugLog(TAG, "开始通话");
                // 埋点
                OblatixLog.log(new AppCallClickEvent(deviceId, alarmOccurTime, 0));

                // The timeout is cancelled before answering; callState is not changed here, only
                // later by setState calls such as onTalk.
                handler.removeCallbacks(timerTask);
                presenter.subscribe(presenter.biz.answer(presenter.serial), new AnswerCallback(presenter));
                break;

            case R.id.mute_button: // 静音
                // Toggles the player's mute flag and keeps the button's checked state in step with
                // it.
                if (playControl.muted) {
                    playControl.setMuted(false);
                    mMuteButton.setChecked(false);
                } else {
                    playControl.setMuted(true);
                    mMuteButton.setChecked(true);
                }
                break;
        }
    }


    // 切换通话状态
    public final void setState(int state) {

        // Stored before the UI changes so that the title chosen below, and later close-button
        // clicks, see the new state.
        callState = state;

        switch (state) {
            case 1:
                // State 1 ends the page at once; the title code after the switch still runs before
                // the activity goes away.
                finish();
                break;
            case 2:
                mAnswerButton.setVisibility(View.VISIBLE);
                mMuteButton.setVisibility(View.GONE);
                mNoVideoPromptView.setText(R.string.video_intercom_video_stopped_when_calling_in);
                // A second setState(2) does not restart the ringtone, but it does post timerTask
                // again.
                if (ringtonePlayer == null) {
                    // 铃声播放
                    ringtonePlayer = MediaPlayer.create(this, R.raw.video_intercom_ring);
                    ringtonePlayer.setLooping(true);//循环播放
                    ringtonePlayer.start();
                }
                handler.post(timerTask);
                break;
            case 3:
                mAnswerButton.setVisibility(View.GONE);
                mMuteButton.setVisibility(View.VISIBLE);
                mNoVideoPromptView.setText(R.string.video_intercom_video_stopped_when_talking);
                // Answering stops and frees the ringtone, so it stops ringing while talking.
                releaseRingtone();
                break;
        }

        // 设置标题info
        CallerInfo c = callerInfo;

        // The caller label is chosen first: type 2 gives the fixed manager string; other types
        // fill zone, building and unit numbers into a format string, e.g. 1, 3, 2; without caller
        // info the device name is used.
        String s = c != null ? (c.devType == 2 ? getString(R.string.video_intercom_manager_device) :
                getString(R.string.video_intercom_caler_name_compose, new Object[]{Integer.valueOf(c.zoneNo),
                        Integer.valueOf(c.buildingNo), Integer.valueOf(c.unitNo)}))
                :
                deviceInfo.getName();

        // 设置头部Title
        // 视频门铃
        if (callerInfo.devType == 6) {
            // Device type 6 gets a fixed doorphone title and type 10 the device name; all other
            // types use the incoming or talking format with the caller label, chosen by callState.
            mTitleBar.setTitle(getString(R.string.video_doorphone));
        } else if (callerInfo.devType == 10) {
            mTitleBar.setTitle(deviceInfo.getName());
        } else {
            mTitleBar.setTitle(getString(callState == 2 ? R.string.video_intercom_incoming_call_info
                    : R.string.video_intercom_talking_with, s));
        }
    }

    // 设置播放按钮状态
    public final void setPlayButtonState(int state) {
        // Tag 1 means playing (stop icon, prompt hidden); any other value is stored as 2, meaning
        // stopped (play icon, prompt shown), which onClick reads to choose start or stop.
        switch (state) {
            case 1:
                mPlayButton.setTag(Integer.valueOf(1));
                mPlayButton.setBackgroundResource(R.drawable.vertical_preview_stop_selector);
                mNoVideoPromptView.setVisibility(View.GONE);
                break;
            default:
                mPlayButton.setTag(Integer.valueOf(2));
                mPlayButton.setBackgroundResource(R.drawable.vertical_preview_play_selector);
                mNoVideoPromptView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public final void showStepSuccess() {
        // Shows the operation-failed toast.
        showToastResource(R.string.video_intercom_operation_failed);
    }

    @Override
    public final void showNextStep() {
        // Shows the unlocked toast.
        showToastResource(R.string.video_intercom_unlocked);
    }

    @Override
    public final void showCountdown() {
        // Offers to run presenter.unlock again; Cancel only dismisses the dialog and leaves the
        // call page open.
        new AlertDialog.Builder(this).setMessage(R.string.video_intercom_failed_in_unlock)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        presenter.unlock();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public final void showErrorCode(int err) {
        // For both known codes the activity closes only after the user confirms the dialog; any
        // other code only shows a toast and the page stays open.
        if (err == 1952) { // 已被拒接
            new AlertDialog.Builder(this).setMessage(R.string.video_intercom_call_refused_already)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        } else if (err == 1954) { // 已被接听
            new AlertDialog.Builder(this).setMessage(R.string.video_intercom_call_accepted_already)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        } else {
            showToastResource(R.string.video_intercom_operation_failed);
        }
    }

    @Override
    public final void finishCall() {
        // Ends the page without changing callState or stopping the timer; onDestroy does that
        // cleanup.
        finish();
    }

    // 铃声释放
    private void releaseRingtone() {
        // Stops the player only if it is playing, then releases it and clears the field so a later
        // setState(2) can create a new one.
        if (ringtonePlayer != null) {
            if (ringtonePlayer.isPlaying()) {
                ringtonePlayer.stop();
            }
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
    }

    // 开始对讲
    @Override
    public final void resetCountdown() {
        // Starts a talk session: it stops the video player, replaces any earlier talk holder, and
        // copies the camera info so the talk channel can change without touching the playback
        // camera. It then sets the talk handler and hands the holder to the talk manager. Without
        // camera info nothing happens.
        VideoIntercomPlayControl playControl = this.playControl;
        if (playControl.cameraInfo != null) {
            if (playControl.player != null) {
                playControl.player.stopPlay();
            }
            if (playControl.talkHolder != null) {
                playControl.talkHolder = null;
            }
            playControl.talkHolder = new TalkHolder(playControl.context);
            CameraInfoEx talkCamera = new CameraInfoEx();
            talkCamera.copyFrom(playControl.cameraInfo);
            if (playControl.devType != 10) {
                // Every device type except 10 talks on channel 65534; type 10 keeps the channel
                // copied from the camera info.
                talkCamera.talkChannelNo = 65534;
            }
            playControl.talkHolder.setCamera(talkCamera, playControl.deviceInfo,
                    playControl.player != null ? playControl.player.getStreamMode() : 3);
            playControl.talkHolder.setHandler(playControl.talkListener);
            playControl.talkManager.startTalkTask(playControl.talkHolder);
        }
    }

    // 停止对讲
    @Override
    public final void hideCodeInput() {
        // Stops the talk session when a talk holder exists and then resets the talk state; without
        // a play control or camera info it does nothing.
        if (this.playControl != null) {
            VideoIntercomPlayControl playControl = this.playControl;
            if (playControl.cameraInfo != null) {
                if (playControl.talkHolder != null) {
                    playControl.talkManager.stopTalkTask(playControl.talkHolder);
                }
                playControl.resetTalkState();
            }
        }
    }

    // 通话结束事件
    public void onEventMainThread(VideoIntercomEvent event) {
        LogUtil.debugLog(TAG, "EventBus VideoIntercomEvent");
        // Only type-2 events matter: the message depends on whether the call was ringing or
        // talking, and the page closes in either case, even when callState is some other value.
        if (event.type == 2) {
            if (callState == 2) {
                showError(getString(R.string.video_intercom_call_ended));
            } else if (callState == 3) {
                showError(getString(R.string.video_intercom_talk_ended));
            }
            finish();
        }
    }

    /*
    * 加载设备信息
    * */
    final class CacheLoadTask extends HikAsyncTask<Void, Void, Boolean> {
        @Override
        protected final Boolean doInBackground(Void... params) {

            // Runs off the main thread, so loadCache may make blocking network calls.
            return loadCache();
        }

        @Override
        protected final void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            VideoIntercomActivity.this.hideLoading();
            // On success deviceInfo is read again from the cache that loadCache just updated, then
            // the player and UI are built. Playback starts only under the same checks as onResume,
            // plus videoStartFlag not being 1. On failure the page closes.
            if (success) {
                LogUtil.debugLog(TAG, "获取缓存成功");
                VideoIntercomActivity.this.deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceId);
                VideoIntercomActivity.this.initPlayer();
                VideoIntercomActivity.this.refreshUi();
                if (VideoIntercomActivity.this.playControl != null && !VideoIntercomActivity.this.playControl.userStopped &&
                        VideoIntercomActivity.this.deviceInfo != null && VideoIntercomActivity.this.callerInfo != null &&
                        VideoIntercomActivity.this.callerInfo.devType != 2 &&
                        videoStartFlag != 1) {
                    VideoIntercomActivity.this.playControl.startPlay();
                }
            } else {
                VideoIntercomActivity.this.finish();
            }
        }

        private Boolean loadCache() {
            // Stores the fetched device in the cache as a one-item list, then fetches stream
            // tokens and passes them to the stream client only when the list is not empty. Only
            // VideoGoNetSDKException turns the result into false; any other exception is not
            // caught here.
            boolean ok = true;
            try {
                // 从服务端获取并更新到缓存
                DeviceInfoEx deviceInfoEx = DeviceRemoteService.getInstance().api.getDeviceInfo(deviceId);
                List<DeviceInfoEx> deviceList = new ArrayList<>();
                deviceList.add(deviceInfoEx);
                DeviceInfoManager.getInstance().updateDeviceList(deviceList);

                // 获取Token
                CloudApiClient.getInstance().fetchTokens();
                List<String> keys = CloudApiClient.getInstance().getTokens();
                if (keys != null && keys.size() > 0) {
                    String[] codes = keys.toArray(new String[keys.size()]);
                    AppManager.getInstance().getStreamClient().setTokens(codes);
                }
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                LogUtil.debugLog(TAG, "获取缓存失败");
                ok = false;
            }

            return ok;
        }
    }
}
