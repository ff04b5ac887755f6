package com.hikvision.hikconnect.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.message.LeaveMessageListActivity;
import com.hikvision.hikconnect.message.MessageActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.account.terminalbind.ITerminalBindBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.MD5Util;
import com.videogo.util.Utils;

import rx.Observable;
import rx.Subscriber;

import unnamed.AccountLoginService;
import unnamed.AccountManager;
import unnamed.CloudApiClient;

/**
 * Verification code step of a login, when the server asks for more than the password. With the
 * extras "userName"/"password" (error 101015, too many wrong passwords) it shows the server's
 * picture code and logs in with it. With "account"/"password" (error 106002, this terminal is not
 * bound yet; without extras the saved account) it has a code sent to the account's phone or e-mail,
 * checks it and logs in with it, which binds the terminal. Then it goes to the main tab, or to the
 * screen that the notification extras NOTIFICATION_EXT / NOTIFICATION_MESSAGE name.
 */
public class VerifyCodeActivity extends BaseVerifyActivity {
    private boolean pictureCode;
    private String account;
    private String password;
    private ImageView pictureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pictureCode = getIntent().hasExtra("userName");
        account = getIntent().getStringExtra(pictureCode ? "userName" : "account");
        password = getIntent().getStringExtra("password");
        if (account == null) {
            account = AccountManager.getInstance().userName;
            password = AccountManager.getInstance().getPassword();
        }
        if (pictureCode) {
            setTipText(getString(R.string.verify_image_code_tip));
            regetCodeView.setVisibility(View.GONE);
            pictureView = (ImageView) findViewById(R.id.verify_code_iv);
            pictureView.setVisibility(View.VISIBLE);
            pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resendVerifyCode();
                }
            });
        }
        resendVerifyCode();
    }

    /** The account as the server knows it: with the phone region code of the last login before it. */
    private String loginAccount() {
        return AccountManager.getInstance().userNamePrefix + account;
    }

    @Override
    protected void handleBackAction() {
        onBackPressed();
    }

    /** Loads a new picture, or has a new code sent to the account's contact. */
    @Override
    public final void resendVerifyCode() {
        if (pictureCode) {
            new Thread() {
                @Override
                public void run() {
                    final Drawable picture = CloudApiClient.getCheckCodeImage(account);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pictureView.setImageDrawable(picture);
                        }
                    });
                }
            }.start();
            return;
        }
        BizFactory.create(ITerminalBindBiz.class)
                .terminalBindValidateByPhoneOrEmail(loginAccount(), MD5Util.md5(password), 0)
                .compose(Utils.<Void>applySchedulers()).subscribe(new Subscriber<Void>() {
            @Override
            public void onNext(Void nothing) {
                setTipText(getString(R.string.verify_code_sent));
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showToast(R.string.get_security_code_fail,
                        e instanceof VideoGoNetSDKException ? ((VideoGoNetSDKException) e).getErrorCode() : 0);
            }
        });
    }

    @Override
    public final void submitVerifyCode() {
        final String code = codeInput.getText().toString();
        showWaitingDialog();
        new Thread() {
            @Override
            public void run() {
                String session = null;
                int errorCode = 100000;
                try {
                    if (pictureCode) {
                        session = AccountLoginService.getInstance().login(loginAccount(), password, code);
                    } else {
                        CloudApiClient.getInstance().checkSmsCode(loginAccount(), code);
                        session = AccountLoginService.getInstance().login(loginAccount(), password, "", code);
                    }
                } catch (VideoGoNetSDKException e) {
                    errorCode = e.getErrorCode();
                }
                final String result = session;
                final int error = errorCode;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoginResult(result, error);
                    }
                });
            }
        }.start();
    }

    private void onLoginResult(String session, int errorCode) {
        dismissWaitingDialog();
        if (session == null) {
            if (errorCode == 101011) {
                showToast(R.string.register_verify_code_is_incorrect);
            } else {
                showToast(R.string.login_fail, errorCode);
            }
            // a picture code is used up by its try
            if (pictureCode) {
                resendVerifyCode();
            }
            return;
        }
        Utils.onLoginSuccess();
        AccountManager.getInstance().saveLoginInfo(session, account, password);
        // The notification's first comma-separated field picks the screen: 1 messages, 2 leave messages.
        String ext = getIntent().getStringExtra("NOTIFICATION_EXT");
        String type = ext == null ? "" : ext.split(",", -1)[0];
        if ("1".equals(type) || "2".equals(type)) {
            Intent intent = new Intent(this, "2".equals(type) ? LeaveMessageListActivity.class : MessageActivity.class);
            intent.putExtra("NOTIFICATION_MESSAGE", getIntent().getStringExtra("NOTIFICATION_MESSAGE"));
            intent.putExtra("NOTIFICATION_EXT", ext);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            ActivityUtils.goToMainTab(this);
        }
        finish();
    }
}
