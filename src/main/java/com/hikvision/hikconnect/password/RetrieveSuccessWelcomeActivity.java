/*
 * Logs in with the recovered account once the user taps the login button. account, password and
 * region are read from the intent extras and passed to the presenter. Both success callbacks end
 * in onLoginSuccess, which moves to the UI thread, opens the main tab and finishes this screen. A
 * failure shows the login-failed toast with its error code.
 */
package com.hikvision.hikconnect.password;

import android.os.Bundle;
import android.view.View;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.hikvision.hikconnect.pre.password.RetrieveSuccessWelcomeActivityContract;
import com.hikvision.hikconnect.util.ActivityUtils;

import unnamed.RetrieveSuccessWelcomePresenter;

/**
 * Shown once a password was retrieved: logs in with the new password (extras "account",
 * "region", "password") and goes on to the main screen.
 */
public class RetrieveSuccessWelcomeActivity extends BaseActivity
        implements RetrieveSuccessWelcomeActivityContract.View, View.OnClickListener {

    private RetrieveSuccessWelcomePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrieve_success_welcome);
        findViewById(R.id.login_btn).setOnClickListener(this);
        presenter = new RetrieveSuccessWelcomePresenter(this);
    }

    @Override
    public void onClick(View v) {
        // The presenter takes the account first, then the password, then the region, which differs
        // from the order of the extras.
        presenter.login(getIntent().getStringExtra("account"), getIntent().getStringExtra("password"),
                getIntent().getStringExtra("region"));
    }

    /** Called on the login's worker thread. */
    @Override
    public void onLoginSuccess() {
        // runOnUiThread posts the work when called from another thread and runs it at once when
        // already on the UI thread, so either callback path works.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.goToMainTab(RetrieveSuccessWelcomeActivity.this);
                // Finishing after opening the main tab removes this screen from the back stack.
                finish();
            }
        });
    }

    @Override
    public void onSuccess() {
        // Delegates, so the presenter can report success through either callback with the same
        // effect.
        onLoginSuccess();
    }

    @Override
    public void showError(int errorCode) {
        showToast(R.string.login_fail, errorCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the superclass's onDestroy.
        presenter.release();
    }
}
