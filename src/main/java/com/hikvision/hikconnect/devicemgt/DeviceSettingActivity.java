/*
 * Shows and edits the settings of one device, chosen by the serial in the EXTRA_DEVICE_ID intent
 * extra, starting from cached device, camera and time-zone data held by shared managers. onCreate
 * binds the views and loads the cached DeviceInfoEx, finishing at once if there is none. For "SCP"
 * devices it also starts the alarm-host voice query, and it starts the defence-plan load. onResume
 * redraws every row through updateDeviceInfo, which shows or hides each section by support flag
 * and online state. Taps reach either the anonymous clickListener or the activity's own onClick,
 * which open child screens, numbered dialogs or HikAsyncTask subclasses. Each task does its
 * request in doInBackground and, on success, writes the new value into deviceInfo or an activity
 * field before redrawing its row; most map failure codes to toasts, session handling or hardware
 * verification.
 */
package com.hikvision.hikconnect.devicemgt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicelist.ChooseLanguageActivity;
import com.hikvision.hikconnect.devicelist.ChooseTimeActivity;
import com.hikvision.hikconnect.devicelist.ChooseTimeZoneActivity;
import com.hikvision.hikconnect.devicelist.DevicePortInfoActivity;
import com.hikvision.hikconnect.devicelist.ResetIntroduceActivity;
import com.hikvision.hikconnect.devicelist.TimeZoneData;
import com.hikvision.hikconnect.devicemgt.safemode.CheckOldSafeModeActivity;
import com.hikvision.hikconnect.devicemgt.safemode.DeviceSafeModePlanActivity;
import com.hikvision.hikconnect.devicemgt.storage.StorageStateActivity;
import com.hikvision.hikconnect.deviceupgrade.UpgradeOneDeviceActivity;
import com.hikvision.hikconnect.open.common.OpenService;
import com.hikvision.hikconnect.pre.doorbell.MicphoneVoiceActivity;
import com.hikvision.hikconnect.pre.entraceguard.EntracePwdOperateActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.widget.DskTimeDialog;
import com.hikvision.hikconnect.widget.timepiker.TimeFormatPicker;
import com.hikvision.hikconnect.widget.timepiker.TimePaternData;
import com.videogo.accountmgt.UserInfo;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.device.DeviceWifiInfo;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;
import com.videogo.restful.bean.req.NotifySwitch;
import com.videogo.restful.bean.resp.ConfigInfo;
import com.videogo.restful.bean.resp.DeviceSwitchStatus;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.cameramgr.NotifySwitchReq;
import com.videogo.restful.model.cameramgr.NotifySwitchResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.PyronixUtils;
import com.videogo.util.Utils;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.RotateProgressBar;
import com.videogo.widget.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

import unnamed.AccountManager;
import unnamed.AppSettings;
import unnamed.CameraChannelManager;
import unnamed.CloudApiClient;
import unnamed.CloudManager;
import unnamed.DeviceInfoManager;
import unnamed.DeviceOperateManager;
import unnamed.LoadingDialog;
import unnamed.LogEvent;
import unnamed.TimeZoneManager;

public class DeviceSettingActivity extends RootActivity implements View.OnClickListener {
    private ImageView wifiSignalImage;
    private TextView timeZoneText;
    private View daylightSavingButton;

    private TextView timePatternText;
    private TextView languageText;
    private TitleBar titleBar;
    /** 标题栏右侧按钮 */
    private ImageView titleRightButton;
    /**
     * Tapping this header opens the name editor or the multichannel screen; updateDeviceInfo
     * attaches clickListener to it and shows its arrow on every refresh.
     */
    private ViewGroup deviceInfoLayout;
    /** 设备类型图片view */
    private ImageView deviceImage;
    /** 设备名称 */
    private TextView deviceNameText;
    /** 设备serial */
    private TextView deviceSnText;
    /** 设备名称右侧箭头 */
    private View deviceInfoArrow;
    /**********************************************************
     * 删除设备信息
     ***********************************************************/
    @BindView(R.id.delete_device)
    View mDeleteDevice;
    /**
     * 加密面板
     */
    private ViewGroup encryptLayout;
    private Button encryptButton;
    private ViewGroup modifyPasswordLayout;

    private ViewGroup defenceLayout;

    private TextView defenceText;
    /** 摄像机告警布防状态 */
    private TextView defenceStateText;

    private ViewGroup defencePlanParentLayout;
    /** 布防时间设置布局 */
    private ViewGroup defencePlanSetLayout;
    /** 布防时间状态 */
    private TextView defencePlanStateText;

    private ProgressBar defencePlanProgress;
    /** 加载布防计划失败后点击重试文本 */
    private TextView defencePlanRetryText;
    /** 布防时间右侧箭头 */
    private View defencePlanArrow;
    /** 布防时间是否提示是新功能的图标 按钮 */
    private ImageView defencePlanNewImage;

    /**
     * Its visibility is derived rather than set directly: updateOnlineNoticeVisibility combines
     * the visibilities of onlineTimeLayout and offlineNotifyLayout, so changing either child needs
     * that method to run again.
     */
    private ViewGroup onlineParentLayout;
    private ViewGroup onlineTimeLayout;
    private ViewGroup offlineNotifyLayout;
    /**
     * The offline_notify_button case of clickListener drives OfflineNotifyTask for this button,
     * and that task sets its background to the on or off drawable from the status it sent.
     */
    private Button offlineNotifyButton;
    private TextView onlineTimeTip;

    private ViewGroup infraredLayout;
    private Button infraredButton;
    private TextView infraredTip;

    private ViewGroup wifiLayout;
    private TextView wifiStateText;

    private ViewGroup versionLayout;
    /** 版本号 */
    private TextView versionText;
    /** 最新版本 */
    private View versionNewestView;
    /** 版本升级提醒 */
    private View versionNoticeView;
    /** 版本更新的箭头 */
    private View versionArrow;

    private ViewGroup timeZoneMainLayout;
    private View timeZoneLayout;
    private View daylightSavingLayout;
    private View languageLayout;
    /**
     * Shown only when the port row is visible and the HiDDNS user name or password is empty for an
     * unshared device in user mode 1; see the port section of updateDeviceInfo.
     */
    private TextView needConfigPortText;
    /**
     * Visible exactly when deviceInfo reports the device offline, the same condition that hides
     * most optional rows in updateDeviceInfo.
     */
    private TextView offlinePrompt;

    /** 声音采集允许标识 */
    int soundCollectStatus = 0;

    /**
     * 设备信息
     */
    DeviceInfoEx deviceInfo;
    /**
     * 摄像机信息
     */
    private CameraInfoEx cameraInfo;

    /**
     * 设备业务类，用于api调用
     */
    private DeviceOperateManager deviceBiz;

    /** 获取本地数据缓存 */
    AccountManager settingsCache;

    /**
     * Taken from deviceInfo in onCreate and used for the header image, the display name and the
     * A1-series check. It stays null when no device was found, but every reader runs behind a
     * deviceInfo null check.
     */
    private DeviceModel deviceModel;

    /**
     * 当前时区
     */
    private TimeZoneData timeZoneData;

    /**
     * Shared CloudApiClient used by DefencePlanLoadTask and SoundCollectLoadTask to read switch
     * states and by OfflineNotifyTask for its REST request; the time and language tasks call
     * CloudApiClient.getInstance() directly instead.
     */
    private CloudApiClient deviceConfigBiz;
    /** 时间格式 */
    private TimePaternData timePattern;

    /**
     * Built in onCreate only when deviceInfo is non-null, before loadSafeModePlan and onResume
     * run. Every setOnClickListener(clickListener) call in updateDeviceInfo and loadSafeModePlan
     * therefore receives this listener rather than null.
     */
    private View.OnClickListener clickListener;

