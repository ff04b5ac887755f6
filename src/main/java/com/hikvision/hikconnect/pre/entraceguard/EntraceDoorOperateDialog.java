package com.hikvision.hikconnect.pre.entraceguard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.Utils;

import unnamed.EntraceDoorOperatePresenter;
import unnamed.LoadingDialog;

/**
 * The door operations of a door station, shown at once (from the device card list and from live
 * view): open (the door closes again after its open duration, then the status is read again),
 * close, keep open, lock, and the door password screen after the password is checked. Every
 * command sends the door password typed here.
 */
public class EntraceDoorOperateDialog extends Dialog implements EntraceDoorOperateDialogContract.View {

    /** Who opened the dialog; told when it is gone (live view gets the screen rotation back). */
    public interface Listener {
        void restoreSensorOrientation();
    }

    public Listener listener;
    /** As the callers give it: 0 when the door station has one door (live view) or is online (card list). */
    public final int doorIndex;

    private final DeviceInfoEx deviceInfo;
    private final EntraceDoorOperatePresenter presenter;
    private final EditText passwordView;
    private LoadingDialog waitingDialog;

    public EntraceDoorOperateDialog(Context context, DeviceInfoEx deviceInfo, int doorIndex) {
        super(context);
        this.deviceInfo = deviceInfo;
        this.doorIndex = doorIndex;
        setContentView(R.layout.entrace_door_operate_dialog);
        // Message 2: the open duration has passed, the door has closed again.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2) {
                    presenter.refreshDoorStatus();
                }
            }
        };
        presenter = new EntraceDoorOperatePresenter(deviceInfo, this, context, handler);
        passwordView = (EditText) findViewById(R.id.door_pwd_et);
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitingDialog();
                String password = passwordView.getText().toString();
                int id = v.getId();
                if (id == R.id.open_door_btn) {
                    presenter.openDoor(password);
                } else if (id == R.id.close_door_btn) {
                    presenter.closeDoor(password);
                } else if (id == R.id.keep_open_btn) {
                    presenter.keepDoorOpen(password);
                } else if (id == R.id.lock_door_btn) {
                    presenter.lockDoor(password);
                } else {
                    presenter.verifyPassword(password);
                }
            }
        };
        int[] buttons = {R.id.open_door_btn, R.id.close_door_btn, R.id.keep_open_btn, R.id.lock_door_btn, R.id.door_pwd_btn};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(onClick);
        }
        final Handler timer = handler;
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                timer.removeMessages(2);
                presenter.release();
                if (listener != null) {
                    listener.restoreSensorOrientation();
                }
            }
        });
        show();
        showDoorStatus();
        presenter.refreshDoorStatus();
    }

    private void showWaitingDialog() {
        if (waitingDialog == null) {
            waitingDialog = new LoadingDialog(getContext());
            waitingDialog.setCancelable(false);
        }
        waitingDialog.show();
    }

    @Override
    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    private void showDoorStatus() {
        if (deviceInfo.doorInfo != null) {
            ((TextView) findViewById(R.id.door_status_tv)).setText(
                    EntraceGuardMainActivity.doorStatusText(getContext(), deviceInfo.doorInfo.magneticStatus));
        }
    }

    private void done(int resId, int errorCode) {
        dismissWaitingDialog();
        Utils.showToast(getContext(), resId, errorCode);
        showDoorStatus();
    }

    @Override
    public void onOpenDoorSuccess() {
        done(R.string.entrace_open_door_success, 0);
    }

    @Override
    public void onOpenDoorFail(int errorCode) {
        done(R.string.entrace_open_door_fail, errorCode);
    }

    @Override
    public void onCloseDoorSuccess() {
        done(R.string.entrace_close_door_success, 0);
    }

    @Override
    public void onCloseDoorFail(int errorCode) {
        done(R.string.entrace_close_door_fail, errorCode);
    }

    @Override
    public void onDoorLocked() {
        done(R.string.entrace_door_locked, 0);
    }

    @Override
    public void onDoorStatusRefreshed() {
        showDoorStatus();
    }

    @Override
    public void onVerifyPasswordFail(int errorCode) {
        Utils.showToast(getContext(), R.string.entrace_pwd_verify_fail, errorCode);
    }
}
