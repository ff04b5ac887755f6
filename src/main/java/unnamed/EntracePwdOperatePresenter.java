/*
 * Drives a door-password screen for one device. verifyPassword checks a password against the
 * device serial through IEntraceGuardBiz, and setPassword then sends that stored value as the old
 * password together with the new one. Subscribers report each result to the view and update the
 * device's entraceGuardInfo.pwdStatus, which isPwdEnabled reads. That status becomes 1 after a
 * non-empty password is set and 0 after an empty one. The fields password and verified carry state
 * from the first step to the second.
 */
package unnamed;

import android.content.Context;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.entraceguard.EntracePwdOperateContract;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IEntraceGuardBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Observable;
import rx.Subscriber;

public final class EntracePwdOperatePresenter extends BasePresenter implements EntracePwdOperateContract.Presenter {
    /**
     * Set by every verifyPassword call before the device answers, so a failed attempt still
     * replaces it. It is null until the first call, and setPassword sends whatever it holds.
     */
    public String password;
    /**
     * 0 at construction and set to 1 only by VerifyPasswordSubscriber.onNext; nothing in this
     * class resets it.
     */
    public int verified;

    public IEntraceGuardBiz entraceGuardBiz;

    public DeviceInfoEx deviceInfoEx;

    public EntracePwdOperateContract.View view;

    public Context context;

    public EntracePwdOperatePresenter(EntracePwdOperateContract.View view, DeviceInfoEx deviceInfoEx, Context context) {
        this.verified = 0;
        this.deviceInfoEx = deviceInfoEx;
        this.view = view;
        this.context = context;
        this.entraceGuardBiz = BizFactory.create(IEntraceGuardBiz.class);
    }

    public final boolean isPwdEnabled() {
        // Also false when deviceInfoEx is null, so a presenter built without a device reports the
        // password as off.
        return this.deviceInfoEx != null && this.deviceInfoEx.entraceGuardInfo.pwdStatus == 1;
    }

    /** Keeps the password as the old one for setPassword; it counts once the device accepts it. */
    @Override
    public final void verifyPassword(String password) {
        this.password = password;
        subscribeOnIo(entraceGuardBiz.validatePwd(deviceInfoEx.getDeviceSerial(), password),
                new VerifyPasswordSubscriber(this, password));
    }

    @Override
    public final void setPassword(String newPassword) {
        // The request is built before the branch, so newPassword must be non-null for isEmpty.
        // Both branches send the same request and differ only in the subscriber.
        Observable<Void> task = entraceGuardBiz.setPassword(deviceInfoEx.getDeviceSerial(), password, newPassword);
        if (!newPassword.isEmpty()) {
            subscribeOnIo(task, new EnablePasswordSubscriber(this));
            return;
        }
        // An empty password turns the door password off.
        subscribeOnIo(task, new Subscriber<Void>() {
            @Override
            public void onNext(Void v) {
                // Mirrors EnablePasswordSubscriber but records 0, so isPwdEnabled returns false
                // after this succeeds.
                deviceInfoEx.entraceGuardInfo.pwdStatus = 0;
                view.onPwdEnableSuccess();
            }

            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable th) {
                // Failure leaves pwdStatus unchanged.
                view.onPwdEnableFail();
                view.hideLoading();
            }
        });
    }

    public static final class VerifyPasswordSubscriber extends Subscriber {

        final String password;
        final EntracePwdOperatePresenter presenter;

        public VerifyPasswordSubscriber(EntracePwdOperatePresenter entracePwdOperatePresenter, String password) {
            presenter = entracePwdOperatePresenter;
            this.password = password;
        }

        @Override
        public final void onNext(Object obj) {
            this.presenter.verified = 1;
            this.presenter.view.onVerifySuccess();
            // Shows the password captured when this subscriber was built, not the presenter field,
            // which a later verifyPassword call may have replaced.
            this.presenter.view.showPassword(this.password);
        }

        @Override
        public final void onCompleted() {
            this.presenter.view.hideLoading();
        }

        @Override
        public final void onError(Throwable th) {
            this.presenter.view.hideLoading();
            // Stays 0 for any Throwable that is neither AlarmHostException nor
            // VideoGoNetSDKException; AlarmHostException is tested first.
            int errorCode = 0;
            if (th instanceof AlarmHostException) {
                errorCode = ((AlarmHostException) th).getErrorCode();
            } else if (th instanceof VideoGoNetSDKException) {
                errorCode = ((VideoGoNetSDKException) th).getErrorCode();
            }
            this.presenter.view.showVerifyError(errorCode);
        }
    }

    public static final class EnablePasswordSubscriber extends Subscriber{
        final EntracePwdOperatePresenter presenter;

        public EnablePasswordSubscriber(EntracePwdOperatePresenter entracePwdOperatePresenter) {
            presenter = entracePwdOperatePresenter;
        }

        @Override
        public final void onNext(Object obj) {
            presenter.deviceInfoEx.entraceGuardInfo.pwdStatus = 1;
            presenter.view.onPwdEnableSuccess();
        }

        @Override
        public final void onCompleted() {
            presenter.view.hideLoading();
        }

        @Override
        public final void onError(Throwable th) {
            presenter.view.onPwdEnableFail();
            presenter.view.hideLoading();
        }
    }
}
