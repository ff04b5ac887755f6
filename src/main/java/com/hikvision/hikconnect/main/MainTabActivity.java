package com.hikvision.hikconnect.main;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.accountmgt.AreaSelectActivity;
import com.hikvision.hikconnect.androidpn.NotifierActivity;
import com.hikvision.hikconnect.cameralist.CameraListActivity;
import com.hikvision.hikconnect.liveview.LiveViewManager;
import com.hikvision.hikconnect.localmgt.LocalMgtActivity;
import com.hikvision.hikconnect.message.MessageTabActivity;
import com.hikvision.hikconnect.password.ResetPassWordActivity;
import com.hikvision.hikconnect.qrcode.QrCodeCaptureActivity;
import com.hikvision.hikconnect.remoteplayback.PlayBackActivity;
import com.hikvision.hikconnect.update.UpdateActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.mcu.iVMS.base.constant.HikOnlineConstant;
import com.mcu.iVMS.base.constant.ModuleConstant;
import com.mcu.iVMS.business.hikonline.HikOnlineBusiness;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.accountmgt.UserInfo;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.DeviceDoneEvent;
import com.videogo.eventbus.LoginEvent;
import com.videogo.eventbus.PlayBackEvent;
import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.eventbus.UpdateMainTabEvent;
import com.videogo.log.AppSingleFavoriteEvent;
import com.videogo.log.AppSingleLocalEvent;
import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.AnimationUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.SwipeDragLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountLoginService;
import unnamed.AccountManager;
import unnamed.AppSettings;
import unnamed.CloudApiClient;
import unnamed.DeviceChannel;
import unnamed.DeviceGroup;
import unnamed.DeviceInfoManager;
import unnamed.DeviceStore;
import unnamed.DdnsNavigator;
import unnamed.FavoriteManager;
import unnamed.LocalDeviceManager;
import unnamed.LogEvent;
import unnamed.LoadingDialog;
import unnamed.MessageManager;
import unnamed.RegModeManager;
import unnamed.ServerStatusEvent;
import unnamed.ServiceStarter;
import unnamed.TabSwitchEvent;
import unnamed.AlarmLogManager;
import unnamed.CloudManager;
import unnamed.LoginManager;
import unnamed.VersionCheckListener;
import unnamed.VersionCheckManager;

/**
 * 主页面
 */
