package unnamed;

import com.videogo.pre.model.user.LoginInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Subscriber for the login request.
 */
public final class LoginPresenter$1 extends Subscriber {
    final LoginPresenter presenter;

    public LoginPresenter$1(LoginPresenter loginPresenter) {
        presenter = loginPresenter;
    }

    @Override
    public final void onNext(Object obj) {
        // The emitted item is cast to LoginInfo before it is handed to the view.
        presenter.view.onLoginSuccess((LoginInfo) obj);
    }

    @Override
    public final void onCompleted() {
        presenter.view.hideLoading();
    }

    @Override
    public final void onError(Throwable th) {
        // The error code is read from a VideoGoNetSDKException.
        presenter.view.onLoginError(((VideoGoNetSDKException) th).getErrorCode());
    }
}
