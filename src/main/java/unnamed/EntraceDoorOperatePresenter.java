/*
 * Sends door commands and password checks for an entrance guard device, and routes each result
 * back to a dialog view. Each public operation builds a request from the IEntraceGuardBiz instance
 * for the device serial and hands it, with a matching static Subscriber, to subscribeOnIo. The
 * subscribers reach back into the presenter's view, handler, context and deviceInfo. Open and
 * close results also manage a delayed handler message 2: a successful open schedules it after the
 * configured open duration, and close, keep-open and lock remove any pending one.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.entraceguard.EntraceDoorOperateDialogContract;
import com.hikvision.hikconnect.pre.entraceguard.EntracePwdOperateActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IEntraceGuardBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Holds state shared with its nested door subscribers, which read view, handler,
 * context and deviceInfo directly.
 */
public final class EntraceDoorOperatePresenter extends BasePresenter implements EntraceDoorOperateDialogContract.Presenter {
    Context context;
    Handler handler;
    public IEntraceGuardBiz biz;
    public DeviceInfoEx deviceInfo;
    public EntraceDoorOperateDialogContract.View view;
    public int operateType;
    /**
     * Both start at -1 in the constructor.
     */
    public int statusCode;

    public EntraceDoorOperatePresenter(DeviceInfoEx deviceInfo, EntraceDoorOperateDialogContract.View view, Context context, Handler handler) {
        statusCode = -1;
        operateType = -1;
        this.deviceInfo = deviceInfo;
        // One biz instance is created per presenter and shared by every door operation.
        biz = BizFactory.create(IEntraceGuardBiz.class);
        this.view = view;
        this.context = context;
        this.handler = handler;
    }

    /**
     * True only when the entrance guard status is 1; a null deviceInfo or a null config gives
     * false instead of an exception.
     */
    public final boolean isArmed() {
        return deviceInfo != null && deviceInfo.entraceGuardConfig != null && deviceInfo.entraceGuardConfig.status == 1;
    }

    // The operate values are read as binary digits by the biz: 1 open, 10 close, 11 keep open, 100 lock.

    @Override
    public final void openDoor(String password) {
        // deviceInfo must not be null here, because its serial is read when the request is built.
        subscribeOnIo(biz.operateDoor(deviceInfo.getDeviceSerial(), 1, password), new OpenDoorSubscriber(this));
    }

    @Override
    public final void closeDoor(String password) {
        subscribeOnIo(biz.operateDoor(deviceInfo.getDeviceSerial(), 10, password), new CloseDoorSubscriber(this));
    }

    @Override
    public final void keepDoorOpen(String password) {
        subscribeOnIo(biz.operateDoor(deviceInfo.getDeviceSerial(), 11, password), new KeepDoorOpenSubscriber(this));
    }

    @Override
    public final void lockDoor(String password) {
        subscribeOnIo(biz.operateDoor(deviceInfo.getDeviceSerial(), 100, password), new LockDoorSubscriber(this));
    }

    @Override
    public final void refreshDoorStatus() {
        subscribeOnIo(biz.getDoorStatus(deviceInfo.getDeviceSerial()), new DoorStatusSubscriber(this));
    }

    @Override
    public final void verifyPassword(String password) {
        subscribeOnIo(biz.validatePwd(deviceInfo.getDeviceSerial(), password), new VerifyDoorPasswordSubscriber(this, password));
    }

    /**
     * Static nested classes take the presenter explicitly, which is how they reach its fields.
     */
    public static final class OpenDoorSubscriber extends Subscriber {
        final EntraceDoorOperatePresenter presenter;

        public OpenDoorSubscriber(EntraceDoorOperatePresenter presenter) {
            super();
            this.presenter = presenter;
        }

        public final void onCompleted() {
        }

        public final void onError(Throwable throwable) {
            // Stays 0 when the error is neither a VideoGoNetSDKException nor an
            // AlarmHostException, so the view can still get a code for unknown failures.
            int errorCode = 0;
            if(throwable instanceof VideoGoNetSDKException)
                errorCode = ((VideoGoNetSDKException)throwable).getErrorCode();
            else
            if(throwable instanceof AlarmHostException)
                errorCode = ((AlarmHostException)throwable).getErrorCode();
            presenter.view.onOpenDoorFail(errorCode);
        }

        public final void onNext(Object obj) {
            presenter.handler.removeMessages(2);
            presenter.view.onOpenDoorSuccess();
            presenter.handler.removeMessages(2);
            // The delay is the configured open duration in milliseconds; an openDuration of 5
            // schedules message 2 after 5000 ms. A null entraceGuardConfig throws here.
            presenter.handler.sendEmptyMessageDelayed(2, presenter.deviceInfo.entraceGuardConfig.openDuration * 1000);
        }
    }

    public static final class CloseDoorSubscriber extends Subscriber {
        final EntraceDoorOperatePresenter presenter;