public class MainTabActivity extends ActivityGroup implements VersionCheckListener,
        View.OnClickListener {
    private static final String TAG = MainTabActivity.class.getSimpleName();
    @BindView(R.id.main_content)
    FrameLayout mContent;
    private ViewGroup naviBar;
    private ViewGroup tabMyvstoneLayout;
    private ViewGroup tabMessageLayout;
    private ViewGroup tabMoreLayout;
    private View naviBarDivider;
    private AccountLoginService loginController;
    private LoadingDialog loadingDialog = null;
    private TextView messageNoTv = null;
    private MainMenu currentMenu;
    private Map<MainMenu, Intent> menuIntents = new HashMap<>();
    private AccountManager appConfig = null;
    private UserInfo userInfo = null;
    private BroadcastReceiver unreadReceiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // appConfig must be set before checkAreaSelection() below, which reads the area code from
        // it. The application keeps a reference to this activity until onDestroy clears it.
        appConfig = AccountManager.getInstance();
        ((CustomApplication) this.getApplication()).mainTabActivity = this;
        this.setContentView(R.layout.maintab_page);

        // Binding has to follow setContentView; switchTab() adds tab views to mContent, so it must
        // be bound before any tab is shown.
        ButterKnife.bind(this);

        checkAreaSelection();
        loginController = AccountLoginService.getInstance();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        appConfig.setScreenSize(dm.widthPixels, dm.heightPixels);

        // Rounds up to whole pixels, e.g. density 2.75 gives 68.75 and stores 69.
        appConfig.statusBarHeight = (int) Math.ceil(dm.density * 25);

        menuIntents.put(MainMenu.HOME, new Intent(this, CameraListActivity.class));
        userInfo = CloudManager.getInstance().getUserInfo();
        menuIntents.put(MainMenu.MESSAGE, new Intent(this, MessageTabActivity.class));
        menuIntents.put(MainMenu.MORE, new Intent(this, LocalMgtActivity.class));

        // 如果用户打开了 wifi 设备升级自动下载开关, 则打开下载
        if (appConfig.autoDownloadEnabled) {
            // Sent only when the switch is on, while onDestroy sends the stop action every time.
            Intent intent = new Intent();
            intent.setAction("com.vedeogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_START");
            sendBroadcast(intent);
        }
        updateVersionDot();
        reportDailyStats();
        naviBarDivider = findViewById(R.id.navi_bar_divider);
        naviBar = (ViewGroup) findViewById(R.id.navi_bar);
        tabMyvstoneLayout = (ViewGroup) findViewById(R.id.tab_myvstone_layout);
        tabMessageLayout = (ViewGroup) findViewById(R.id.tab_message_layout);
        tabMoreLayout = (ViewGroup) findViewById(R.id.tab_more_layout);
        messageNoTv = (TextView) findViewById(R.id.message_no_tv);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        // Registered after the badge and tab views are looked up, because sticky events can be
        // delivered during registration and their handlers touch those views.
        EventBus.getDefault().registerSticky(this);

        if (CloudApiClient.getInstance().getAuthType() != null && CloudApiClient.getInstance().getAuthType().equals("InviteLogin")) {
            startActivity(new Intent(this, ResetPassWordActivity.class));
        }


        // Created here but registered only between onResume and onPause, so the badge and dot are
        // refreshed from broadcasts only while the page is in front.
        unreadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.debugLog(TAG, "onReceive:" + intent.getAction());
                if (intent.getAction().equals("com.vedeogo.action.MESSAGE_UNREAD_COUNT_CHANGE_ACTION")) {
                    updateUnreadCount();
                } else if (intent.getAction().equals("com.vedeogo.action.UPDATE_DOT_BROADCAST_ACTION")) {
                    updateVersionDot();
                }
            }
        };
        // 已经登录, 触发登陆后的业务
        if (AccountManager.isLoggedIn()) {
            // An existing session counts as an automatic login, so the country setup task is not
            // started from here.
            startLoginTasks(true);
        }

    }

    /**
     * Queues the post-login work on the login service's runner in this order and marks the tasks
     * as started. Called with true on launch when already logged in, and with false after a
     * LoginEvent of type 0; only false also runs CountryInitTask.
     */
    private void startLoginTasks(boolean isAutoLogin) {
        LogUtil.debugLog(TAG, "taskWhenLogin:" + isAutoLogin);
        AccountLoginService controller = this.loginController;
        LogUtil.debugLog("LoginCtrl", "taskWhenLogin");
        controller.taskExecutor.execute(new AccountLoginService.SetLogServerTask(controller));
        controller.networkMonitor.update(ConnectionDetector.getConnectionType(controller.context));
        controller.taskExecutor.execute(new AccountLoginService.StartReverseDirectTask(controller));
        controller.taskExecutor.execute(new AccountLoginService.FetchStreamTokensTask(controller));
        controller.taskExecutor.execute(new AccountLoginService.RefreshUnreadCountTask(controller));
        controller.context.sendBroadcast(new Intent("com.vedeogo.action.MESSAGE_REFRESH_ACTION"));
        controller.taskExecutor.execute(new AccountLoginService.FetchUserConfigTask(controller));
        ServiceStarter.start(controller.context);
        // Set before ReportClientInfoTask is queued and after the others, so the flag is already true when
        // that task is submitted.
        AccountManager.getInstance().loginTasksStarted = true;
        controller.taskExecutor.execute(new AccountLoginService.ReportClientInfoTask(controller));
        // 登录成功后主tab页面处理
        switchTab(MainMenu.HOME);
        // Both the content and the button state go to HOME after login, whatever tab was open.
        updateTabState(MainMenu.HOME);
        if (!isAutoLogin) {
            // Uses the same executor as the login tasks instead of the AsyncTask default.
            new CountryInitTask().executeOnExecutor(loginController.taskExecutor.getExecutor());
        }
    }

    /** A login brings back the running tab screen: an invited account sets its password, as in onCreate. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ("InviteLogin".equals(CloudApiClient.getInstance().getAuthType())) {
            startActivity(new Intent(this, ResetPassWordActivity.class));
        }
    }

    /**
     * Registers the receiver on every resume, matched by the unregister in onPause. A page is
     * always shown: HOME when none was chosen yet, and HOME again on every resume in user mode 2.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HikStat.onPageResume(30002);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.vedeogo.action.MESSAGE_UNREAD_COUNT_CHANGE_ACTION");
        filter.addAction("com.vedeogo.action.UPDATE_DOT_BROADCAST_ACTION");
        filter.addAction("com.vedeogo.action.VERSION_UPDATE_BROADCAST_ACTION");
        registerReceiver(unreadReceiver, filter);

        if (currentMenu == null) {
            switchTab(MainMenu.HOME);
            updateTabState(MainMenu.HOME);
        }
        if (AppSettings.userMode.get() == 2) {
            switchTab(MainMenu.HOME);
            updateTabState(MainMenu.HOME);
        }
        updateUnreadCount();
        updateVersionDot();
        // Opens the notifier only when there is at least one alarm, then clears the flag so one
        // notification opens it once.
        if (AndroidpnUtils.hasNewNotification
                && AlarmLogManager.getInstance().alarmList != null
                && AlarmLogManager.getInstance().alarmList.size() > 0) {
            startActivity(new Intent(this, NotifierActivity.class));
            AndroidpnUtils.hasNewNotification = false;
        }


        if (AppSettings.pendingLoginHint.get() && AppSettings.userMode.get() == 1) {
            AppSettings.pendingLoginHint.set(false);
        }
        // 如果是直接用扫一扫登录，则在一次进入App就跳到扫一扫界面
        if (AppSettings.userMode.get() == 1
                && AppSettings.showQrCodeCapture.get()) {
            startActivity(new Intent(this, QrCodeCaptureActivity.class));
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * that case is caught and only logged.
     */
    @Override
    protected void onPause() {
        if (unreadReceiver != null) {
            try {
                unregisterReceiver(unreadReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        int inAnim = AnimationUtil.enterAnim;
        int outAnim = AnimationUtil.exitAnim;
        // The transition is applied only when a custom animation was set, then cleared so it is
        // used for just this one pause.
        if (0 != inAnim || 0 != outAnim) {
            super.overridePendingTransition(inAnim, outAnim);
            AnimationUtil.clear();
        }
        super.onPause();
        HikStat.onPagePause(30002);
        LogUtil.debugLog(TAG, "MainTabActivity onPause..");
    }

    /**
     * Hides the badge for zero or less; INVISIBLE keeps its space in the tab bar. Counts above 99
     * show as "99+".
     */
    private void updateUnreadCount() {
        int unReadCount = MessageManager.getInstance().getTotalUnreadCount(this);
        if (unReadCount > 0) {
            messageNoTv.setVisibility(View.VISIBLE);
            if (unReadCount > 99) {
                messageNoTv.setText("99+");
            } else {
                messageNoTv.setText(String.valueOf(unReadCount));
            }
        } else {
            messageNoTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Logs one event per local device and per favorite group at most once per reporting window.
     * Whole days are counted by integer division, and days > 1 needs two full days, e.g. 36 hours
     * gives 1 and nothing is logged, 48 hours gives 2 and it logs. A stored time of 0 means
     * nothing was reported yet.
     */
    private static void reportDailyStats() {
        long time = Calendar.getInstance().getTimeInMillis();
        long days = (time - AppSettings.lastDailyStatTime.get()) / (1000 * 60 * 60 * 24);

        if (AppSettings.lastDailyStatTime.get() == 0 || days > 1) {
            // The timestamp is stored before the events are logged.
            AppSettings.lastDailyStatTime.set(Calendar.getInstance().getTimeInMillis());
            // local & favorite
            List<LocalDevice> localDevices = LocalDeviceManager.getStore().getDevices();
            ArrayList<DeviceGroup> favoriteGroups = FavoriteManager.getInstance().getFavorites();

            for (int i = 0; i < localDevices.size(); i++) {
                LocalDevice dev = localDevices.get(i);
                // The list position is passed as the event's index string.
                OblatixLog.log(new AppSingleLocalEvent(String.valueOf(i), dev.model, dev.getDeviceSerial(), dev.getName(), dev.getChannelCount()));
            }

            for (int i = 0; i < favoriteGroups.size(); i++) {
                DeviceGroup group = favoriteGroups.get(i);
                int offCnt = 0;
                for (DeviceChannel c : group.getChannels()) {
                    if (c.status == 0) {
                        offCnt += 1;
                    }
                }
                int onCnt = group.getDevices().size() - offCnt;

                OblatixLog.log(new AppSingleFavoriteEvent(String.valueOf(i), group.name, offCnt, onCnt));
            }
        }
    }

    /**
     * 更新底部Tab上的新版本状态
     */
    public final void updateVersionDot() {
        // Posted to the UI thread so callers on other threads can use it. It only ever shows the
        // dot; nothing here hides it again.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (AccountManager.getInstance().hasNewVersion || AccountManager.getInstance().hasNewPatch) {
                    findViewById(R.id.version_new_iv).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Each tab runs as an embedded activity keyed by its enum name, so the LocalActivityManager
     * hands back the same activity for the same key. The old tab's window is hidden rather than
     * removed.
     */
    private void switchTab(MainMenu menu) {
        SwipeDragLayout.closeAll();

        Activity previous = getLocalActivityManager().getCurrentActivity();
        if (null != previous) {
            previous.getWindow().getDecorView().setVisibility(View.GONE);
        }
        currentMenu = menu;
        // Stores the enum name, since toString() of an enum returns its name.
        AppSettings.currentTabKey.set(currentMenu.toString());

        View v = getLocalActivityManager().startActivity(menu.name(), menuIntents.get(menu))
                .getDecorView();
        v.setVisibility(View.VISIBLE);
        // A tab's view is added to the container only the first time it is shown; later switches
        // just toggle visibility.
        if (v.getParent() == null) {
            mContent.addView(v);
        }
    }

    /**
     * Clicking the tab already shown does nothing except record the click statistic.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_myvstone_layout:
                HikStat.onEvent(this, HikAction.ACTION_MYCAMERALLIST_click);
                if (MainMenu.HOME != currentMenu) {
                    OblatixLog.log(new LogEvent(100001));
                    switchTab(MainMenu.HOME);
                    updateTabState(MainMenu.HOME);
                }
                break;
            case R.id.tab_message_layout:
                HikStat.onEvent(this, HikAction.MT_message);
                // In user mode 0, or when not logged in, the message tab goes to login and the
                // current tab stays.
                if (AppSettings.userMode.get() == 0 || !AccountManager.getInstance().isLoggedIn()) {
                    ActivityUtils.goToLogin(this);
                    return;
                }
                if (MainMenu.MESSAGE != currentMenu) {
                    if (appConfig != null) {
                        appConfig.messageTabRequested = true;
                    }
                    // Live views are removed before leaving for the message or more tab, but not
                    // when going to HOME.
                    LiveViewManager.INTANCE.removeAllView();
                    OblatixLog.log(new LogEvent(100002));
                    switchTab(MainMenu.MESSAGE);
                    updateTabState(MainMenu.MESSAGE);
                }
                break;
            case R.id.tab_more_layout:
                HikStat.onEvent(this, HikAction.MT_more);
                if (MainMenu.MORE != currentMenu) {
                    LiveViewManager.INTANCE.removeAllView();
                    OblatixLog.log(new LogEvent(100003));
                    switchTab(MainMenu.MORE);
                    updateTabState(MainMenu.MORE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据当前显示的menu页面, 更新menu的按钮点击状态
     */
    public final void updateTabState(MainMenu currentMenu) {
        // Disables the button of the shown tab and enables the others. Only HOME and MESSAGE
        // refresh the version dot.
        switch (currentMenu) {
            case HOME:
                tabMyvstoneLayout.setEnabled(false);
                tabMessageLayout.setEnabled(true);
                tabMoreLayout.setEnabled(true);
                updateVersionDot();
                break;
            case MESSAGE:
                tabMyvstoneLayout.setEnabled(true);
                tabMessageLayout.setEnabled(false);
                tabMoreLayout.setEnabled(true);
                updateVersionDot();
                break;
            case MORE:
                tabMyvstoneLayout.setEnabled(true);
                tabMessageLayout.setEnabled(true);
                tabMoreLayout.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * The divider follows the bar, so neither is left visible alone.
     */
    public final void setNaviBarVisible(boolean visible) {
        naviBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        naviBarDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Unregisters from EventBus to match the sticky registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭wifi 设备升级自动下载开关
        Intent intent = new Intent();
        intent.setAction("com.vedeogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_STOP");
        sendBroadcast(intent);


        EventBus.getDefault().unregister(this);
        Utils.cleanUp(this);

        ((CustomApplication) this.getApplication()).mainTabActivity = null;
    }

    /**
     * Back on key down sends the whole task to the background, so this activity is kept instead of
     * finished. Only ACTION_DOWN of Back is caught; every other event goes to the default
     * handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                this.moveTaskToBack(true);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The version is saved whatever the result. Type 1 opens an optional update and 2 a forced
     * one, both with the same extras; the other listed types only log.
     */
    @Override
    public final void onVersionCheckResult(int resultType,
                                           RemoteVersion version, boolean isAlertTip) {
        VersionCheckManager.getInstance().saveVersion(version);
        switch (resultType) {
            case -1:
            case 0:
            case 100:
            case 1000:
                LogUtil.debugLog(TAG, "CheckVersion resultType:" + resultType);
                break;
            case 1:
                Intent updateIntent = new Intent(this, UpdateActivity.class);
                updateIntent.putExtra("client_version_info",
                        version);
                updateIntent.putExtra("update_force", false);
                updateIntent.putExtra("update_is_exist", isAlertTip);
                this.startActivity(updateIntent);
                break;
            case 2:
                Intent updateForceIntent = new Intent(this,
                        UpdateActivity.class);
                updateForceIntent.putExtra("client_version_info",
                        version);
                updateForceIntent.putExtra("update_force", true);
                updateForceIntent.putExtra("update_is_exist", isAlertTip);
                this.startActivity(updateForceIntent);
                break;
            default:
                break;
        }
    }


    /**
     * The badge is shown only for a logged-in user, and counts above 99 show as "99+".
     */
    public void onEventMainThread(UnreadMessageEvent event) {
        LogUtil.debugLog(TAG, "EventBus UnreadMessageEvent");
        int totalUnread = event.alarmUnread + event.otherUnread;
        if (totalUnread > 0) {
            messageNoTv.setVisibility(AccountManager.isLoggedIn() ? View.VISIBLE
                    : View.INVISIBLE);
            if (event.unreadCount > 99) {
                messageNoTv.setText("99+");
            } else {
                messageNoTv.setText(String.valueOf(event.unreadCount));
            }
        } else {
            messageNoTv.setVisibility(View.INVISIBLE);
        }
    }

    public void onEventMainThread(LoginEvent event) {
        LogUtil.debugLog(TAG, "EventBus LoginEvent");
        // Only type 0 starts the post-login work, here as a manual login.
        if (event.type == 0) {
            // 登录成功后执行任务
            startLoginTasks(false);
        }
    }

    /**
     * Only updates the button state; the shown content does not change.
     */
    public void onEventMainThread(TabSwitchEvent t) {
        updateTabState(t.menu);
    }

    public void onEventMainThread(PlayBackEvent t) {
        startActivity(new Intent(this, PlayBackActivity.class));
    }

    public enum MainMenu {
        /** 首页 */
        HOME,
        /** 更多 */
        MORE,
        /** 消息 */
        MESSAGE
    }

    /**
     * An empty area code, or the text "null", counts as unset. The picker opens only when user
     * info exists and the user type is not 2.
     */
    private void checkAreaSelection() {
        String areaCode = appConfig
                .getAreaCode();
        UserInfo ui = CloudManager.getInstance().getUserInfo();
        if ((TextUtils.isEmpty(areaCode) || areaCode.equals("null"))
                && ui != null) {
            if (ui.getUserType() != 2) {
                AreaSelectActivity.startForResult(this, AreaSelectActivity.REQUEST_CODE);
            }
        }
    }

    /**
     * Any result from the area picker, including cancel, starts the country setup again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录成功后, 选择地区页面的处理
        if (requestCode == AreaSelectActivity.REQUEST_CODE) {
            new CountryInitTask().executeOnExecutor(loginController.taskExecutor.getExecutor());
        }
    }

    /**
     * Sets the registration mode and country off the UI thread, resets the LoginManager and
     * refreshes it only once a country is known. It reads the userInfo that onCreate loaded.
     */
    final class CountryInitTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected final Object doInBackground(Object... objects) {
            boolean enableHikOnline = com.mcu.iVMS.app.CustomApplication.getInstance().config.enableHikOnline;
            boolean enableCustomDDNS = com.mcu.iVMS.app.CustomApplication.getInstance().config.enableCustomDdns;
            if (enableHikOnline || enableCustomDDNS) {
                RegModeManager.getInstance().setRegMode(ModuleConstant.REG_MODE.getModeValue());
            }

            // Custom DDNS always uses its default country; otherwise the account's area is used
            // only when it is above 0.
            if (ModuleConstant.DDNS_TYPE == HikOnlineConstant.DDNS_TYPE_ENUM.CUSTOM_DDNS) {
                HikOnlineBusiness.getInstance().setCountry(ModuleConstant.DDNS_TYPE.getDefaultSelectedCountry());
            } else {
                if (null != userInfo && userInfo.getAreaId() > 0) {
                    HikOnlineBusiness.getInstance().setCountry(userInfo.getAreaId());
                }
            }

            LoginManager.getInstance().reset();

            // With NO_DDNS the login manager is reset but not refreshed.
            if (ModuleConstant.DDNS_TYPE != HikOnlineConstant.DDNS_TYPE_ENUM.NO_DDNS) {
                if (null != userInfo && userInfo.getAreaId() > 0) {
                    if (HikOnlineBusiness.getInstance().isCountryValid()) {
                        LoginManager.getInstance().refresh();
                    }
                } else {
                    HikOnlineBusiness.getInstance().loadCountry();
                    if (HikOnlineBusiness.getInstance().isCountrySelected()) {
                        LoginManager.getInstance().refresh();
                    }
                }
            }

            return null;
        }

        /**
         * Runs on the UI thread. With no country chosen, HIK_ONLINE_DDNS asks for the area again,
         * NO_DDNS navigates on, and any other DDNS type throws and ends the app.
         */
        @Override
        protected final void onPostExecute(Object result) {

            if (HikOnlineBusiness.getInstance().isCountrySelected()) {
                DdnsNavigator.navigate();
            } else {
                LogUtil.debugLog(TAG, "ModuleConstant.DDNS_TYPE:" + ModuleConstant.DDNS_TYPE);
                switch (ModuleConstant.DDNS_TYPE) {
                    case HIK_ONLINE_DDNS:
                        checkAreaSelection();
                        break;
                    case NO_DDNS:
                        DdnsNavigator.navigate();
                        break;
                    default:
                        throw new RuntimeException("选择国家流程不正确");
                }
            }
        }
    }

    /**
     * 设备初始化完毕后，更新设备信息到本地数据库
     */
    public void onEventMainThread(DeviceDoneEvent event) {
        // The store is updated on a background pool thread, not on the main thread that delivers
        // the event.
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            @Override
            public void run() {
                DeviceInfoManager deviceManager = DeviceInfoManager.getInstance();
                DeviceStore store = LocalDeviceManager.getStore();
                List<LocalDevice> localDevices = store.getDevices();

                for (LocalDevice device : localDevices) {
                    DeviceInfoEx deviceInfo = deviceManager.getDeviceInfoEx(device
                            .getDeviceSerial());
                    // Devices without cached info are left unchanged. Model and version are copied
                    // only when version info exists, but the ability and the store write happen
                    // for every device that has info.
                    if (deviceInfo != null) {
                        if (deviceInfo.versionInfo != null) {
                            device.model = deviceInfo.versionInfo.model;
                            device.version = deviceInfo.versionInfo.version;
                        }

                        device.ability = deviceInfo.getAbility();
                        store.updateDevice(device);
                    }
                }
            }
        });
    }

    /**
     * 更新main tab
     */
    public void onEventMainThread(UpdateMainTabEvent event) {

        switchTab(MainMenu.HOME);
        updateTabState(MainMenu.HOME);
    }

    /**
     * 错误码12时提示重启成功
     */
    public void onEventMainThread(ServerStatusEvent event) {
        if (event.result != null && event.result.code == 12) {
            Utils.showToast(this,
                    R.string.restart_ok);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
