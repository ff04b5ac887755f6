/*
 * Keeps a login view and an ILoginBiz from BizFactory. saveLoginData forwards its four strings
 * unchanged and in order to loginBiz.saveData. The nested LoginSubscriber turns one login
 * request's Rx events into view calls.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.ILoginBiz;
import com.videogo.pre.model.user.LoginInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Login presenter; LoginSubscriber delivers the login result to its view.
 */
public final class LoginPresenter extends BasePresenter implements LoginContract.Presenter {

    public LoginContract.View2 view;

    public ILoginBiz loginBiz = BizFactory.create(ILoginBiz.class);

    public LoginPresenter(LoginContract.View2 view) {
        this.view = view;
    }

    public final void saveLoginData(String result, String userName, String password, String areaName) {
        loginBiz.saveData(result, userName, password, areaName);
    }

    public static final class LoginSubscriber extends Subscriber {
        final LoginPresenter presenter;

        public LoginSubscriber(LoginPresenter loginPresenter) {
            presenter = loginPresenter;
        }

        @Override
        public final void onNext(Object obj) {
            // Each item must be a LoginInfo; it goes to the view as the login result.
            presenter.view.onLoginSuccess((LoginInfo) obj);
        }

        @Override
        public final void onCompleted() {
            presenter.view.hideLoading();
        }

        @Override
        public final void onError(Throwable th) {
            // Only the error code is sent. hideLoading runs solely in onCompleted, which Rx does
            // not call after onError.
            presenter.view.onLoginError(((VideoGoNetSDKException) th).getErrorCode());
        }
    }
}
