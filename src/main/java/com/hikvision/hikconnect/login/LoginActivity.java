/*
 * Drives the account sign-in screen. It reads its start options and any pending push notification
 * from the launching Intent, and pre-fills the form from the stored AccountManager state. A tap on
 * the login button checks the input and then calls login(). login() saves the credentials to
 * AccountManager and authenticates on a worker thread. The outcome comes back to the main thread
 * as a Message to LoginResultHandler, which routes by error code: it opens the next screen, shows
 * a toast or moves focus. The keyboard listener, the quick-add call and the region picker also
 * report through that handler or onActivityResult, and the screen finishes once login succeeds.
 */
package com.hikvision.hikconnect.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.accountmgt.AreaSelectActivity;
import com.hikvision.hikconnect.accountmgt.terminalbind.TerminalListActivity;
import com.hikvision.hikconnect.message.LeaveMessageListActivity;
import com.hikvision.hikconnect.message.MessageActivity;
import com.hikvision.hikconnect.open.common.OpenAccessInfo;
import com.hikvision.hikconnect.open.common.OpenAccessInfoKeeper;
import com.hikvision.hikconnect.open.common.OpenService;
import com.hikvision.hikconnect.password.RetrievePwdStepOne;
import com.hikvision.hikconnect.register.RegisterSelectUserType;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.weakUser.IWeakUserBiz;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.ResizeLinearLayout;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import unnamed.AccountLoginService;
import unnamed.AccountManager;
import unnamed.ActivityRegistry;
import unnamed.AppSettings;
import unnamed.ListDialog;

public class LoginActivity extends RootActivity implements View.OnClickListener {
    /**
     * Values of Message.what read by LoginResultHandler. The login thread and the quick-add
     * subscriber send 1 and 2, and the keyboard listener sends 6 and 7.
     */
    private final static int VALIDATE_USER_NAME_FAIL = 3;
    private final static int VALIDATE_PSW_FAIL = 4;
    private static final int ACCOUNTLOGIN_SUCCESS = 1;
    private static final int ACCOUNTLOGIN_FAIL = 2;
    private static final int WND_OPEN_KEYBOARD = 6;
    private static final int WND_CLOSE_KEYBOARD = 7;
    private static final int GET_SERVER_INFO_ERROR = 8;

    private ResizeLinearLayout resizeLayout = null;
    EditText userNameEt = null;
    EditText passwordEt = null;
    private Button loginButton = null;
    private TextView registerTv = null;
    private TextView forgetPwdTv = null;
    TextView regionTv = null;
    private TextView loginTypeTv;
    @BindView(R.id.login_close_btn)
    Button mCloseButton;
    @BindView(R.id.quick_add)
    TextView mQuickAdd;

    /**
     * Main-thread handler that has its own codes. 10000 refills the form, and 10001 saves an
     * OpenAccessInfo and logs in with its token. No code in this class sends these messages.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000 :
                    restoreInputs();
                    break;
                case 10001 :
                    final OpenAccessInfo info = (OpenAccessInfo) msg.obj;
                    // Clears openService before saving and logging in, using the current region
                    // text as the prefix.
                    openService = null;
                    OpenAccessInfoKeeper.save(LoginActivity.this, info);
                    login(info.userName, info.password, info.accessToken, regionTv.getText().toString().trim());
                    break;
                default :
                    break;
            }
        }
    };
    /**
     * Whether the back key acts normally. It is set when the Intent extra or
     * AppSettings.loginClosable is true; when it is false, back closes every registered activity.
     */
    private boolean closable;
    /**
     * Defaults to true, but quick add is shown only when AppSettings.weakUserAvailable is also
     * true.
     */
    private boolean showQuickAdd;
    /**
     * When true, a successful login finishes this screen without opening the main tab, so control
     * goes back to whatever started it.
     */
    private boolean closeSelf;

    String account = null;
    String password = null;
    /**
     * Stays at -1 until the region picker returns an item, and is passed back to the picker as its
     * current selection.
     */
    private int regionId = -1;

    private AccountManager loginConfig = null;
    LoginResultHandler messageHandler = null;

