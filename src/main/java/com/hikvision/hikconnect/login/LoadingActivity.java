/*
 * Decides where the app goes at launch. If the main tab is already running, onCreate sends the
 * user straight there. Otherwise it sets the version label and screen metrics and reads any
 * notification extras. It then starts a worker thread that checks the login state and either logs
 * in with saved credentials or follows the weak user state. The worker reports only by posting
 * what codes to LoadingHandler: 0 for a usable session, 1 with an error code in arg1 for a failed
 * login, 2 for no session. The handler then opens the main tab, a notification target, a login or
 * verification screen, or country selection, and usually finishes this activity.
 */
package com.hikvision.hikconnect.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.accountmgt.terminalbind.TerminalListActivity;
import com.hikvision.hikconnect.main.CustomApplication;
import com.hikvision.hikconnect.message.LeaveMessageListActivity;
import com.hikvision.hikconnect.message.MessageActivity;
import com.hikvision.hikconnect.share.ShareReceiveListActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.util.ShortcutUtils;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.weakUser.IWeakUserBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import rx.Observable;
import rx.Subscriber;

import unnamed.AccountLoginService;
import unnamed.AccountManager;
import unnamed.AppSettings;

public class LoadingActivity extends RootActivity {
    private TextView versionView = null;
    /**
     * Saved credentials read from AccountManager in onCreate; if either is empty the worker skips
     * the password login.
     */
    String account = null;
    String password = null;
    LoadingHandler handler = null;
    AccountManager accountManager = null;
    /**
     * Comma-separated notification data whose first field is a numeric type; a non-empty value
     * also marks the launch as not a normal one.
     */
    String notificationExt = null;
    private String notificationMessage = null;
    private long startTime;
    private long endTime;
    /**
     * Kept so onDestroy can remove the delayed jump if the activity is destroyed first.
     */
    private Runnable jumpRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        // A VIEW intent with host ToMain goes to the main tab when that tab is running; any other
        // URL is only logged.
        if ("android.intent.action.VIEW".equals(action) && data != null) {
            if ("ToMain".equals(data.getHost()) && ((CustomApplication) getApplication()).mainTabActivity != null) {
                ActivityUtils.goToMainTab(this);
            }
            LogUtil.debugLog("LoadingActivity", "网页中打开app url = " + data);
        }
        // When the main tab already exists nothing below runs, leaving handler and versionView
        // null.
        if (((CustomApplication) getApplication()).mainTabActivity != null) {
            LogUtil.infoLog("LoadingActivity", "main is running");
            ActivityUtils.goToMainTab(this);
            finish();
            return;
        }
        setContentView(R.layout.loading_page);
        ButterKnife.bind(this);
        this.versionView = (TextView) findViewById(R.id.loading_verision);
        this.handler = new LoadingHandler();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        this.accountManager = AccountManager.getInstance();
        if (!(this.accountManager == null)) {
            this.accountManager.setScreenSize(width, height);
            // Assumes a 25 dp status bar: density 3.0 gives 75 px, and density 1.5 gives 37.5,
            // rounded up to 38.
            this.accountManager.statusBarHeight = (int) Math.ceil((double) (metric.density * 25.0f));
            this.account = this.accountManager.userName;
            this.password = this.accountManager.getPassword();
            // loginTimestamp is reset to 0 before any login attempt in this launch.
            this.accountManager.loginTimestamp = 0;
            String strCurrentVersion = this.accountManager.versionName;
            // The package's own versionName is used only when AccountManager has none; if that
            // lookup fails the empty value is kept and the label shows just "V".
            if (Utils.isEmpty(this.accountManager.versionName)) {
                try {
                    strCurrentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    LogUtil.debugLog("LocalInfo", "get version name failed!");
                }
            }
            // Shows only the first five characters, so "2.5.10" displays as "V2.5.1". A shorter
            // version string is shown whole.
            this.versionView.setText("V" + (strCurrentVersion == null ? "" : strCurrentVersion.substring(0, Math.min(5, strCurrentVersion.length()))));
        }
        if (getIntent().getExtras() != null) {
            Bundle b = getIntent().getExtras();
            this.notificationExt = b.getString("NOTIFICATION_EXT");
            this.notificationMessage = b.getString("NOTIFICATION_MESSAGE");
        }
        // An existing shortcut under the old app name is replaced by one for this activity;
        // without one nothing changes.
        if (ShortcutUtils.hasShortcut(this, getString(R.string.app_old_name))) {
            ShortcutUtils.deleteShortcut(this, getString(R.string.app_old_name), LoadingActivity.class.getName());
            ShortcutUtils.createShortcut(this, LoadingActivity.class.getName());
        }
        // Start of the wait measured in what 2, which keeps the page up for at least one second.
        this.startTime = System.currentTimeMillis();
        new Thread() {
            @Override
            public final void run() {
                // With no account or password, a session that is still logged in goes straight on;
                // otherwise the weak user state chooses the route.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    if (AccountManager.isLoggedIn()) {
                        sendHandlerMessage(0);
                        return;
                    } else {
                        // no saved credentials: continue according to the weak user state
                        switch (AppSettings.weakUserState.get().intValue()) {
                            // State 1 turns weak user mode off and takes the no-session path.
                            case 1:
                                AppSettings.weakUserEnabled.set(Boolean.valueOf(false));
                                sendHandlerMessage(2);
                                return;
                            case 2:
                                // State 2 turns weak user mode on; a stored token is validated,
                                // with success posting 0 and failure 2, and a missing token posts
                                // 2 at once.
                                AppSettings.weakUserEnabled.set(Boolean.valueOf(true));
                                String weakKey = AppSettings.weakUserToken.get();
                                if (TextUtils.isEmpty(weakKey)) {
                                    sendHandlerMessage(2);
                                    return;
                                } else {
                                    BizFactory.create(IWeakUserBiz.class).weakValidate().subscribe(new Subscriber() {
                                        @Override
                                        public final void onNext(Object o) {
                                            sendHandlerMessage(0);
                                        }

                                        @Override
                                        public final void onCompleted() {
                                        }

                                        @Override
                                        public final void onError(Throwable throwable) {
                                            sendHandlerMessage(2);
                                        }
                                    });
                                    return;
                                }
                            case 0:
                                // State 0 asks to open a weak user; success and failure both post
                                // 2. Any other state posts no message.
                                BizFactory.create(IWeakUserBiz.class).openWeakUser().subscribe(new Subscriber() {
                                    @Override
                                    public final void onNext(Object o) {
                                        sendHandlerMessage(2);
                                    }

                                    @Override
                                    public final void onCompleted() {
                                    }

                                    @Override
                                    public final void onError(Throwable throwable) {
                                        sendHandlerMessage(2);
                                    }
                                });
                                return;
                            default:
                                return;
                        }
                    }
                } else {
                    // Error code sent when login returns null without throwing; a
                    // VideoGoNetSDKException replaces it with its own code.
                    int i = 100000;
                    String s = null;
                    try {
                        if (AccountManager.isLoggedIn()) {
                            sendHandlerMessage(0);
                            return;
                        }
                        // The stored account is prefixed with userNamePrefix; this call runs on
                        // the worker thread, off the UI thread.
                        s = AccountLoginService.getInstance().login(AccountManager.getInstance().userNamePrefix + LoadingActivity.this.account, LoadingActivity.this.password, null);
                    } catch (VideoGoNetSDKException e) {
                        i = e.getErrorCode();
                    }
                    if (s != null) {
                        // Normal launch is true only when no notification data came with the
                        // intent.
                        Utils.setNormalLaunch(TextUtils.isEmpty(LoadingActivity.this.notificationExt));
                        LoadingActivity.this.accountManager.saveLoginInfo(s, LoadingActivity.this.account, LoadingActivity.this.password);
                        sendHandlerMessage(0);
                        return;
                    } else if (LoadingActivity.this.handler != null) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.arg1 = i;
                        handler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }

    /**
     * Created in onCreate, so it runs on the main thread and turns the worker's what codes into
     * navigation.
     */
    final class LoadingHandler extends Handler {
        LoadingHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A session exists: push starts when enabled, and if checkAppState returns
                    // false this page just closes.
                    if (accountManager.pushEnabled) {
                        AndroidpnUtils.startPushService(LoadingActivity.this);
                    }
                    if (!Utils.checkAppState(LoadingActivity.this)) {
                        finish();
                        break;
                    } else {
                        if (TextUtils.isEmpty(notificationExt)) {
                            ActivityUtils.goToMainTab(LoadingActivity.this);
                        } else {
                            // For "2,abc" the first field parses to 2 and opens
                            // LeaveMessageListActivity; "1,..." opens MessageActivity and "4"
                            // opens ShareReceiveListActivity. A non-numeric field leaves -1, and
                            // "," splits to an empty array, so both fall back to the main tab.
                            String[] strExt = notificationExt.split(",");
                            int iExt = -1;
                            if (strExt.length > 0) {
                                try {
                                    iExt = Integer.parseInt(strExt[0]);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (iExt == 1 || iExt == 2) {
                                Class<?> c = MessageActivity.class;
                                if (iExt == 2) {
                                    c = LeaveMessageListActivity.class;
                                }
                                Intent intent = new Intent(LoadingActivity.this, c);
                                intent.putExtra("NOTIFICATION_MESSAGE", notificationMessage);
                                intent.putExtra("NOTIFICATION_EXT", notificationExt);
                                // CLEAR_TOP reuses a running instance of the target in this task
                                // by closing the activities above it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else if (iExt == 4) {
                                startActivity(new Intent(LoadingActivity.this, ShareReceiveListActivity.class));
                            } else {
                                ActivityUtils.goToMainTab(LoadingActivity.this);
                            }
                        }
                        finish();
                        break;
                    }
                case 1:
                    // The main tab is opened under each error code's own screen; not under the
                    // hardware verification dialog, which this page shows and the tab would cover.
                    if (msg.arg1 != 106002) {
                        ActivityUtils.goToMainTab(LoadingActivity.this);
                    }
                    // 99991 network and 99999 server failures go to login with their own toast.
                    // 101015 passes the credentials to VerifyCodeActivity. 101069 opens the
                    // terminal list and, alone of these, leaves this page open. 106002 shows
                    // dialog 1110. Any other code, including the default 100000, shows the generic
                    // failure toast with the code, goes to login and is logged.
                    switch (msg.arg1) {
                        case 99991:
                            Utils.showToast(LoadingActivity.this, R.string.auto_login_fail_network_exception);
                            ActivityUtils.goToLogin(LoadingActivity.this);
                            finish();
                            break;
                        case 99999:
                            Utils.showToast(LoadingActivity.this, R.string.auto_login_fail_server_exception);
                            ActivityUtils.goToLogin(LoadingActivity.this);
                            finish();
                            break;
                        case 101015:
                            Bundle b = new Bundle();
                            b.putString("userName", account);
                            b.putString("password", password);
                            Intent intent = new Intent(LoadingActivity.this, VerifyCodeActivity.class);
                            intent.putExtras(b);
                            startActivity(intent);
                            finish();
                            break;
                        case 101069:
                            startActivity(new Intent(LoadingActivity.this, TerminalListActivity.class));
                            break;
                        case 106002:
                            showDialog(1110);
                            break;
                        default:
                            Utils.showToast(LoadingActivity.this, R.string.auto_login_fail, msg.arg1);
                            ActivityUtils.goToLogin(LoadingActivity.this);
                            finish();
                            LogUtil.errorLog("LoadingActivity", "handleLoginFail->unknown error, errCode:" + msg.arg1);
                            break;
                    }
                    break;
                case 1005:
                    // Shows the server-info error toast with arg1 as the code and does not
                    // navigate.
                    Utils.showToast(LoadingActivity.this, R.string.get_server_info_eror, msg.arg1);
                    break;
                case 2:
                    // The delay is 1000 minus the elapsed time, never below 0: after 300 ms the
                    // jump waits 700 ms, and after 1500 ms it runs at once.
                    endTime = System.currentTimeMillis();
                    LogUtil.debugLog("LoadingActivity", "时间差为" + (endTime - startTime));
                    // keep the loading page visible for at least one second
                    versionView.postDelayed(jumpRunnable = new Runnable() {
                        @Override
                        public final void run() {
                            // An empty domain_address sends the user to country selection; a
                            // stored one opens the main tab.
                            if (TextUtils.isEmpty(accountManager.preferences.getString("domain_address", ""))) {
                                startActivity(new Intent(LoadingActivity.this, LoginSelectCountryActivity.class));
                            } else {
                                ActivityUtils.goToMainTab(LoadingActivity.this);
                            }
                            finish();
                        }
                    }, endTime - startTime < 1000 ? 1000 - (endTime - startTime) : 0);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // versionView is null when onCreate ended early for a running main tab.
        if (this.versionView != null) {
            this.versionView.removeCallbacks(this.jumpRunnable);
        }
    }

    private void sendHandlerMessage(int what) {
        // handler is null when onCreate returned early, so messages are dropped then;
        // Message.obtain reuses pooled messages.
        if (this.handler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            this.handler.sendMessage(msg);
        }
    }

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 1110:
                // Dialog 1110 appears for error 106002. Its verify button passes the credentials
                // and notification data on to hardware verification, while cancel or back goes to
                // login; each path finishes this page.
                dialog = new AlertDialog.Builder(this).setMessage(getString(R.string.hardware_verfy_tip)).setNegativeButton(R.string.hardware_verfy_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle b = new Bundle();
                        b.putString("account", account);
                        b.putString("password", password);
                        b.putString("NOTIFICATION_EXT", notificationExt);
                        b.putString("NOTIFICATION_MESSAGE", notificationMessage);
                        ActivityUtils.goToHardwareVerify(LoadingActivity.this, b);
                        finish();
                    }
                }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        ActivityUtils.goToLogin(LoadingActivity.this);
                        finish();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ActivityUtils.goToLogin(LoadingActivity.this);
                        finish();
                    }
                }).create();
                break;
            default:
                break;
        }
        return dialog;
    }

    @Override
    @Deprecated
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 1110:
                if (dialog != null) {
                    // removeDialog drops 1110 from the activity's managed dialogs, so a later
                    // showDialog(1110) builds it again through onCreateDialog; the message text is
                    // then centered.
                    removeDialog(1110);
                    ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
                    break;
                }
                break;
        }
    }
}