    @BindView(R.id.voice_promote_loading)
    ProgressBar mVoicePromoteLoading;
    @BindView(R.id.voice_promote_tv)
    TextView mVoicePromoteTv;
    @BindView(R.id.voice_promote_layout)
    GroupLayout mVoicePromoteLayout;
    /**
     * Holds the last alarm-host voice state that reported support (soundEnable other than 0). It
     * stays null when the query failed or reported no support, and the voice_promote_tv case does
     * nothing while it is null.
     */
    GetVoiceStateResp voiceState;
    /**
     * Created only for devices of type "SCP" in onCreate. updateDeviceInfo wires the
     * voice_promote_tv click only for that type, so alarmHostBiz is set whenever that click can
     * fire.
     */
    IAlarmHostBiz alarmHostBiz;
    @BindView(R.id.storage_notice_view)
    View mStorageNoticeView;
    @BindView(R.id.storage_layout)
    LinearLayout mStorageLayout;
    @BindView(R.id.devicePortInfoLayout)
    LinearLayout mDevicePortInfoLayout;
    @BindView(R.id.enctypt_hint_tv)
    TextView mEnctyptHintTv;
    @BindView(R.id.loudspeak_layout)
    LinearLayout mLoudspeakLayout;
    @BindView(R.id.micro_layout)
    LinearLayout mMicroLayout;
    @BindView(R.id.not_support_voice_tv)
    TextView mNotSupportVoiceTv;
    @BindView(R.id.sound_collect_layout)
    View mSoundCollectLayout;
    @BindView(R.id.modefy_pwd_layout)
    View mPwdLayout;
    @BindView(R.id.open_door_layout)
    View mOpenDoorLayout;
    @BindView(R.id.sound_collect_btn)
    Button mSoundCollectBtn;
    @BindView(R.id.sound_collect_progressbar)
    RotateProgressBar mSoundCollectProgressbar;
    @BindView(R.id.sound_collect_retry)
    TextView mSoundCollectRetry;
    @BindView(R.id.open_door_info)
    TextView mOpenDoorInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_setting_page);
        // Must follow setContentView, because ButterKnife looks up the @BindView ids in the
        // inflated layout, and several bound views are used later in this method.
        ButterKnife.bind(this);

        titleBar = findViewById(R.id.title_bar);
        deviceInfoLayout = findViewById(R.id.device_info_layout);
        deviceImage = findViewById(R.id.device_image);
        deviceNameText = findViewById(R.id.device_name);
        deviceSnText = findViewById(R.id.device_type_sn);
        deviceInfoArrow = findViewById(R.id.device_info_arrow);
        defenceLayout = findViewById(R.id.defence_layout);
        defenceText = findViewById(R.id.defence);
        defenceStateText = findViewById(R.id.defence_state);
        defencePlanParentLayout = findViewById(R.id.defence_plan_parent_layout);
        defencePlanSetLayout = findViewById(R.id.defence_plan_set_layout);
        defencePlanStateText = findViewById(R.id.defence_plan_state);
        defencePlanProgress = findViewById(R.id.defence_plan_progress);
        defencePlanRetryText = findViewById(R.id.defence_plan_retry);
        defencePlanArrow = findViewById(R.id.defence_plan_arrow);
        defencePlanNewImage = findViewById(R.id.defence_plan_new);
        wifiLayout = findViewById(R.id.wifi_layout);
        wifiStateText = findViewById(R.id.wifi_state);
        wifiSignalImage = findViewById(R.id.wifi_state_singnal);
        versionLayout = findViewById(R.id.version_layout);
        versionText = findViewById(R.id.version);
        versionNewestView = findViewById(R.id.version_newest);
        versionNoticeView = findViewById(R.id.version_notice);
        versionArrow = findViewById(R.id.version_arrow);

        encryptLayout = findViewById(R.id.encrypt_parent_layout);
        encryptButton = findViewById(R.id.encrypt_button);
        modifyPasswordLayout = findViewById(R.id.modify_password_layout);

        onlineParentLayout = findViewById(R.id.online_parent_layout);
        onlineTimeLayout = findViewById(R.id.online_time_layout);
        offlineNotifyLayout = findViewById(R.id.offline_notify_layout);
        offlineNotifyButton = findViewById(R.id.offline_notify_button);
        onlineTimeTip = findViewById(R.id.online_time_tip);
        infraredLayout = findViewById(R.id.infrared_layout);
        infraredButton = findViewById(R.id.infrared_button);
        infraredTip = findViewById(R.id.infrared_tip);
        offlinePrompt = findViewById(R.id.offline_prompt);

        timeZoneMainLayout = findViewById(R.id.timeZoneMainLly);
        timeZoneLayout = findViewById(R.id.timeZoneLly);
        timeZoneText = findViewById(R.id.timeZone);
        daylightSavingLayout = findViewById(R.id.daylightSavingLly);
        daylightSavingButton = findViewById(R.id.daylightSavingBtn);
        timePatternLayout = findViewById(R.id.deviceTimePatternLly);
        timePatternText = findViewById(R.id.deviceTimePattern);
        languageLayout = findViewById(R.id.deviceLanguageLly);
        languageText = findViewById(R.id.deviceLanguage);
        needConfigPortText = findViewById(R.id.need_config_port_tv);

        // These four time and language rows route to onClick(View) of this activity rather than to
        // clickListener, which is why their cases live there.
        timeZoneLayout.setOnClickListener(this);
        daylightSavingButton.setOnClickListener(this);
        timePatternLayout.setOnClickListener(this);
        languageLayout.setOnClickListener(this);

        infraredButton.setOnClickListener(this);
        // Port-info taps reach the devicePortInfoLayout case of onClick(View).
        mDevicePortInfoLayout.setOnClickListener(this);

        // Replaces the listener set on infraredButton just above, since a View keeps only one
        // OnClickListener. The target comes from the cached infraredStatus: status 1 sends 0, and
        // any other value sends 1. InfraredToggleTask writes the target back into deviceInfo only
        // after the request succeeds.
        infraredButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                InfraredToggleTask infraredToggleTask = new InfraredToggleTask();
                // 0关闭红外灯，1打开红外灯
                infraredToggleTask.execute(new Integer[]{deviceInfo.infraredStatus == 1 ? 0 : 1});
            }
        });

        // Same toggle scheme for audio capture: soundCollectStatus 1 sends 0, and anything else
        // sends 1. soundCollectStatus reflects the last successful load or toggle, so before any
        // load it holds its initial 0 and a tap asks for 1.
        mSoundCollectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
               SoundCollectToggleTask soundCollectToggleTask = new SoundCollectToggleTask();
                // 0声音采集关，1声音采集开
                soundCollectToggleTask.execute(new Integer[]{soundCollectStatus == 1 ? 0 : 1 });
            }
        });

        // 获取缓存的数据
        DeviceInfoManager dm = DeviceInfoManager.getInstance();
        // The three managers come from getInstance calls and are kept in fields for the click
        // handlers and tasks below.
        deviceConfigBiz = CloudApiClient.getInstance();
        deviceBiz = DeviceOperateManager.getInstance();
        settingsCache = AccountManager.getInstance();

        // When this lookup returns null, the else branch below toasts and finishes, while the rest
        // of onCreate still sets up the title bar.
        deviceInfo = dm.getDeviceInfoEx(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        if (deviceInfo != null) {
            deviceModel = deviceInfo.getDeviceModel();
            // cameraInfo is loaded only for camera models, so for other models it stays null, and
            // SoundCollectToggleTask checks for that and reports failure.
            if (deviceModel.isCamera()) {
                cameraInfo = CameraChannelManager.getInstance().getCameraInfo(deviceInfo.getDeviceSerial());
            }
            // Initial zone for the time-zone chooser and TimePatternSetTask. It is replaced after
            // a successful TimeZoneSetTask, while updateDeviceInfo looks the zone up again from
            // tzCode on each refresh.
            timeZoneData = TimeZoneManager.getInstance().getTimeZone(deviceInfo.tzCode);

            // Alarm hosts of type "SCP" get their voice prompt state from the alarm-host API. The
            // spinner stays up until the observable reports onNext or onError, and both are
            // observed on the scheduler from Utils.getMainScheduler(), where the callbacks touch
            // views.
            if ("SCP".equals(deviceInfo.deviceType)) {
                alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
                mVoicePromoteLoading.setVisibility(View.VISIBLE);
                mVoicePromoteTv.setVisibility(View.GONE);
                Observable observableTask =
                        alarmHostBiz.getVoiceState(deviceInfo.getDeviceSerial())
                                .observeOn(Utils.getMainScheduler());
                observableTask.subscribe(new Subscriber<GetVoiceStateResp>() {
                            @Override
                            public void onCompleted() {
                            }

                            // Any failure is shown as unsupported: the switch text is hidden, the
                            // not_support text is shown, and voiceState stays null so later taps
                            // are ignored.
                            @Override
                            public void onError(Throwable throwable) {
                                mVoicePromoteLoading.setVisibility(View.GONE);
                                mVoicePromoteTv.setVisibility(View.VISIBLE);
                                mVoicePromoteTv.setEnabled(false);
                                mVoicePromoteTv.setVisibility(View.GONE);
                                mNotSupportVoiceTv.setText(getResources().getString(R.string.not_support));
                                mNotSupportVoiceTv.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onNext(GetVoiceStateResp resp) {
                                mVoicePromoteLoading.setVisibility(View.GONE);
                                mVoicePromoteTv.setVisibility(View.VISIBLE);
                                int soundEnable = resp.getSoundEnable();
                                if (soundEnable == 0) { // 不支持语音
                                    mVoicePromoteTv.setEnabled(false);
                                    mVoicePromoteTv.setVisibility(View.GONE);
                                    mNotSupportVoiceTv.setVisibility(View.VISIBLE);
                                } else { // 支持语音
                                    mNotSupportVoiceTv.setVisibility(View.GONE);
                                    voiceState = resp;
                                    mVoicePromoteTv.setEnabled(true);
                                    int soundStatus = resp.getSoundStatus();
                                    if (soundStatus == 1) { // 开
                                        mVoicePromoteTv.setBackgroundResource(R.drawable.autologin_on);
                                    } else { // 关
                                        mVoicePromoteTv.setBackgroundResource(R.drawable.autologin_off);
                                    }
                                }
                            }
                        });
            }
        } else {
            // With no cached device the screen reports it and closes; the overridden finish()
            // still returns RESULT_OK, with a null EXTRA_DEVICE_INFO.
            showToast(R.string.device_have_not_added);
            finish();
        }

        // 返回键
        titleBar.setTitle(R.string.setting);
        // onBackPressed is wrapped so an exception raised while going back is logged with its
        // message instead of propagating out of the click.
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    DeviceSettingActivity.this.onBackPressed();
                } catch (Exception e) {
                    LogUtil.errorLog("DeviceSettingActivity", e.getMessage());
                }
            }
        });
        titleRightButton = titleBar.addRightButton();
        titleRightButton.setVisibility(View.GONE);
        if (deviceInfo != null) {
            // 点击事件监听器
            clickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.wifi_layout: {
                            HikStat.onEvent(DeviceSettingActivity.this, HikAction.DD_wifiConfig);
                            // The Wi-Fi row is only visible when getWifiSupport() is 3, and the
                            // same value gates the navigation; for any other value the tap only
                            // records the stat event.
                            if (deviceInfo.getWifiSupport() == 3) {
                                Intent in = new Intent(DeviceSettingActivity.this, ResetIntroduceActivity.class);
                                in.putExtra(ResetIntroduceActivity.EXTRA_FROM_PAGE, true);
                                in.putExtra("SerialNo", deviceInfo.getDeviceSerial());
                                startActivity(in);
                            }
                        }
                        break;
                        case R.id.alert_mode_layout: {
                            Intent intent = new Intent(DeviceSettingActivity.this, DeviceDefenceWarningToneActivity.class);
                            intent.putExtra("serialno", deviceInfo.getDeviceSerial());
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                        }
                        break;
                        // Defence detection settings are opened with the serial under the
                        // EXTRA_DEVICE_ID key.
                        case R.id.defence_layout: {
                            OblatixLog.log(new LogEvent(140001));
                            Intent alertIntent = new Intent(DeviceSettingActivity.this, DetectionAlertActivity.class);
                            alertIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                            startActivity(alertIntent);
                        }
                        break;
                        case R.id.device_info_layout: {
                            HikStat.onEvent(DeviceSettingActivity.this, HikAction.DD_modifyName);
                            // 当设备具有多个通道时，进入多通道信息界面
                            if (deviceInfo.getChannelCount() > 1) {
                                // Devices with more than one channel go to the multichannel list
                                // (request 1000, source 0); single-channel devices go straight to
                                // the name editor (request 0). Neither request code has a branch
                                // in onActivityResult, so the header is redrawn when onResume
                                // calls updateDeviceInfo.
                                Intent intent = new Intent(DeviceSettingActivity.this, MultiChanelDeviceInfoActivity.class);
                                intent.putExtra("com.videogo.EXTRA_MULTICHANNEL_SOURCE", 0);
                                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                                startActivityForResult(intent, 1000);
                            } else {
                                Intent intent = new Intent(DeviceSettingActivity.this, ModifyDeviceNameActivity.class);
                                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                                startActivityForResult(intent, 0);
                            }
                        }
                        break;
                        case R.id.version_layout: {
                            HikStat.onEvent(DeviceSettingActivity.this, HikAction.DD_deviceUpdate);
                            Intent update_version_intent = new Intent(DeviceSettingActivity.this,
                                    UpgradeOneDeviceActivity.class);
                            update_version_intent.putExtra("deviceID", deviceInfo.getDeviceSerial());
                            update_version_intent.putExtra("deviceInfo", true);
                            startActivity(update_version_intent);
                        }
                        break;
                        case R.id.encrypt_button: {
                            OblatixLog.log(new LogEvent(140012));
                            // Encryption status 1 asks to switch encryption off through dialog 1,
                            // and any other status asks to switch it on through dialog 0.
                            // showDialog builds each dialog through onCreateDialog.
                            if (deviceInfo.getEncryptStatus() == 1) {
                                if (!isFinishing()) {
                                    showDialog(1);
                                }
                            } else {
                                showDialog(0);
                            }
                        }
                        break;
                        case R.id.modify_password_layout: {
                            OblatixLog.log(new LogEvent(140013));
                            // Changing the verification code first asks for confirmation; only the
                            // positive button opens CheckOldSafeModeActivity, and cancel just
                            // dismisses.
                            new AlertDialog.Builder(DeviceSettingActivity.this)
                                    .setTitle(R.string.change_verification_code)
                                    .setMessage(R.string.modify_safemode_dialog_tip_tx)
                                    .setNegativeButton(R.string.cancel, null)
                                    .setPositiveButton(R.string.modify_safemode_modify_tx,
                                            new Dialog.OnClickListener() {
                                                @Override
                                                public final void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(DeviceSettingActivity.this,
                                                            CheckOldSafeModeActivity.class);
                                                    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                                                }
                                            }).show();
                        }
                        break;
                        case R.id.offline_notify_button: {
                            // Turning the notice off needs confirmation through dialog 4, which
                            // then runs OfflineNotifyTask with 0; turning it on runs the task with
                            // 1 immediately.
                            if (deviceInfo.getOfflineNotify() == 1) {
                                if (!isFinishing()) {
                                    HikStat.onEvent(DeviceSettingActivity.this, HikAction.DD_closeOfflineNotice);
                                    showDialog(4);
                                }
                            } else {
                                HikStat.onEvent(DeviceSettingActivity.this, HikAction.DD_openOfflineNotice);
                                new OfflineNotifyTask().execute(new Integer[] { 1 });
                            }
                        }
                        break;
                        case R.id.loudspeak_layout: {
                            // 进入喇叭音量调节界面
                            Intent intent = new Intent(DeviceSettingActivity.this, MicphoneVoiceActivity.class);
                            // Both volume rows open MicphoneVoiceActivity; EXTRA_BEEL_VOICE_TYPE
                            // is 1 for the loudspeaker here and 0 for the microphone below.
                            intent.putExtra("com.videogo.EXTRA_BEEL_VOICE_TYPE", 1);
                            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                            startActivity(intent);
                            break;
                        }
                        case R.id.micro_layout: {
                            // 进入麦克风音量调节界面
                            Intent intent = new Intent(DeviceSettingActivity.this, MicphoneVoiceActivity.class);
                            intent.putExtra("com.videogo.EXTRA_BEEL_VOICE_TYPE", 0);
                            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                            startActivity(intent);
                            break;
                        }
                        case R.id.storage_layout: {
                            OblatixLog.log(new LogEvent(140010));
                            Intent intent = new Intent(DeviceSettingActivity.this, StorageStateActivity.class);
                            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                            startActivity(intent);
                            break;
                        }
                        case R.id.defence_plan_set_layout: {
                            // The arrow's visibility decides whether the tap navigates. Either way
                            // the tap clears the new-feature flag in memory, writes
                            // is_defence_plan_new=false through the editor when one exists, and
                            // removes the badge image (resource 0).
                            if (defencePlanArrow.getVisibility() == View.VISIBLE) {
                                Intent intent = new Intent(DeviceSettingActivity.this, DeviceSafeModePlanActivity.class);
                                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                                startActivity(intent);
                            }
                            settingsCache.defencePlanNew = false;
                            if (settingsCache.editor != null) {
                                settingsCache.editor.putBoolean("is_defence_plan_new", false);
                                settingsCache.editor.commit();
                            }
                            defencePlanNewImage.setImageResource(0);
                        }
                        break;
                        // Retry reloads the switch states and clears the new-feature marker the
                        // same way as the plan row, in memory, in preferences and on the badge
                        // image.
                        case R.id.defence_plan_retry: {
                            new DefencePlanLoadTask().execute();
                            settingsCache.defencePlanNew = false;
                            if (settingsCache.editor != null) {
                                settingsCache.editor.putBoolean("is_defence_plan_new", false);
                                settingsCache.editor.commit();
                            }
                            defencePlanNewImage.setImageResource(0);
                        }
                        break;
                        case R.id.voice_promote_tv: {
                            if (voiceState != null) {
                                mVoicePromoteTv.setVisibility(View.GONE);
                                mVoicePromoteLoading.setVisibility(View.VISIBLE);
                                final int soundStatus;
                                // Flips the cached state: 0 becomes 1, and any other value becomes
                                // 0. The value is final so the subscriber can use it after the
                                // request returns.
                                if (voiceState.getSoundStatus() == 0) { // 关转开
                                    soundStatus = 1;
                                } else { // 开转关
                                    soundStatus = 0;
                                }
                                // The switch is hidden behind the spinner while the request runs.
                                // onNext records the new status in voiceState and redraws the
                                // switch. onCompleted and onError both restore the switch
                                // visibility, and onError also toasts and leaves voiceState
                                // unchanged.
                                Observable observableTask =
                                        alarmHostBiz.setVoicePromot(deviceInfo.getDeviceSerial(), soundStatus)
                                                .observeOn(Utils.getMainScheduler());
                                observableTask.subscribe(new Subscriber<Object>() {
                                            @Override
                                            public void onCompleted() {
                                                mVoicePromoteTv.setVisibility(View.VISIBLE);
                                                mVoicePromoteLoading.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                mVoicePromoteTv.setVisibility(View.VISIBLE);
                                                mVoicePromoteLoading.setVisibility(View.GONE);
                                                showToast(getResources().getString(R.string.operational_fail));
                                            }

                                            @Override
                                            public void onNext(Object resp) {
                                                voiceState.setSoundStatus(soundStatus);
                                                if (soundStatus == 0) { // 关
                                                    mVoicePromoteTv.setBackgroundResource(R.drawable.autologin_off);
                                                } else { // 开
                                                    mVoicePromoteTv.setBackgroundResource(R.drawable.autologin_on);
                                                }
                                            }
                                        });
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }
            };
            // The delete row is wired only when a device exists; onClick(View) then asks for
            // confirmation before DeleteDeviceTask runs.
            mDeleteDevice.setOnClickListener(this);
            // Passing true starts DefencePlanLoadTask once at creation; the task's own call passes
            // false, so loading does not repeat itself.
            loadSafeModePlan(true);
        }
    }

    /** 时间格式 */
    private View timePatternLayout;

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws every row from deviceInfo as it stands when the screen resumes.
        // updateOnlineNoticeVisibility must run afterwards because it reads the child visibilities
        // that updateDeviceInfo has just set.
        updateDeviceInfo();
        updateOnlineNoticeVisibility();
    }

    /**
     * 显示设备基本信息
     */
    private void updateDeviceInfo() {
        // Most sections below follow one pattern: show the row only when its support flag is set
        // and the device is online, fill it from deviceInfo, and attach clickListener. A null
        // deviceInfo leaves the layout untouched.
        if (deviceInfo != null) {
            // 设置设备类型图片与显示名
            if (deviceInfo.deviceType.equals("SCP")) {
                mVoicePromoteLayout.setVisibility(View.VISIBLE);
                deviceImage.setImageResource(R.drawable.ic_alarm_host);
                mVoicePromoteTv.setOnClickListener(clickListener);
            } else {
                deviceImage.setImageResource(deviceModel.getDrawable1ResId());
                mVoicePromoteLayout.setVisibility(View.GONE);
            }
            // The subtitle is "display(serial)", using the model's display name or, when that is
            // empty, the full model; display "ABC" and serial "123" give "ABC(123)". When the
            // device name already equals that text, the subtitle is hidden so it is not shown
            // twice.
            String display = TextUtils.isEmpty(deviceModel.getDisplay()) ? deviceInfo.getFullModel()
                    : deviceModel.getDisplay();
            String sourceInfo = String.format("%s(%s)", display, deviceInfo.getDeviceSerial());
            deviceNameText.setText(deviceInfo.getName());
            if (sourceInfo.equals(deviceInfo.getName())) {
                deviceSnText.setVisibility(View.GONE);
            } else {
                deviceSnText.setText(sourceInfo);
                deviceSnText.setVisibility(View.VISIBLE);
            }
            deviceInfoLayout.setOnClickListener(clickListener);
            deviceInfoArrow.setVisibility(View.VISIBLE);

            // Set here and again in loadSafeModePlan, both from defencePlanStatus, which
            // DefencePlanLoadTask refreshes from switch type 6.
            if (deviceInfo.defencePlanStatus == 1) {
                defencePlanStateText.setText(R.string.on);
            } else {
                defencePlanStateText.setText(R.string.off);
            }

            // 摄像机告警布防状态
            if (deviceInfo.getSupportInt("support_defence") == 0 || !deviceInfo.isOnline()) {
                defenceLayout.setVisibility(View.GONE);
            } else {
                // A1, A1C, R1 and R2 show an alarm mode in the plain sub-text colour instead of an
                // on/off state: mode 0x08 shows in-home, 0x10 out-of-home, and any other value
                // closed. Other models use the on/off selector colour, with the text enabled only
                // while defence is on.
                boolean isA1Series = deviceModel == DeviceModel.A1 || deviceModel == DeviceModel.A1C
                        || deviceModel == DeviceModel.R1 || deviceModel == DeviceModel.R2;
                if(isA1Series){
                    defenceText.setText(R.string.detail_defend_a1);
                    defenceStateText.setTextColor(getResources().getColor(R.color.common_sub_text));
                    if (deviceInfo.getAlarmMode() == 0x08) {
                        defenceStateText.setText(R.string.defend_mode_inhome);
                    } else if(deviceInfo.getAlarmMode() == 0x10){
                        defenceStateText.setText(R.string.defend_mode_outhome);
                    }else{
                        defenceStateText.setText(R.string.defend_mode_close);
                    }
                }else{
                    defenceText.setText(R.string.detail_defend_c1_c2_f1);
                    defenceStateText.setTextColor(getResources().getColorStateList(R.color.on_off_text_selector));
                    defenceStateText.setText(deviceInfo.isDefenceOn() ? R.string.on : R.string.off);
                    defenceStateText.setEnabled(deviceInfo.isDefenceOn());
                }
                defenceLayout.setVisibility(View.VISIBLE);
                defenceLayout.setTag(isA1Series);
                defenceLayout.setOnClickListener(clickListener);
            }

            // WIFI的状态
            if (deviceInfo.getWifiSupport() != 3) {
                wifiLayout.setVisibility(View.GONE);
            } else {
                wifiLayout.setVisibility(View.VISIBLE);
                wifiLayout.setOnClickListener(clickListener);
                DeviceWifiInfo wifiInfo = deviceInfo.wifiInfo;
                if (deviceInfo.isOnline() && wifiInfo != null && "wireless".equals(wifiInfo.netType)) {
                    // The weak-signal threshold defaults to 70 and is replaced by the
                    // "wifi_threshold" config value when present. If no such key exists, threshold
                    // stays null, Integer.parseInt throws NumberFormatException, and the catch
                    // keeps the default.
                    int wifistrength = 70;
                    try {
                        CloudApiClient apiClient = CloudApiClient.getInstance();
                        String threshold = null;
                        if (apiClient.configInfos != null) {
                            for (int i = 0; i < apiClient.configInfos.size(); i++) {
                                ConfigInfo info = apiClient.configInfos.get(i);
                                if (info.getConfigKey().equalsIgnoreCase("wifi_threshold")) {
                                    threshold = info.getConfigValue();
                                    break;
                                }
                            }
                        }
                        wifistrength = Integer.parseInt(threshold);
                    } catch (NumberFormatException e) {
                        // 使用默认阈值
                    }
                    wifiSignalImage.setVisibility(View.VISIBLE);
                    // Signal 90 or more is always strong, even if the configured threshold is
                    // higher; below the threshold is weak, and anything in between is medium. With
                    // the default 70, signal 95 is strong, 80 medium and 60 weak.
                    if (wifiInfo.signal >= 90) {
                        // 信号强
                        wifiSignalImage.setImageResource(R.drawable.device_wifi);
                    } else if (wifiInfo.signal < wifistrength) {
                        // 信号弱
                        wifiSignalImage.setImageResource(R.drawable.device_wifi2);
                    } else {
                        // 信号中等
                        wifiSignalImage.setImageResource(R.drawable.device_wifi3);
                    }
                    wifiStateText.setText(wifiInfo.ssid);
                } else {
                    wifiSignalImage.setVisibility(View.GONE);
                    wifiStateText.setText(null);
                }
            }

            // The storage row is hidden when the device is offline, or when it supports neither
            // disk nor cloud and reports no storage info. Otherwise it is shown, with the notice
            // dot off unless a check below turns it on.
            if ((deviceInfo.getSupportInt("support_disk") == 0 && deviceInfo.getSupportInt("support_cloud") == 0
                    && TextUtils.isEmpty(deviceInfo.getStorageInfo())) || !deviceInfo.isOnline()) {
                mStorageLayout.setVisibility(View.GONE);
            } else {
                mStorageNoticeView.setVisibility(View.GONE);
                // Disk status "0" or "9" leaves the dot off; any other value, including null,
                // turns it on. The cloud check below can turn the dot on but never off.
                if (!"0".equals(deviceInfo.getDiskStatus()) && !"9".equals(deviceInfo.getDiskStatus())) {
                    // 存储状态异常时显示提醒
                    mStorageNoticeView.setVisibility(View.VISIBLE);
                }

                // Cloud-capable devices with cloud status 0 also show the dot while the per-device
                // preference "cloud_" plus serial is true, which is the default when the key was
                // never written. For serial "ABC" the key is "cloud_ABC".
                if (deviceInfo.getSupportInt("support_cloud") == 1 && deviceInfo.getCloudStatus() == 0) {
                    AccountManager settings = AccountManager.getInstance();
                    if (settings.preferences.getBoolean("cloud_" + deviceInfo.getDeviceSerial(),
                                    true)) {
                        mStorageNoticeView.setVisibility(View.VISIBLE);
                    }
                }
                mStorageLayout.setVisibility(View.VISIBLE);
                mStorageLayout.setOnClickListener(clickListener);
            }
            // 麦克风音量调节的显示
            if (deviceInfo.getSupportInt("support_mcvolumn_set") == 1 && deviceInfo.isOnline()) {
                // The microphone and loudspeaker rows each need their own volume support flag
                // equal to 1 and an online device.
                mMicroLayout.setVisibility(View.VISIBLE);
                mMicroLayout.setOnClickListener(clickListener);
            } else {
                mMicroLayout.setVisibility(View.GONE);
            }
            // 喇叭音量调节的显示
            if (deviceInfo.getSupportInt("support_volumn_set") == 1 && deviceInfo.isOnline()) {
                mLoudspeakLayout.setVisibility(View.VISIBLE);
                mLoudspeakLayout.setOnClickListener(clickListener);
            } else {
                mLoudspeakLayout.setVisibility(View.GONE);
            }

            // 设备版本号
            // 设备版本信息的显示
            if (deviceInfo.isOnline()) {
                versionText.setText(deviceInfo.getVersion());
                // Version status 0 marks the firmware as newest. hasNewVersion separately controls
                // the upgrade notice, the arrow and whether the row is clickable, and the listener
                // is cleared when no upgrade exists so a tap cannot open the upgrade screen.
                if (deviceInfo.getVersionStatus() == 0) {
                    // 是最新版本
                    versionNewestView.setVisibility(View.VISIBLE);
                } else {
                    versionNewestView.setVisibility(View.GONE);
                }
                if (deviceInfo.hasNewVersion()) {
                    versionNoticeView.setVisibility(View.VISIBLE);
                    versionArrow.setVisibility(View.VISIBLE);
                    versionLayout.setOnClickListener(clickListener);
                } else {
                    versionNoticeView.setVisibility(View.GONE);
                    versionArrow.setVisibility(View.GONE);
                    versionLayout.setOnClickListener(null);
                }
                versionLayout.setVisibility(View.VISIBLE);
            } else {
                versionLayout.setVisibility(View.GONE);
            }
            // 是否支持加密，0：不支持。1：支持
            if ((deviceInfo.getSupportInt("support_encrypt") == 0) || !deviceInfo.isOnline()) {
                encryptLayout.setVisibility(View.GONE);
            } else {
                // Encryption status 1 shows the switch on with an empty hint; any other status
                // shows it off with the hint text.
                encryptButton.setBackgroundResource(deviceInfo.getEncryptStatus() == 1 ? R.drawable.autologin_on
                        : R.drawable.autologin_off);
                if (deviceInfo.getEncryptStatus() == 1) {
                    mEnctyptHintTv.setText("");
                } else {
                    mEnctyptHintTv.setText(R.string.encpty_hint_off);
                }
                encryptButton.setOnClickListener(clickListener);
                modifyPasswordLayout.setOnClickListener(clickListener);
                // 是否支持修改密码 加密为空状态不显示修改密码
                if (deviceInfo.getEncryptStatus() == 0 || deviceInfo.getSupportInt("support_modify_pwd") == 0) {
                    // Modify-password appears only while the encryption status is not 0 and the
                    // device supports password changes; EncryptOpenTask shows it directly after
                    // switching encryption on.
                    modifyPasswordLayout.setVisibility(View.GONE);
                } else {
                    modifyPasswordLayout.setVisibility(View.VISIBLE);
                }
                encryptLayout.setVisibility(View.VISIBLE);
            }

            // The online-time tip and offline-notify rows are hidden on every refresh, so
            // updateOnlineNoticeVisibility, which runs after this method in onResume and in
            // DefencePlanLoadTask, hides their parent too.
            onlineTimeLayout.setVisibility(View.GONE);
            onlineTimeTip.setVisibility(View.GONE);
            offlineNotifyLayout.setVisibility(View.GONE);
            // 时区
            if ((deviceInfo.getSupportInt("support_timezone") == 1) && deviceInfo.isOnline()) {
                timeZoneMainLayout.setVisibility(View.VISIBLE);
                // This local lookup shadows the timeZoneData field and is not stored; the field
                // keeps the zone set in onCreate or by the last successful TimeZoneSetTask.
                TimeZoneData timeZoneData = TimeZoneManager.getInstance().getTimeZone(deviceInfo.tzCode);
                // tzCode 0 leaves the zone text as it was, so the looked-up value is shown only
                // for a non-zero code.
                if (0 != deviceInfo.tzCode) {
                    timeZoneText.setText(timeZoneData.getTzValue());
                }
                // 时间格式
                timePatternText.setText(TimeFormatPicker.formatPattern(deviceInfo.timeFormat));
                // 夏令时设置
                updateDaylightSaving(timeZoneData);
            } else {
                timeZoneMainLayout.setVisibility(View.GONE);
            }

            // 语言
            if (!TextUtils.isEmpty(deviceInfo.getSupportValue("support_language")) && deviceInfo.isOnline()) {
                // A non-empty support_language value and an online device show
                // deviceInfo.language; otherwise the row is hidden. The same value is handed to
                // ChooseLanguageActivity in onClick(View).
                languageText.setText(deviceInfo.language);
            } else {
                languageLayout.setVisibility(View.GONE);
            }

            // 是否支持红外灯的开关
            if (deviceInfo.getSupportInt("support_close_infrared_light") == 1 && deviceInfo.isOnline()
                    && deviceInfo.getDeviceModel().isCamera()) {
                // Infrared control also requires a camera model, matching InfraredToggleTask's use
                // of the channel number from cameraInfo. Status 1 shows the switch on with the
                // first tip, and any other value shows it off with the second.
                infraredLayout.setVisibility(View.VISIBLE);
                infraredButton
                        .setBackgroundResource(deviceInfo.infraredStatus == 1 ? R.drawable.autologin_on
                                : R.drawable.autologin_off);
                infraredTip.setText(deviceInfo.infraredStatus == 1 ? R.string.infrared_light_tip1
                        : R.string.infrared_light_tip2);
            } else {
                infraredLayout.setVisibility(View.GONE);
            }

            // The voice row was made visible above for "SCP" devices whatever their online state;
            // here it is hidden again when the device is offline.
            if (!deviceInfo.isOnline()) {
                mVoicePromoteLayout.setVisibility(View.GONE);
            }
            offlinePrompt.setVisibility(deviceInfo.isOnline() ? View.GONE : View.VISIBLE);
            // The port row is hidden when the device is offline, user mode is 2, no HiDDNS info
            // exists or the support flag is not 1.
            if (!deviceInfo.isOnline() || (AppSettings.userMode.get().intValue() == 2)
                    || (deviceInfo.hiddnsInfo == null)
                    || (deviceInfo.getSupportInt("support_hiddns_config") != 1)) {
                mDevicePortInfoLayout.setVisibility(View.GONE);
            } else {
                mDevicePortInfoLayout.setVisibility(View.VISIBLE);
                boolean isNeedConfigHiddns = false;
                DeviceInfoEx device_info = deviceInfo;
                String ext_key = "support_hiddns_config";
                // The hint is only considered for unshared devices in user mode 1. There, an empty
                // user name or password shows it; for example, name "admin" with an empty password
                // shows the hint.
                if (!device_info.isShared() && AppSettings.userMode.get().intValue() == 1
                        && device_info.getSupportInt(ext_key) == 1) {
                    String user_name = device_info.getHiddnsUserName();
                    String user_password = device_info.getHiddnsPassword();
                    isNeedConfigHiddns = TextUtils.isEmpty(user_name)
                            || TextUtils.isEmpty(user_password);
                }
                if (isNeedConfigHiddns) {
                    needConfigPortText.setVisibility(View.VISIBLE);
                } else {
                    needConfigPortText.setVisibility(View.GONE);
                }
            }
            // 声音采集
            if ((deviceInfo.getSupportInt("support_audio_onoff") == 1) && deviceInfo.isOnline()) {
                // Every refresh with audio support on an online device starts a new
                // SoundCollectLoadTask, so each onResume and each successful defence-plan load
                // queries the switch states again.
                mSoundCollectLayout.setVisibility(View.VISIBLE);
                new SoundCollectLoadTask().execute();
            } else {
                mSoundCollectLayout.setVisibility(View.GONE);
            }

            // DS-K设备显示密码与开门时长设置
            if (deviceInfo.deviceType.equals("DS-K") && deviceInfo.isOnline()) {
                // Devices of type "DS-K" show the password and door-open rows when online. The
                // duration is shown in seconds with an "s" suffix, so openDuration 5 gives "5s",
                // and the text is left unchanged when doorOpenInfo is null.
                mPwdLayout.setVisibility(View.VISIBLE);
                mOpenDoorLayout.setVisibility(View.VISIBLE);
                if(deviceInfo.doorOpenInfo != null){
                    mOpenDoorInfo.setText(deviceInfo.doorOpenInfo.openDuration + "s");
                }
            } else {
                mPwdLayout.setVisibility(View.GONE);
                mOpenDoorLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the daylight-saving row only for zones whose isEnableSum() is true, drawing the switch
     * from deviceInfo.daylightSaving (1 on, anything else off). It is called from updateDeviceInfo
     * and, with the new zone, after a successful TimeZoneSetTask.
     */
    private void updateDaylightSaving(TimeZoneData timeZoneData) {
        if (timeZoneData.isEnableSum()) {
            daylightSavingLayout.setVisibility(View.VISIBLE);
            if (deviceInfo.daylightSaving == 1) {
                daylightSavingButton.setBackgroundResource(R.drawable.autologin_on);
            } else {
                daylightSavingButton.setBackgroundResource(R.drawable.autologin_off);
            }
        } else {
            daylightSavingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * View visibility constants are VISIBLE 0, INVISIBLE 4 and GONE 8, so the bitwise AND yields
     * GONE only when both children are GONE (8 & 8 = 8), and VISIBLE as soon as either child is
     * VISIBLE (0 & 8 = 0). The lint suppression is needed because the argument is a computed int,
     * not a named constant.
     */
    @SuppressLint("WrongConstant")
    private void updateOnlineNoticeVisibility() {
        onlineParentLayout.setVisibility(onlineTimeLayout.getVisibility()
                & offlineNotifyLayout.getVisibility());
    }

    /**
     * For online devices with support_safe_mode_plan set, shows the plan row, wires it and its
     * retry text to clickListener, and draws the new-feature badge from
     * settingsCache.defencePlanNew (resource 0 clears the image). needRefresh true also starts
     * DefencePlanLoadTask, which calls back with false after updating deviceInfo, so that call
     * only redraws.
     */
    private void loadSafeModePlan(boolean needRefresh) {
        if (deviceInfo != null) {
            if (deviceInfo.getSupportInt("support_safe_mode_plan") == 0 || !deviceInfo.isOnline()) {
                defencePlanParentLayout.setVisibility(View.GONE);
            } else {
                if (deviceInfo.defencePlanStatus == 1) {
                    defencePlanStateText.setText(R.string.on);
                } else {
                    defencePlanStateText.setText(R.string.off);
                }
                defencePlanRetryText.setOnClickListener(clickListener);
                defencePlanSetLayout.setOnClickListener(clickListener);
                defencePlanNewImage.setImageResource(settingsCache.defencePlanNew ? R.drawable.more_new : 0);
                defencePlanParentLayout.setVisibility(View.VISIBLE);

                if (needRefresh) {
                    new DefencePlanLoadTask().execute();
                }
            }
        }
    }

    /**
     * Builds the managed dialogs for ids 0 (encryption on), 1 (encryption off), 3 (delete) and 4
     * (offline notice off); any other id returns null. Because onPrepareDialog removes each
     * dialog, this runs again on every showDialog, so each message is built from the current
     * deviceInfo.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        // Here the cancel label sits on the positive button and the confirm label on the negative
        // one, so the negative handler does the work.
        case 0:
            AlertDialog.Builder builder0 = new AlertDialog.Builder(DeviceSettingActivity.this)
                    .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            // 设置无动作
                        }
                    }).setNegativeButton(R.string.certain, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            // An empty encryption key, or the literal text "null", sends the user
                            // to set a password first; otherwise EncryptOpenTask switches
                            // encryption on directly.
                            if (TextUtils.isEmpty(deviceInfo.getEncryptKey())
                                    || deviceInfo.getEncryptKey().equals("null")) {
                                Intent intent = new Intent(DeviceSettingActivity.this,
                                        DeviceEncryptPasswordActivity.class);
                                intent.putExtra("deviceID", deviceInfo.getDeviceSerial());
                                startActivity(intent);
                            } else {
                                new EncryptOpenTask().execute();
                            }
                        }
                    });
            UserInfo userInfo = CloudManager.getInstance().getUserInfo();
            // The message depends on the account. Device source 2 with cloud status 1 gets the
            // first variant, a user of type 1 gets the company variant, and everyone else gets the
            // default; when both of the first two conditions hold, the first one wins.
            if (deviceInfo.deviceSource == 2 && deviceInfo.getCloudStatus() == 1) {
                builder0.setMessage(getString(R.string.detail_safe_btn_baidu_tip));
            } else if (userInfo != null && userInfo.getUserType() == 1) {
                builder0.setMessage(getString(R.string.detail_safe_btn_company_tip));
            } else {
                builder0.setMessage(getString(R.string.detail_safe_btn_tip));
            }
            dialog = builder0.create();
            break;
        case 1:
            AlertDialog.Builder builder = new AlertDialog.Builder(DeviceSettingActivity.this)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            // 设置无动作
                        }
                    }).setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            // Confirmation hands off to DeviceEncryptCloseActivity with the serial
                            // under the "device_id" key, which differs from the EXTRA_DEVICE_ID
                            // key used elsewhere; deviceInfo is not changed here.
                            Intent intent = new Intent(DeviceSettingActivity.this, DeviceEncryptCloseActivity.class);
                            intent.putExtra("device_id", deviceInfo.getDeviceSerial());
                            startActivity(intent);
                        }
                    });
            builder.setMessage(getString(R.string.detail_safe_close_btn_tip));
            dialog = builder.create();
            break;
        // Same delete confirmation as the delete_device case of onClick(View): confirming logs the
        // stat event and starts DeleteDeviceTask.
        case 3:
            AlertDialog.Builder builder3 = new AlertDialog.Builder(DeviceSettingActivity.this)
                    .setMessage(
                            getString(R.string.detail_del_device_btn_tip))
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            // 设置无动作
                        }
                    })
                    .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            OpenService.OAuthType oAuthType = OpenService.OAuthType.getOAuthType(AccountManager.getInstance().authType);
                            HikStat.onEvent(DeviceSettingActivity.this, HikAction.DD_delete);
                            new DeleteDeviceTask().execute();
                        }
                    });
            dialog = builder3.create();
            break;
        // Cancel again sits on the positive button, and confirm on the negative button sends
        // status 0 to switch the offline notice off.
        case 4:
            dialog = new AlertDialog.Builder(DeviceSettingActivity.this)
                    .setMessage(R.string.detail_notify_online_close_btn_tip)
                    .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            // 设置无动作
                        }
                    }).setNegativeButton(R.string.certain, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            new OfflineNotifyTask().execute(new Integer[] { 0 });
                        }
                    }).create();
            break;
        default:
            break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        if (dialog != null) {
            // Removing the dialog from the activity's managed set makes the next showDialog with
            // this id call onCreateDialog again instead of reusing this instance; the message view
            // of the dialog being shown is then centred.
            removeDialog(id);
            ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
        }
    }

    /**
     * Every call to finish, including the early exit in onCreate and a successful delete, returns
     * RESULT_OK with deviceInfo as EXTRA_DEVICE_INFO, so the caller receives the object as updated
     * here, or null.
     */
    @Override
    public void finish() {
        Intent rsIntent = new Intent();
        rsIntent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
        setResult(RESULT_OK, rsIntent);
        super.finish();
    }

    /**
     * 点击监听
     */
    @OnClick({R.id.open_door_layout, R.id.modefy_pwd_layout, R.id.sound_collect_retry})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The chooser gets the current zone code under the "tzcoce" key and returns the picked
        // zone for request 1001, which onActivityResult turns into a TimeZoneSetTask.
        case R.id.timeZoneLly:
            Intent tzIntent = new Intent(DeviceSettingActivity.this, ChooseTimeZoneActivity.class);
            tzIntent.putExtra("tzcoce", timeZoneData.getTzCode());
            startActivityForResult(tzIntent, 1001);
            break;
        case R.id.daylightSavingBtn:
            timeZoneText.setTag(timeZoneText.getText().toString());
            // Toggles daylight saving without changing the zone: a current daylightSaving of 1
            // sends 0, and anything else sends 1. The time format falls back to
            // deviceInfo.timeFormat while no pattern has been picked.
            new TimeZoneSetTask(timeZoneData, deviceInfo.getDeviceSerial(), timePattern, deviceInfo.daylightSaving == 1 ? 0 : 1)
                    .execute(new Integer[0]);
            break;
        case R.id.deviceTimePatternLly:
            Intent timePatternIntent = new Intent(DeviceSettingActivity.this,
                    ChooseTimeActivity.class);
            // The current format index preselects the chooser, and the chosen pattern comes back
            // for request 1002.
            timePatternIntent.putExtra("current_select_index", deviceInfo.timeFormat);
            startActivityForResult(timePatternIntent, 1002);
            break;
        case R.id.deviceLanguageLly:
            // The language row is only shown with a non-empty support_language value, and that
            // same value goes to the chooser, whose pick comes back for request 1003.
            if (!TextUtils.isEmpty(deviceInfo.getSupportValue("support_language"))) {
                Intent languageIntent = new Intent(DeviceSettingActivity.this,
                        ChooseLanguageActivity.class);
                languageIntent.putExtra("language", deviceInfo.getSupportValue("support_language"));
                startActivityForResult(languageIntent, 1003);
            }
            break;
        case R.id.open_door_layout:
            LogUtil.debugLog("open_door_layout", "open_door_layout");

            // The dialog receives deviceInfo. After its save, onSaved toasts and redraws the
            // duration from deviceInfo.doorOpenInfo, giving "10s" for 10.
            DskTimeDialog dialog = new DskTimeDialog(DeviceSettingActivity.this, deviceInfo,new DskTimeDialog.OnSaveListener() {
                @Override
                public void onSaved() {
                    showToast(R.string.save_encrypt_password_success);
                    mOpenDoorInfo.setText(deviceInfo.doorOpenInfo.openDuration + "s");
                }
            });
            dialog.show();
            break;
        case R.id.modefy_pwd_layout:
            Intent intent = new Intent(DeviceSettingActivity.this,EntracePwdOperateActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            startActivity(intent);
            break;
        case R.id.sound_collect_retry:
            new SoundCollectLoadTask().execute();
            break;
        case R.id.devicePortInfoLayout:
            OblatixLog.log(new LogEvent(140014));
            Intent in = new Intent(DeviceSettingActivity.this, DevicePortInfoActivity.class);
            in.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            startActivity(in);
            break;
        // Deletion needs explicit confirmation; only the positive button logs the stat event and
        // starts DeleteDeviceTask.
        case R.id.delete_device:
            OblatixLog.log(new LogEvent(140015));
            AlertDialog.Builder builder3 = new AlertDialog.Builder(DeviceSettingActivity.this)
                    .setMessage(getString(R.string.detail_del_device_btn_tip))
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            // 设置无动作
                        }
                    }).setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            OpenService.OAuthType oAuthType = OpenService.OAuthType.getOAuthType(AccountManager.getInstance().authType);
                            HikStat.onEvent(DeviceSettingActivity.this, HikAction.DD_delete);
                            new DeleteDeviceTask().execute();
                        }
                    });
            builder3.create().show();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch needs a result intent, so a chooser that returns no data changes nothing. A
        // picked zone is applied with daylight saving 1 when the zone supports it and 0 otherwise,
        // replacing the previous switch state.
        if (data != null && requestCode == 1001) {
            TimeZoneData data2 = (TimeZoneData) data.getSerializableExtra("timeZone");
            new TimeZoneSetTask(data2, deviceInfo.getDeviceSerial(), timePattern,
                    !data2.isEnableSum() ? 0 : 1).execute(new Integer[0]);
        } else if (data != null && requestCode == 1002) {
            // The picked pattern is stored in the field before the task starts, because
            // TimePatternSetTask, and any later TimeZoneSetTask, reads it from there.
            timePattern = (TimePaternData) data.getSerializableExtra("pattern_data");
            new TimePatternSetTask().execute(new String[0]);
        } else if (data != null && requestCode == 1003) {
            // The chosen language goes to LanguageSetTask, which writes it into deviceInfo only
            // after the cloud call succeeds.
            String language = data.getStringExtra("language");
            new LanguageSetTask().execute(new String[] { language });
        }
    }

    /**
     * 语言设置
     */
    final class LanguageSetTask extends HikAsyncTask<String, Integer, Boolean> {
        /**
         * 错误号
         */
        private int errorCode;
        /**
         * 语言
         */
        private String language;

        /**
         * {@inheritDoc}
         */
        @Override
        protected final Boolean doInBackground(String... params) {
            // The language comes in as the first parameter and is kept in a field so onPostExecute
            // can store it on success.
            language = params[0];
            try {
                // A VideoGoNetSDKException becomes a false result carrying its error code, which
                // onPostExecute shows in the failure toast.
                CloudApiClient.getInstance().configLanguage(deviceInfo.getDeviceSerial(), language);
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
                return false;
            }
            return true;
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitingDialog();
            // The waiting dialog from onPreExecute is dismissed on both paths before the result is
            // applied.
            if (result) {
                deviceInfo.language = language;
                languageText.setText(language);
            } else {
                showToast(R.string.settings_failure, errorCode);
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            showWaitingDialog();
        }
    }

    /**
     * <p>
     * 夏令时设置线程类
     * </p>
     */
    final class TimeZoneSetTask extends HikAsyncTask<Integer, Integer, Boolean> {

        /**
         * The zone, daylight-saving value and pattern are captured at construction, so a later
         * assignment to the activity fields does not alter a task already created.
         */
        private TimeZoneData timeZone;
        private String deviceId;
        private TimePaternData pattern;
        private int daylightSaving;
        private int errorCode;

        public TimeZoneSetTask(TimeZoneData timeZone, String deviceId, TimePaternData pattern,
                int daylightSaving) {
            super();
            this.timeZone = timeZone;
            this.deviceId = deviceId;
            this.pattern = pattern;
            this.daylightSaving = daylightSaving;
        }

        @Override
        protected final Boolean doInBackground(Integer... params) {
            try {
                // Zone code, zone text, daylight-saving flag and time format are always sent
                // together. A null pattern falls back to the device's current format, so toggling
                // daylight saving keeps the format.
                CloudApiClient.getInstance().configTimeZone(deviceId, timeZone.getTzCode(), timeZone.getTzValue(), daylightSaving,
                        pattern == null ? deviceInfo.timeFormat : pattern.getPatternInt());
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
                return false;
            }
            return true;
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitingDialog();
            // Only after success are tzCode, daylightSaving and the timeZoneData field updated;
            // updateDaylightSaving then hides the row when the new zone has no daylight saving.
            if (result) {
                deviceInfo.tzCode = timeZone.getTzCode();
                deviceInfo.daylightSaving = daylightSaving;

                if (deviceInfo.daylightSaving == 1) {
                    daylightSavingButton.setBackgroundResource(R.drawable.autologin_on);
                } else {
                    daylightSavingButton.setBackgroundResource(R.drawable.autologin_off);
                }
                timeZoneText.setText(timeZone.getTzValue());
                timeZoneData = timeZone;

                updateDaylightSaving(timeZone);
            } else {
                showToast(R.string.settings_failure, errorCode);
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            showWaitingDialog();
        }

    }

    /**
     * Re-sends the current zone and daylight-saving state together with the format in timePattern,
     * since the same configTimeZone call carries all three.
     */
    final class TimePatternSetTask extends HikAsyncTask<String, Integer, Boolean> {

        private int errorCode;

        @Override
        protected final Boolean doInBackground(String... params) {
            try {
                CloudApiClient.getInstance().configTimeZone(deviceInfo.getDeviceSerial(), timeZoneData.getTzCode(),
                        timeZoneData.getTzValue(), deviceInfo.daylightSaving,
                        timePattern == null ? deviceInfo.timeFormat : timePattern.getPatternInt());
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
                return false;
            }
            return true;
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitingDialog();
            if (result) {
                // On success, both the shown text and deviceInfo.timeFormat take the chosen
                // pattern, so later zone changes send it too.
                timePatternText.setText(timePattern.getPatternStr());
                deviceInfo.timeFormat = timePattern.getPatternInt();
            } else {
                showToast(R.string.settings_failure, errorCode);
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            showWaitingDialog();
        }

    }

    // *****************************************************************
    // 设置布防计划时间
    // *****************************************************************
    final class DefencePlanLoadTask extends
            HikAsyncTask<Void, Void, List<DeviceSwitchStatus>> {
        /**
         * Stays 0 unless getSwitchStatus throws; onPostExecute treats any non-zero value as a
         * failure, showing the retry text and reporting the error.
         */
        private int errorCode = 0;

        @Override
        protected final List<DeviceSwitchStatus> doInBackground(Void... values) {
            List<DeviceSwitchStatus> deviceSwitchStatusList = null;
            try {
                deviceSwitchStatusList = deviceConfigBiz.getSwitchStatus(deviceInfo.getDeviceSerial());
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
            }
            return deviceSwitchStatusList;
        }

        @Override
        protected final void onPostExecute(List<DeviceSwitchStatus> deviceSwitchStatusList) {
            super.onPostExecute(deviceSwitchStatusList);
            // The spinner is hidden on every outcome; the state text, made invisible in
            // onPreExecute, becomes visible again only when a list arrived.
            defencePlanProgress.setVisibility(View.GONE);
            if (deviceSwitchStatusList != null) {
                DeviceInfoEx device = deviceInfo;
                // 按开关类型更新设备的开关状态
                for (int i = 0; i < deviceSwitchStatusList.size(); i++) {
                    DeviceSwitchStatus switchStatus = deviceSwitchStatusList.get(i);
                    // Each reported switch type updates one field of deviceInfo: 6 is the defence
                    // plan, 10 the infrared light, 22 audio capture, and the other listed types go
                    // to numbered status fields. Unlisted types are ignored, and a later entry of
                    // the same type overwrites an earlier one.
                    switch (switchStatus.getType()) {
                    case 1:
                        device.switchType1Status = switchStatus.getStatus();
                        break;
                    case 2:
                        device.switchType2Status = switchStatus.getStatus();
                        break;
                    case 3:
                        device.switchType3Status = switchStatus.getStatus();
                        break;
                    case 6:
                        device.defencePlanStatus = switchStatus.getStatus();
                        break;
                    case 7:
                        device.switchType7Status = switchStatus.getStatus();
                        break;
                    case 8:
                        device.switchType8Status = switchStatus.getStatus();
                        break;
                    case 9:
                        device.switchType9Status = switchStatus.getStatus();
                        break;
                    case 10:
                        device.infraredStatus = switchStatus.getStatus();
                        break;
                    case 11:
                        device.switchType11Status = switchStatus.getStatus();
                        break;
                    case 12:
                        device.switchType12Status = switchStatus.getStatus();
                        break;
                    case 13:
                        device.switchType13Status = switchStatus.getStatus();
                        break;
                    case 21:
                        device.switchType21Status = switchStatus.getStatus();
                        break;
                    case 22:
                        device.audioSwitchStatus = switchStatus.getStatus();
                        break;
                    default:
                        break;
                    }
                }
                // With deviceInfo refreshed, the whole screen is redrawn; loadSafeModePlan(false)
                // restores the plan row listeners removed in onPreExecute without starting another
                // load.
                defencePlanStateText.setVisibility(View.VISIBLE);
                updateDeviceInfo();
                updateOnlineNoticeVisibility();
                loadSafeModePlan(false);
            }

            // After a failure the retry text appears. 99991 and unlisted codes toast a network
            // error, 99997 goes to ActivityUtils.handleSessionException, and 106002 goes to
            // hardware verification.
            if (errorCode != 0) {
                defencePlanRetryText.setVisibility(View.VISIBLE);
                switch (errorCode) {
                case 99991:
                    showToast(R.string.load_fail_networkexception);
                    break;
                case 99997:
                    ActivityUtils.handleSessionException(DeviceSettingActivity.this);
                    break;
                case 106002:
                    ActivityUtils.goToHardwareVerify(DeviceSettingActivity.this,null);
                    break;
                default:
                    showToast(R.string.load_fail_networkexception);
                    break;
                }
            } else {
                defencePlanRetryText.setVisibility(View.GONE);
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            defencePlanStateText.setVisibility(View.INVISIBLE);
            defencePlanProgress.setVisibility(View.VISIBLE);
            // Taps on the plan row are disabled while loading, and only a list arriving rewires
            // them, so after a failure the retry text is the way to load again.
            defencePlanSetLayout.setOnClickListener(null);
        }

    }

    /**
     *是否支持声音采集请求
     */
    final class SoundCollectLoadTask extends HikAsyncTask<Void, Void, List<DeviceSwitchStatus>> {
        /**
         * Set only when getSwitchStatus throws, and read only on the null-list path.
         */
        private int errorCode = 0;
        @Override
        protected final List<DeviceSwitchStatus> doInBackground(Void... values) {
            List<DeviceSwitchStatus> deviceSwitchStatusList = null;
            try {
                deviceSwitchStatusList = deviceConfigBiz.getSwitchStatus(deviceInfo.getDeviceSerial());
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
            }
            return deviceSwitchStatusList;
        }

        @Override
        protected final void onPostExecute(List<DeviceSwitchStatus> deviceSwitchStatusList) {
            super.onPostExecute(deviceSwitchStatusList);
            //声音采集支持检测
            if(deviceSwitchStatusList != null) {
                DeviceSwitchStatus soundSwitchStatus = null;
                for (int i = 0; i < deviceSwitchStatusList.size(); i++) {
                    // Audio capture is looked up as switch type 22, and the first match wins.
                    if (deviceSwitchStatusList.get(i).getType() == 22) {
                        soundSwitchStatus = deviceSwitchStatusList.get(i);
                        break;
                    }
                }
                // A list without type 22 is treated like a failed load: the state falls back to 0
                // and the retry text replaces the switch, but no toast appears.
                if (soundSwitchStatus == null) {
                    //不支持
                    soundCollectStatus = 0;
                    mSoundCollectRetry.setVisibility(View.VISIBLE);
                    mSoundCollectProgressbar.setVisibility(View.GONE);
                    mSoundCollectBtn.setVisibility(View.GONE);
                } else {
                    //支持
                    mSoundCollectBtn.setVisibility(View.VISIBLE);
                    mSoundCollectProgressbar.setVisibility(View.GONE);
                    mSoundCollectRetry.setVisibility(View.GONE);
                    if (soundSwitchStatus.getStatus() == 1) {//开启
                        soundCollectStatus = 1;
                        mSoundCollectBtn.setBackgroundResource(R.drawable.autologin_on);
                    } else {//关闭
                        soundCollectStatus = 0;
                        mSoundCollectBtn.setBackgroundResource(R.drawable.autologin_off);
                    }
                }
            }else{
                //网络异常，可重试
                soundCollectStatus = 0;
                // A null list shows the retry text and maps the error code as DefencePlanLoadTask
                // does, reporting 99991 and unlisted codes as network errors.
                mSoundCollectRetry.setVisibility(View.VISIBLE);
                mSoundCollectProgressbar.setVisibility(View.GONE);
                mSoundCollectBtn.setVisibility(View.GONE);
                switch (errorCode) {
                    case 99991:
                        showToast(R.string.load_fail_networkexception);
                        break;
                    case 99997:
                        ActivityUtils.handleSessionException(DeviceSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.goToHardwareVerify(DeviceSettingActivity.this,null);
                        break;
                    default:
                        showToast(R.string.load_fail_networkexception);
                        break;
                }
            }
        }

        /**
         * The spinner replaces both the switch and the retry text until onPostExecute picks one of
         * them.
         */
        @Override protected final void onPreExecute() {
            super.onPreExecute();
            mSoundCollectProgressbar.setVisibility(View.VISIBLE);
            mSoundCollectBtn.setVisibility(View.GONE);
            mSoundCollectRetry.setVisibility(View.GONE);

        }
    }

    /**
     *声音采集开关
     */
    final class SoundCollectToggleTask extends HikAsyncTask<Integer, Integer, Boolean> {
        /**
         * Target state from the button listener, 0 or 1. It is read from the parameters before any
         * check, so onPostExecute can choose the enable or disable message even after a failure.
         */
        private Integer targetState;
        private int errorCode;

        @Override
        protected final Boolean doInBackground(Integer... params) {
            try {
                targetState = params[0];
                // Without a camera there is no channel number to send, so the task fails with
                // errorCode still 0. That lands in the default branch and shows the generic enable
                // or disable failure.
                if (cameraInfo == null) {
                    return false;
                }
                // Audio capture is switch type 22, addressed by the camera's channel number.
                DeviceOperateManager.getInstance().setSwitchStatus(deviceInfo.getDeviceSerial(),
                        targetState, 22, cameraInfo.getChannelNo());
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
            return true;
        }

        @Override
        protected final void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            dismissWaitingDialog();

            if (success) {
                // soundCollectStatus changes only on success, so after a failed toggle the next
                // tap aims for the same target.
                soundCollectStatus = targetState;
                mSoundCollectBtn.setBackgroundResource(soundCollectStatus == 1 ? R.drawable.autologin_on
                        : R.drawable.autologin_off);
                if (soundCollectStatus == 1) {
                    showToast(R.string.alarm_setted_success);
                } else {
                    showToast(R.string.alarm_setted_close_success);
                }
            } else {
                // Failure messages depend on direction: targetState 1 shows the enable variant and
                // 0 the disable variant, both for network errors (99991) and for any unlisted
                // code. Session and hardware-verify codes go to ActivityUtils.
                switch (errorCode) {
                    case 99991:
                        if (targetState == 1) {
                            showToast(R.string.enable_fause_network);
                        } else {
                            showToast(R.string.disable_fause_network);
                        }
                        break;
                    case 99997:
                        ActivityUtils.handleSessionException(DeviceSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.goToHardwareVerify(DeviceSettingActivity.this,null);
                        break;
                    default:
                        if (targetState == 1) {
                            showToast(R.string.enable_fause_exception);
                        } else {
                            showToast(R.string.disable_fause_exception);
                        }
                        break;
                }
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            showWaitingDialog();
        }
    }

    /**
     * 红外灯开关
     */
    final class InfraredToggleTask extends HikAsyncTask<Integer, Integer, Boolean> {
        /**
         * Same toggle scheme as audio capture, for the infrared switch.
         */
        private Integer targetState;
        private int errorCode;
        @Override
        protected final Boolean doInBackground(Integer... params) {
            try {
                targetState = params[0];
                // Infrared is switch type 10, addressed by the camera's channel number; the button
                // listener computes targetState from deviceInfo.infraredStatus.
                DeviceOperateManager.getInstance().setSwitchStatus(deviceInfo.getDeviceSerial(),
                        targetState, 10, cameraInfo.getChannelNo());
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
            return true;
        }

        @Override
        protected final void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            dismissWaitingDialog();

            if (success) {
                // deviceInfo.infraredStatus changes only after success, and the switch and tip are
                // redrawn from it in the same way updateDeviceInfo draws them.
                deviceInfo.infraredStatus = targetState;
                infraredButton.setBackgroundResource(deviceInfo.infraredStatus == 1 ? R.drawable.autologin_on
                        : R.drawable.autologin_off);
                infraredTip.setText(deviceInfo.infraredStatus == 1 ? R.string.infrared_light_tip1
                        : R.string.infrared_light_tip2);
                if (targetState == 1) {
                    showToast(R.string.alarm_setted_success);
                } else {
                    showToast(R.string.alarm_setted_close_success);
                }
            } else {
                switch (errorCode) {
                case 99991:
                    if (targetState == 1) {
                        showToast(R.string.enable_fause_network);
                    } else {
                        showToast(R.string.disable_fause_network);
                    }
                    break;
                case 99997:
                    ActivityUtils.handleSessionException(DeviceSettingActivity.this);
                    break;
                case 106002:
                    ActivityUtils.goToHardwareVerify(DeviceSettingActivity.this,null);
                    break;
                default:
                    if (targetState == 1) {
                        showToast(R.string.enable_fause_exception);
                    } else {
                        showToast(R.string.disable_fause_exception);
                    }
                    break;
                }
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            showWaitingDialog();
        }
    }

    // *****************************************************************
    // 删除设备
    // *****************************************************************
    final class DeleteDeviceTask extends HikAsyncTask<Void, Void, Boolean> {
        /** 等待进度对话框 */
        private Dialog progressDialog;

        /** 错误号 */
        private int errorCode = 0;

        /**
         * {@inheritDoc}
         */
        @Override
        protected final Boolean doInBackground(Void... params) {
            // Without a network the request is skipped and 99991 is reported, which onPostExecute
            // turns into the network failure toast.
            if (!ConnectionDetector.isNetworkAvailable(DeviceSettingActivity.this)) {
                errorCode = 99991;
                return false;
            }
            try {
                // Deletes the device by serial through DeviceOperateManager, keeping any SDK error
                // code for onPostExecute.
                deviceBiz.deleteDevice(deviceInfo.getDeviceSerial());
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
            return true;
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // progressDialog was created in onPreExecute and is not cancelable, so it stays on
            // screen until the delete finishes.
            progressDialog.dismiss();
            if (result) {
                // Devices of type "pyronix" also go through PyronixUtils.releaseDevice before the
                // screen closes.
                if (deviceInfo.deviceType.equals("pyronix")) {
                    PyronixUtils.releaseDevice(deviceInfo.getDeviceSerial());
                }

                showToast(R.string.detail_del_device_success);
                // Subscribers to RefreshChannelListViewEvent receive the deleted device's channel
                // list, and finish then returns deviceInfo to the caller.
                EventBus.getDefault().post(new RefreshChannelListViewEvent(deviceInfo.getChannelList()));
                finish();
            } else {
                switch (errorCode) {
                    case 99991:
                        showToast(R.string.alarm_message_del_fail_network_exception);
                        break;
                    case 99997:
                        ActivityUtils.handleSessionException(DeviceSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.goToHardwareVerify(DeviceSettingActivity.this,null);
                        break;
                    default:
                        showToast(R.string.alarm_message_del_fail_txt, errorCode);
                        break;
                }
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(DeviceSettingActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    // *****************************************************************
    // 设备加密开关
    // *****************************************************************

    final class EncryptOpenTask extends HikAsyncTask<Void, Void, Boolean> {
        /**
         * The loading dialog is created in onPreExecute and dismissed in onPostExecute; it is not
         * cancelable, so the user waits for the result.
         */
        private Dialog progressDialog;
        private int errorCode = 0;

        /**
         * {@inheritDoc}
         */
        @Override
        protected final Boolean doInBackground(Void... params) {
            try {
                // Requests encryption status 1 with an empty string and null as the last two
                // arguments; dialog 0 takes this path only when the device already has a non-empty
                // encryption key.
                deviceBiz.openEncrypt(deviceInfo.getDeviceSerial(), 1, "", null);
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
            return true;
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result) {
                showToast(R.string.encrypt_password_open_success);
                // On success the cached status becomes 1, the hint is cleared and the switch is
                // drawn on, matching what updateDeviceInfo draws for status 1; the modify-password
                // row appears unless support_modify_pwd is 0.
                deviceInfo.setEncryptStatus(1);
                mEnctyptHintTv.setText("");
                encryptButton.setBackgroundResource(R.drawable.autologin_on);
                // 修改密码可见
                if (deviceInfo.getSupportInt("support_modify_pwd") != 0) {
                    modifyPasswordLayout.setVisibility(View.VISIBLE);
                }
            } else {
                switch (errorCode) {
                    case 99991:
                        showToast(R.string.encrypt_password_open_fail_networkexception);
                        break;
                    case 99997:
                        ActivityUtils.handleSessionException(DeviceSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.goToHardwareVerify(DeviceSettingActivity.this,null);
                        break;
                    default:
                        showToast(R.string.encrypt_password_open_fail, errorCode);
                        break;
                }
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(DeviceSettingActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    // *****************************************************************
    // 设备下次开机时是否发送告警信息
    // *****************************************************************

    final class OfflineNotifyTask extends HikAsyncTask<Integer, Void, Boolean> {
        /**
         * Requested notice state, 1 for on and 0 for off, used for the messages and for the cached
         * value in onPostExecute.
         */
        private int status;
        private Dialog progressDialog;
        private int errorCode = 0;

        @Override
        protected final Boolean doInBackground(Integer... params) {
            // status is read before the network check, so even a no-network failure can tell
            // enable from disable in its message.
            status = params[0];

            if (!ConnectionDetector.isNetworkAvailable(DeviceSettingActivity.this)) {
                errorCode = 99991;
                return false;
            }
            try {
                // The request body is a NotifySwitch with request type 1, the serial and the
                // wanted status, sent through deviceConfigBiz.restClient to the notify-switch
                // endpoint with a NotifySwitchResp instance.
                NotifySwitch ns = new NotifySwitch();
                ns.setReqType(1);
                ns.setSerial(deviceInfo.getDeviceSerial());
                ns.setStatus(status);
                deviceConfigBiz.restClient.request(new NotifySwitchReq().buidParams(ns),
                        "/api/device/notify/switch", new NotifySwitchResp());
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
            return true;
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            if (result) {
                showToast(status == 1 ? R.string.cameradetail_open_success
                        : R.string.cameradetail_close_success);
                // The cached offline-notify flag and the button drawable follow the status that
                // was sent.
                deviceInfo.setOfflineNotify(status);
                offlineNotifyButton.setBackgroundResource(status == 1 ? R.drawable.autologin_on
                        : R.drawable.autologin_off);
            } else {
                switch (errorCode) {
                case 99991:
                    showToast(status == 1 ? R.string.enable_fause_network : R.string.disable_fause_network);
                    break;
                case 99997:
                    ActivityUtils.handleSessionException(DeviceSettingActivity.this);
                    break;
                case 106002:
                    ActivityUtils.goToHardwareVerify(DeviceSettingActivity.this,null);
                    break;
                // Error 102003 marks the cached device offline with setOnlineStatus(0) before
                // showing the not-online toast.
                case 102003:
                    deviceInfo.setOnlineStatus(0);
                    showToast(R.string.cameradetail_open_fail_not_online);
                    break;
                default:
                    showToast(status == 1 ? R.string.enable_fause_exception
                            : R.string.disable_fause_exception, errorCode);
                    break;
                }
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            progressDialog = new LoadingDialog(DeviceSettingActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