    /**
     * Runs on the main thread, so the login worker thread and the Rx io thread post their results
     * here instead of touching views directly.
     */
    final class LoginResultHandler extends Handler {
        @Override
        public final void handleMessage(final Message msg) {
            switch (msg.what) {
                case ACCOUNTLOGIN_SUCCESS :
                    LoginActivity.this.dismissWaitingDialog();
                    final long loginCost = loginDoneTime - startTime;
                    final long infoCost = infoDoneTime - loginDoneTime;
                    final StringBuilder logInfo = new StringBuilder();
                    logInfo.append("登陆：").append(loginCost).append("\n获取用户信息：").append(infoCost).append("\n共耗时：")
                            .append(loginCost + infoCost);
                    // Starts the push service only after login succeeds, and only when the stored
                    // account has push enabled.
                    if (loginConfig.pushEnabled) {
                        AndroidpnUtils.startPushService(LoginActivity.this);
                    }
                    // Only the first comma-separated field of the notification extra is used, as a
                    // number. For example, "2,abc" gives 2 and opens LeaveMessageListActivity,
                    // while "1" opens MessageActivity.
                    if ((notificationExt != null) && !"".equals(notificationExt)) {
                        final String[] messageType = notificationExt.split(",");
                        int types = -1;
                        // split(",") drops trailing empty strings, so an extra of just "," gives
                        // an empty array. A field that isn't numeric, such as "x,1", leaves types
                        // at -1. Both cases fall through to the main tab.
                        if (messageType.length > 0) {
                            try {
                                types = Integer.parseInt(messageType[0]);
                            } catch (final NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        if ((types == 1) || (types == 2)) {
                            final Intent intent = new Intent(LoginActivity.this,
                                    (types == 2) ? LeaveMessageListActivity.class : MessageActivity.class);
                            intent.putExtra("NOTIFICATION_MESSAGE", notificationMessage);
                            intent.putExtra("NOTIFICATION_EXT", notificationExt);
                            // CLEAR_TOP reuses an existing message screen in the back stack
                            // instead of stacking a second copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            LoginActivity.this.startActivity(intent);
                        } else if (!closeSelf) {
                            ActivityUtils.goToMainTab(LoginActivity.this);
                        }
                    } else if (!closeSelf) {
                        ActivityUtils.goToMainTab(LoginActivity.this);
                    }
                    // Every success path finishes the login screen, whichever screen was opened
                    // before it.
                    LoginActivity.this.finish();
                    break;
                case ACCOUNTLOGIN_FAIL :
                    LoginActivity.this.dismissWaitingDialog();
                    // arg1 holds the code from VideoGoNetSDKException, or 100000 when the service
                    // returned no session without throwing.
                    final int errorCode = msg.arg1;
                    switch (errorCode) {
                        case 101013 :
                        case 101073 :
                            // obj is the token that was passed to login(). Login from the button
                            // always passes "", so these codes show a toast there; only a token
                            // login reaches AccountConfirmActivity.
                            if ((msg.obj != null) && (((String) msg.obj).length() != 0)) {
                                final String oauth = (String) msg.obj;
                                final Intent intent = new Intent(LoginActivity.this, AccountConfirmActivity.class);
                                intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", oauth);
                                LoginActivity.this.startActivity(intent);
                            } else {
                                Utils.showToast(LoginActivity.this, R.string.accurate_country_hint);
                                focusUserName();
                            }
                            break;
                        case 101014 :
                            Utils.showToast(LoginActivity.this, R.string.login_password_error);
                            focusPassword();
                            break;
                        case 101015 :
                            // Hands the typed account and password on, so the verification screen
                            // can repeat the login without asking for them again.
                            final Bundle bundle = new Bundle();
                            bundle.putString("userName", account);
                            bundle.putString("password", password);
                            final Intent signinIntent = new Intent(LoginActivity.this, VerifyCodeActivity.class);
                            signinIntent.putExtras(bundle);
                            LoginActivity.this.startActivity(signinIntent);
                            break;
                        case 101016 :
                            Utils.showToast(LoginActivity.this, R.string.login_fail_user_freeze);
                            focusUserName();
                            break;
                        case 101069 :
                            LoginActivity.this.startActivity(new Intent(LoginActivity.this, TerminalListActivity.class));
                            break;
                        case 101072 :
                            Utils.showToast(LoginActivity.this, R.string.account_no_exit_hint);
                            focusPassword();
                            break;
                        // Asks whether to verify now. "Verify now" passes the credentials and
                        // notification extras on and closes this screen. Cancelling, by button or
                        // by back, marks the account as logged out and goes to the main tab unless
                        // closeSelf is set.
                        case 106002 :
                            final LoginActivity activity = LoginActivity.this;
                            new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.hardware_verfy_tip))
                                    .setNegativeButton(R.string.hardware_verfy_now, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {
                                            final Bundle bundle = new Bundle();
                                            bundle.putString("account", account);
                                            bundle.putString("password", password);
                                            bundle.putString("NOTIFICATION_EXT", notificationExt);
                                            bundle.putString("NOTIFICATION_MESSAGE", notificationMessage);
                                            ActivityUtils.goToHardwareVerify(activity, bundle);
                                            activity.finish();
                                        }
                                    }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            AccountManager.getInstance().setLoggedIn(false);
                                            if (!closeSelf) {
                                                ActivityUtils.goToMainTab(activity);
                                            }
                                            activity.finish();
                                        }
                                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        // Dismissing with back behaves the same as the cancel
                                        // button, so the screen never stays open behind a
                                        // dismissed dialog.
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            AccountManager.getInstance().setLoggedIn(false);
                                            if (!closeSelf) {
                                                ActivityUtils.goToMainTab(activity);
                                            }
                                            activity.finish();
                                        }
                                    }).create().show();
                            break;
                        case 99991 :
                            Utils.showToast(LoginActivity.this, R.string.login_fail_network_exception);
                            break;
                        case 99999 :
                            Utils.showToast(LoginActivity.this, R.string.login_fail_server_exception);
                            break;
                        default :
                            // Any unlisted code is shown to the user as part of the toast text and
                            // written to the debug log.
                            Utils.showToast(LoginActivity.this, R.string.login_fail, errorCode);
                            LogUtil.debugLog("LoginActivity", "default, errCode:" + errorCode);
                            break;
                    }
                    break;
                case VALIDATE_USER_NAME_FAIL :
                    // arg1 is a local validation code. 410001 gets its own message, and any other
                    // code is shown in the text. Focus then goes back to the user name in both
                    // cases.
                    switch (msg.arg1) {
                        case 410001 :
                            Utils.showToast(LoginActivity.this, R.string.login_user_name_is_null);
                            break;
                        default :
                            Utils.showToast(LoginActivity.this, R.string.login_user_name_error, msg.arg1);
                            LogUtil.debugLog("LoginActivity", "handleLocalValidateUserNameFail->unknown error, errCode:" + msg.arg1);
                            break;
                    }
                    focusUserName();
                    break;
                case WND_OPEN_KEYBOARD :
                    // The listener can fire again while the keyboard is already up, so the layout
                    // state is changed only on the first report.
                    if (!resizeLayout.showing) {
                        // Focus is read now, before the deferred scroll, so the scroll decision
                        // matches the moment the keyboard opened.
                        final boolean hasfocus = userNameEt.isFocused();
                        resizeLayout.setShowing(true);
                        // Posted to the view's queue so the scroll runs after the layout has
                        // shrunk for the keyboard.
                        scrollView.post(new Runnable() {

                            @Override
                            public void run() {
                                if (hasfocus) {
                                    scrollView.fullScroll(View.FOCUS_DOWN);
                                }
                            }
                        });
                    }
                    break;
                case WND_CLOSE_KEYBOARD :
                    resizeLayout.setShowing(false);
                    break;
                case VALIDATE_PSW_FAIL :
                    switch (msg.arg1) {
                        case 410007 :
                            Utils.showToast(LoginActivity.this, R.string.login_password_is_null);
                            break;
                        default :
                            Utils.showToast(LoginActivity.this, R.string.login_password_error, msg.arg1);
                            LogUtil.debugLog("LoginActivity", "handleLocalValidatePswFail->unknown error, errCode:" + msg.arg1);
                            break;
                    }
                    focusPassword();
                    break;
                case GET_SERVER_INFO_ERROR :
                    // arg1 is put into the message text.
                    Utils.showToast(LoginActivity.this, R.string.get_server_info_eror, msg.arg1);
                    break;
                default :
                    break;
            }
        }
    }

    /**
     * Both come from the launching Intent and are passed on to the message screens or to hardware
     * verification.
     */
    String notificationExt = null;

    String notificationMessage = null;

    private ScrollView scrollView;

    /**
     * Timestamps set on the login thread and read by the handler after the success message
     * arrives.
     */
    private long startTime;

    private long loginDoneTime;

    private long infoDoneTime;
    private int loginType;
    private String lastLoginToken;
    private OpenService openService;
    private String pendingFormState = null;

    static String googlePlusLoginScope = "https://www.googleapis.com/auth/plus.login";

    /**
     * Reads the Intent options first, then creates the handler before the keyboard listener that
     * sends to it, then binds views and listeners, then builds the login-type view and finally
     * refills the form.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);
        ButterKnife.bind(this);

        loginConfig = AccountManager.getInstance();
        // Notification extras arrive when a push notification starts this screen. They decide
        // where a successful login goes.
        final Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            notificationExt = bundle.getString("NOTIFICATION_EXT");
            notificationMessage = bundle.getString("NOTIFICATION_MESSAGE");
        }

        closable = getIntent().getBooleanExtra("com.videogo.EXTRA_CLOSABLE", false);
        // Note that the close-self extra key is spelled "COLSE", and a caller must use that exact
        // spelling.
        showQuickAdd = getIntent().getBooleanExtra("com.videogo.EXTRA_SHOW_QUICK_ADD", true);
        closeSelf = getIntent().getBooleanExtra("com.videogo.EXTRA_COLSE_SELF", false);
        if (AppSettings.loginClosable.get()) {
            closable = true;
        }
        messageHandler = new LoginResultHandler();

        // initialize resizeLayout
        resizeLayout = (ResizeLinearLayout) findViewById(R.id.parentView);
        // initialize userNameEt
        userNameEt = (EditText) findViewById(R.id.username_et);
        userNameEt.requestFocus();
        // initialize passwordEt
        passwordEt = (EditText) findViewById(R.id.password_et);
        // initialize loginButton
        loginButton = (Button) findViewById(R.id.login_btn);
        // initialize registerTv
        registerTv = (TextView) findViewById(R.id.registernow_tv);
        // initialize forgetPwdTv
        forgetPwdTv = (TextView) findViewById(R.id.forgetPsw_tv);
        // initialize regionTv
        regionTv = (TextView) findViewById(R.id.region_tv);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        loginTypeTv = (TextView) findViewById(R.id.login_type_tv);

        loginButton.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        regionTv.setOnClickListener(this);
        mQuickAdd.setOnClickListener(this);
        loginTypeTv.setOnClickListener(this);

        // The layout reports keyboard changes through messages rather than direct view calls, so
        // the handler deals with them in order alongside the login results.
        resizeLayout.setListener(new ResizeLinearLayout.OnKeyboardStateListener() {
            @Override
            public void onKeyboardShow() {// keyboard out
                if (messageHandler != null) {
                    final Message message = Message.obtain();
                    message.what = WND_OPEN_KEYBOARD;
                    messageHandler.sendMessage(message);
                }
            }

            @Override
            public void onKeyboardHide() {// keyboard in
                if (messageHandler != null) {
                    final Message message = Message.obtain();
                    message.what = WND_CLOSE_KEYBOARD;
                    messageHandler.sendMessage(message);
                }
            }
        });
        // The stored login type decides whether the region field is shown.
        if (loginConfig != null) {
            loginType = loginConfig.loginType;
        }

        // updateLoginTypeView clears the fields, so it must run before restoreInputs; in the other
        // order the saved credentials would be erased.
        updateLoginTypeView();

        // Any failure while refilling is only printed, so a bad stored value never stops the
        // screen from opening.
        try {
            restoreInputs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clearing the pending state lets the next restoreInputs refill from stored credentials
        // when no token is held.
        pendingFormState = null;
    }

    /**
     * Chooses between the stored credentials and a blank form. With no stored token and no pending
     * state, it uses the saved name, password and type; otherwise it clears both fields. The
     * cursor is then put at the end of each field.
     */
    private void restoreInputs() {
        mQuickAdd.setVisibility(showQuickAdd && AppSettings.weakUserAvailable.get() ? View.VISIBLE : View.GONE);

        if (loginConfig != null) {
            if (TextUtils.isEmpty(loginConfig.token) && (pendingFormState == null)) {
                account = loginConfig.userName;
                password = loginConfig.getPassword();
                loginType = loginConfig.loginType;
            } else {
                userNameEt.setText("");
                passwordEt.setText("");
                account = "";
                password = "";
            }
            // Keeps the token seen at refill time, whichever branch ran.
            lastLoginToken = loginConfig.token;
        }
        userNameEt.setText(account);
        // A stored user name may be null, so the cursor is placed only when there is text. A null
        // password becomes "" so that length() is safe.
        if (account != null) {
            userNameEt.setSelection(account.length());
        }
        if (password == null) {
            password = "";
        }
        passwordEt.setText(password);
        passwordEt.setSelection(password.length());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks again on resume because weakUserAvailable may have changed while another screen
        // was in front.
        mQuickAdd.setVisibility(showQuickAdd && AppSettings.weakUserAvailable.get() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Menu item 1 asks before quitting. Confirming finishes every registered activity and
            // this one, and cancelling does nothing.
            case 1 :
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.login_exit);
                builder.setMessage(R.string.login_dialog_content);
                builder.setPositiveButton(R.string.login_certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        ActivityRegistry.getInstance().finishAll();
                        LoginActivity.this.finish();
                    }
                });
                builder.setNegativeButton(R.string.login_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                    }
                });
                builder.show();
                break;
            default :
                break;
        }
        // The framework is still called for every item, including the one handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles taps on the views given setOnClickListener(this). The close button reaches it
     * through the ButterKnife binding instead, with a debounce.
     */
    @Override
    @OnClick(R.id.login_close_btn)
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.forgetPsw_tv :
                HikStat.onEvent(this, HikAction.LOGIN_forgetPsd);
                ListDialog.show(this, getResources().getStringArray(R.array.forget_pwd_array),
                        new ListDialog.ItemClickListener() {

                            @Override
                            public void onClick(final int select) {
                                // List index 0 starts retrieval by user name with the trimmed
                                // name, and index 1 starts it by region with the region code. Any
                                // other index does nothing.
                                switch (select) {
                                    case 0 :
                                        final int type = 2;
                                        account = userNameEt.getText().toString().trim();
                                        final Bundle bundle = new Bundle();
                                        bundle.putInt("com.videogo.EXTRA_FIND_PWD_TYPE", type);
                                        if (type == 2) {
                                            bundle.putString("username", account);
                                        }
                                        if (type == 1) {
                                            bundle.putString("region", regionTv.getText().toString().trim());
                                        }
                                        final Intent intent = new Intent(LoginActivity.this, RetrievePwdStepOne.class);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                                        break;
                                    case 1 :
                                        final int type1 = 1;
                                        account = userNameEt.getText().toString().trim();
                                        final Bundle bundle1 = new Bundle();
                                        bundle1.putInt("com.videogo.EXTRA_FIND_PWD_TYPE", type1);
                                        if (type1 == 2) {
                                            bundle1.putString("username", account);
                                        }
                                        if (type1 == 1) {
                                            bundle1.putString("region", regionTv.getText().toString().trim());
                                        }
                                        final Intent intent1 = new Intent(LoginActivity.this, RetrievePwdStepOne.class);
                                        intent1.putExtras(bundle1);
                                        startActivity(intent1);
                                        overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                                        break;
                                }
                            }
                        });
                break;
            case R.id.registernow_tv :
                HikStat.onEvent(this, HikAction.LOGIN_reg);
                startActivity(new Intent(this, RegisterSelectUserType.class));
                overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                break;
            // The user name is trimmed but the password is not, so spaces in a password stay. Each
            // empty field stops the login with a toast and moves focus to that field.
            case R.id.login_btn :
                HikStat.onEvent(this, HikAction.LOGIN_login);
                account = userNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    Utils.showToast(this, R.string.login_user_name_is_null);
                    focusUserName();
                    return;
                }
                password = passwordEt.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    Utils.showToast(this, R.string.login_password_is_null);
                    focusPassword();
                    return;
                }
                // Checks the network before starting the thread, so an offline tap shows a toast
                // without the waiting dialog.
                if (!ConnectionDetector.isNetworkAvailable(this)) {
                    Utils.showToast(this, R.string.login_fail_network_exception);
                    return;
                }

                // An empty token marks a password login. LoginResultHandler depends on that for
                // codes 101013 and 101073.
                login(account, password, "", regionTv.getText().toString().trim());

                break;
            case R.id.login_close_btn :
                // Finishes with a fade-down exit animation and clears the showing flag, so other
                // code can see the login screen is gone.
                this.finish();
                overridePendingTransition(0, R.anim.fade_down);
                AppSettings.loginShowing.set(false);
                break;
            case R.id.quick_add :
                // With no area chosen yet, the area picker opens instead and no request is made.
                if (TextUtils.isEmpty(AppSettings.selectedArea.get())) {
                    final Intent intentSelect = new Intent(this, AreaSelectActivity.class);
                    intentSelect.putExtra("requestCode", AreaSelectActivity.REQUEST_CODE_QUICK_ADD);
                    startActivity(intentSelect);
                    return;
                }
                showWaitingDialog();
                // The validation runs on the io scheduler. Its callbacks reach the UI only through
                // messageHandler.
                final Observable<Void> obServer = BizFactory.create(IWeakUserBiz.class).weakValidate()
                        .subscribeOn(Schedulers.io());
                final Subscriber<Void> sub = new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LoginActivity.this.dismissWaitingDialog();
                        // Only VideoGoNetSDKException carries an error code to the handler. Any
                        // other throwable just closes the waiting dialog.
                        if (e instanceof VideoGoNetSDKException) {
                            final VideoGoNetSDKException ve = (VideoGoNetSDKException) e;
                            messageHandler.obtainMessage(ACCOUNTLOGIN_FAIL, ve.getErrorCode(), 0, null).sendToTarget();
                        }
                    }

                    @Override
                    public void onNext(Void v) {
                        // A successful quick add goes through the same success path as a password
                        // login.
                        messageHandler.obtainMessage(ACCOUNTLOGIN_SUCCESS, null).sendToTarget();
                    }
                };
                obServer.subscribe(sub);
                break;
            case R.id.region_tv :
                final Intent intentSelect = new Intent(this, AreaSelectActivity.class);
                intentSelect.putExtra("requestCode", AreaSelectActivity.REQUEST_CODE_LOGIN_REGION);
                // Request code 1 matches the case handled in onActivityResult.
                intentSelect.putExtra("regionalCountry", regionId);
                startActivityForResult(intentSelect, 1);
                break;
            case R.id.login_type_tv :
                // toggle between the two login types
                switch (loginType) {
                    case 1 :
                        loginType = 2;
                        break;
                    case 2 :
                        loginType = 1;
                        break;
                    default :
                        loginType = 2;
                        break;
                }
                updateLoginTypeView();
                break;
        }
    }

    /**
     * Clears account, password and the user name field every time. Type 1 shows the region prefix,
     * using the stored area code or else AppSettings.defaultAreaCode. Type 2 hides the region
     * views. Both types focus the user name and ask for the keyboard, and any other type only
     * clears the form.
     */
    private void updateLoginTypeView() {
        account = "";
        password = "";
        userNameEt.setText("");
        regionTv.setText("");
        if (loginType == 1) {
            regionTv.setText(AccountManager.getInstance().areaCode);
            regionTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(loginConfig.areaCode)) {
                regionTv.setText(loginConfig.areaCode);
            } else {
                regionTv.setText(AppSettings.defaultAreaCode.get());
            }
            findViewById(R.id.region_plus_sign).setVisibility(View.VISIBLE);
            findViewById(R.id.regon_line).setVisibility(View.VISIBLE);
            userNameEt.setHint(R.string.login_user_name_et_hint);
            userNameEt.requestFocus();
            loginTypeTv.setText(getResources().getString(R.string.login_type_name));
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(userNameEt, 0);
        } else if (loginType == 2) {
            regionTv.setVisibility(View.GONE);
            findViewById(R.id.region_plus_sign).setVisibility(View.GONE);
            loginTypeTv.setText(getResources().getString(R.string.login_type_phone));
            findViewById(R.id.regon_line).setVisibility(View.GONE);
            userNameEt.setHint(R.string.login_type_name_hint);
            userNameEt.requestFocus();
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(userNameEt, 0);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The waiting dialog is closed for every result, before the request code is checked.
        dismissWaitingDialog();
        switch (requestCode) {
            case 1 :
                if (resultCode == RESULT_OK) {
                    // A result without an area item leaves the region unchanged.
                    final AreaItem item = (AreaItem) data.getSerializableExtra("areaItem");
                    if (item != null) {
                        regionTv.setText(item.getTelephoneCode());
                        regionId = item.getId();
                        userNameEt.requestFocus();

                        // The keyboard is asked for 300 ms later, not right away, so the request
                        // comes after this callback has returned and the screen is back in front.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(userNameEt, 0);
                            }
                        }, 300);
                    }
                }
                break;
        }
    }

    /**
     * Stores the credentials, type, region and token in AccountManager before the network call, so
     * they persist whatever the result. It then shows the waiting dialog and signs in on a new
     * thread. That thread sends exactly one message, success or failure, and passes the token as
     * obj.
     */
    private void login(final String userName, final String password, final String token, final String region) {
        account = userName;
        this.password = password;
        if (loginConfig != null) {
            loginConfig.setUserName(userName);
            loginConfig.setPassword(password);
            loginConfig.setLoginType(loginType);
            loginConfig.setAreaCode(region);
            loginConfig.setToken(token);
            lastLoginToken = token;
        }
        showWaitingDialog();
        new Thread() {
            @Override
            public void run() {
                // 100000 is the failure code sent when the service returns an empty session
                // without throwing.
                int errCode = 100000;
                String session = null;
                try {
                    startTime = System.currentTimeMillis();
                    // The region prefix and the name are joined with nothing between them. For
                    // example, region "44" and name "7000" give "447000".
                    session = AccountLoginService.getInstance().login(region + userName, password, null);
                    loginDoneTime = System.currentTimeMillis();
                } catch (final VideoGoNetSDKException e) {
                    errCode = e.getErrorCode();
                }
                if (!TextUtils.isEmpty(session)) {
                    Utils.onLoginSuccess();
                    // Saves the session before sending the success message, so the screens opened
                    // by the handler find the account already signed in.
                    loginConfig.saveLoginInfo(session, userName, password);
                    infoDoneTime = System.currentTimeMillis();
                    messageHandler.obtainMessage(LoginActivity.ACCOUNTLOGIN_SUCCESS, token).sendToTarget();
                } else {
                    messageHandler.obtainMessage(LoginActivity.ACCOUNTLOGIN_FAIL, errCode, 0, token).sendToTarget();
                }
            }
        }.start();
    }

    final void focusPassword() {
        passwordEt.requestFocus();
        // Collapses any selection to its end, so the cursor sits after the current text.
        passwordEt.setSelection(passwordEt.getSelectionEnd());
    }

    final void focusUserName() {
        userNameEt.requestFocus();
        userNameEt.setSelection(userNameEt.getSelectionEnd());
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // When the screen can't be closed, back finishes every registered activity and consumes
        // the key. When it can be closed, the default back action runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !closable) {
            final ActivityRegistry registry = ActivityRegistry.getInstance();
            for (int index = 0; index < registry.activities.size(); index++) {
                registry.activities.get(index).finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