        public CloseDoorSubscriber(EntraceDoorOperatePresenter presenter) {
            super();
            this.presenter = presenter;
        }

        public final void onCompleted() {
        }

        public final void onError(Throwable throwable) {
            int errorCode = 0;
            if (throwable instanceof VideoGoNetSDKException)
                errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();
            else if (throwable instanceof AlarmHostException)
                errorCode = ((AlarmHostException) throwable).getErrorCode();
            presenter.view.onCloseDoorFail(errorCode);
        }

        public final void onNext(Object obj) {
            presenter.view.onCloseDoorSuccess();
            // Removing message 2 stops the timer that a successful open started.
            presenter.handler.removeMessages(2);
        }
    }

    public static final class KeepDoorOpenSubscriber extends Subscriber {
        final EntraceDoorOperatePresenter presenter;

        public KeepDoorOpenSubscriber(EntraceDoorOperatePresenter presenter) {
            super();
            this.presenter = presenter;
        }

        public final void onCompleted() {
        }

        public final void onError(Throwable throwable) {
            int errorCode = 0;
            if(throwable instanceof VideoGoNetSDKException)
                errorCode = ((VideoGoNetSDKException)throwable).getErrorCode();
            else
            if(throwable instanceof AlarmHostException)
                errorCode = ((AlarmHostException)throwable).getErrorCode();
            // A failed keep-open is reported through the open-failure callback, with no separate
            // callback for it.
            presenter.view.onOpenDoorFail(errorCode);
        }

        /**
         * Reports the door as open but, unlike OpenDoorSubscriber, schedules no message 2; it only
         * cancels a pending one.
         */
        public final void onNext(Object obj) {
            presenter.view.onOpenDoorSuccess();
            presenter.handler.removeMessages(2);
        }
    }

    public static final class LockDoorSubscriber extends Subscriber {
        final EntraceDoorOperatePresenter presenter;

        public LockDoorSubscriber(EntraceDoorOperatePresenter presenter) {
            super();
            this.presenter = presenter;
        }

        public final void onCompleted() {
        }

        public final void onError(Throwable throwable) {
            int errorCode = 0;
            if(throwable instanceof VideoGoNetSDKException)
                errorCode = ((VideoGoNetSDKException)throwable).getErrorCode();
            else
            if(throwable instanceof AlarmHostException)
                errorCode = ((AlarmHostException)throwable).getErrorCode();
            // A failed lock is reported through the close-failure callback.
            presenter.view.onCloseDoorFail(errorCode);
        }

        public final void onNext(Object obj) {
            presenter.view.onDoorLocked();
            presenter.handler.removeMessages(2);
        }
    }

    public static final class DoorStatusSubscriber extends Subscriber {
        final EntraceDoorOperatePresenter presenter;

        public DoorStatusSubscriber(EntraceDoorOperatePresenter presenter) {
            super();
            this.presenter = presenter;
        }

        public final void onCompleted() {
        }

        /**
         * Errors are dropped, so the view is never told when a status refresh fails.
         */
        public final void onError(Throwable throwable) {
        }

        public final void onNext(Object obj) {
            presenter.view.onDoorStatusRefreshed();
        }
    }

    public static final class VerifyDoorPasswordSubscriber extends Subscriber {
        final EntraceDoorOperatePresenter presenter;
        /**
         * The password that was just checked, passed on to the next screen as the old password.
         */
        final String oldPassword;

        public VerifyDoorPasswordSubscriber(EntraceDoorOperatePresenter presenter, String password) {
            super();
            this.presenter = presenter;
            oldPassword = password;
        }

        public final void onCompleted() {
            // On success the waiting dialog is dismissed both in onNext and here, so
            // dismissWaitingDialog must tolerate a second call.
            presenter.view.dismissWaitingDialog();
        }

        public final void onError(Throwable throwable) {
            presenter.view.dismissWaitingDialog();
            int errorCode = 0;
            if(throwable instanceof VideoGoNetSDKException)
                errorCode = ((VideoGoNetSDKException)throwable).getErrorCode();
            else
            if(throwable instanceof AlarmHostException)
                errorCode = ((AlarmHostException)throwable).getErrorCode();
            presenter.view.onVerifyPasswordFail(errorCode);
        }

        public final void onNext(Object obj) {
            presenter.view.dismissWaitingDialog();
            Intent intent = new Intent(presenter.context, EntracePwdOperateActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", presenter.deviceInfo.getDeviceId());
            intent.putExtra("com.videogo.EXTRA_OLD_SAFE_PWD", oldPassword);
            // Opens the password screen in mode 1, with the device id and the verified password as
            // extras.
            intent.putExtra("com.videogo.EXTRA_ENTRACE_PWD_MODE", 1);
            presenter.context.startActivity(intent);
        }
    }
}
