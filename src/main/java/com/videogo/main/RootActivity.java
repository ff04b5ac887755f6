package com.videogo.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.videogo.util.Utils;

import unnamed.ActivityRegistry;
import unnamed.LoadingDialog;

/**
 * Base of the app's screens: toasts, one waiting dialog, starting other screens, and membership
 * in the {@link ActivityRegistry} list while the screen exists (so all open screens can be
 * finished together).
 */
public class RootActivity extends Activity {

    private LoadingDialog waitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().activities.add(this);
    }

    @Override
    protected void onDestroy() {
        dismissWaitingDialog();
        ActivityRegistry.getInstance().activities.remove(this);
        super.onDestroy();
    }

    public void showToast(int resId) {
        Utils.showToast(this, resId);
    }

    public void showToast(CharSequence text) {
        Utils.showToast(this, text);
    }

    /** The message with the error code after it; code 0 shows the message alone. */
    public void showToast(int resId, int errorCode) {
        Utils.showToast(this, resId, errorCode);
    }

    /** Shows the screen's waiting dialog (the user cannot close it); a second call keeps the first. */
    public void showWaitingDialog() {
        if (isFinishing()) {
            return;
        }
        if (waitingDialog == null) {
            waitingDialog = new LoadingDialog(this);
            waitingDialog.setCancelable(false);
        }
        if (!waitingDialog.isShowing()) {
            waitingDialog.show();
        }
    }

    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    public boolean isWaitingDialogShowing() {
        return waitingDialog != null && waitingDialog.isShowing();
    }

    public void launchActivity(Class<?> target) {
        launchActivity(target, null, false);
    }

    /**
     * Starts the screen with the extras (may be null); with finishSelf this screen then closes.
     */
    public void launchActivity(Class<?> target, Bundle extras, boolean finishSelf) {
        Intent intent = new Intent(this, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        if (finishSelf) {
            finish();
        }
    }
}
