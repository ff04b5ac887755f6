package unnamed;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Password verification subscriber; keeps the entered password so it can be shown once the device
 * accepts it.
 */
public final class EntracePwdOperatePresenter$1 extends Subscriber {

    final String password;
    final EntracePwdOperatePresenter presenter;

    public EntracePwdOperatePresenter$1(EntracePwdOperatePresenter entracePwdOperatePresenter, String password) {
        presenter = entracePwdOperatePresenter;
        this.password = password;
    }

    @Override
    public final void onNext(Object obj) {
        // Marked verified before the view is told, so verified is already 1 when the password is
        // shown.
        this.presenter.verified = 1;
        this.presenter.view.onVerifySuccess();
        this.presenter.view.showPassword(this.password);
    }

    @Override
    public final void onCompleted() {
        this.presenter.view.hideLoading();
    }

    @Override
    public final void onError(Throwable th) {
        this.presenter.view.hideLoading();
        // Errors of any other type are reported with code 0.
        int errorCode = 0;
        if (th instanceof AlarmHostException) {
            errorCode = ((AlarmHostException) th).getErrorCode();
        } else if (th instanceof VideoGoNetSDKException) {
            errorCode = ((VideoGoNetSDKException) th).getErrorCode();
        }
        this.presenter.view.showVerifyError(errorCode);
    }
}
