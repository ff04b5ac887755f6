/*
 * Logs a user in and prepares the session. login subscribes LoginSubscriber to loginBiz.login. On
 * success the subscriber marks the login in Utils, saves the user's index code, name and password,
 * loads the device list, and then tells the view. On failure the view gets the
 * VideoGoNetSDKException code. This presenter never shows or hides a loading indicator, and
 * ResultSubscriber only maps an item to onSuccess and an error to showError.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.password.RetrieveSuccessWelcomeActivityContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.ILoginBiz;
import com.videogo.pre.model.user.LoginInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public final class RetrieveSuccessWelcomePresenter extends BasePresenter implements RetrieveSuccessWelcomeActivityContract.Presenter {

    /**
     * Read directly by both nested subscribers through their presenter reference.
     */
    RetrieveSuccessWelcomeActivityContract.View view;

    public ILoginBiz loginBiz = BizFactory.create(ILoginBiz.class);
    /**
     * Shared AccountManager instance; LoginSubscriber saves the account here
     * after login.
     */
    AccountManager dataStore = AccountManager.getInstance();

    public RetrieveSuccessWelcomePresenter(RetrieveSuccessWelcomeActivityContract.View view) {
        this.view = view;
    }

    /**
     * LoginSubscriber fetches the device list in onNext, so it runs on the io
     * thread too; the view moves to the main thread itself.
     */
    @Override
    public void login(String userName, String password, String areaName) {
        // Uses plain subscribe with an explicit io scheduler instead of subscribeOnIo; the true
        // flag goes to loginBiz.login unchanged.
        subscribe(loginBiz.login(userName, password, areaName, true).subscribeOn(Schedulers.io()),
                new LoginSubscriber(this, userName, password));
    }

    public static final class ResultSubscriber extends Subscriber {
        final RetrieveSuccessWelcomePresenter presenter;

        public ResultSubscriber(RetrieveSuccessWelcomePresenter retrieveSuccessWelcomePresenter) {
            presenter = retrieveSuccessWelcomePresenter;
        }

        @Override
        public final void onNext(Object obj) {
            presenter.view.onSuccess();
        }

        @Override
        public final void onCompleted() {
        }

        @Override
        public final void onError(Throwable th) {
            presenter.view.showError(((VideoGoNetSDKException) th).getErrorCode());
        }
    }

    public static final class LoginSubscriber extends Subscriber{
        final String userName;
        final String password;
        final RetrieveSuccessWelcomePresenter presenter;

        public LoginSubscriber(RetrieveSuccessWelcomePresenter retrieveSuccessWelcomePresenter, String userName, String password) {
            presenter = retrieveSuccessWelcomePresenter;
            this.userName = userName;
            this.password = password;
        }

        @Override
        public final void onNext(Object obj) {
            LoginInfo loginInfo = (LoginInfo) obj;
            Utils.onLoginSuccess();
            // Assumes getUserDto() is non-null. The account is saved before devices load, so it is
            // stored even if loadDevices fails.
            presenter.dataStore.saveLoginInfo(loginInfo.getUserDto().getIndexCode(), this.userName, this.password);
            try {
                DeviceRemoteService.getInstance().loadDevices();
            } catch (VideoGoNetSDKException e) {
                // The exception is only printed, so the view still gets onLoginSuccess even when
                // the devices failed to load.
                e.printStackTrace();
            }
            presenter.view.onLoginSuccess();
        }

        @Override
        public final void onCompleted() {
        }

        @Override
        public final void onError(Throwable th) {
            // Only the error code reaches the view; nothing is saved on failure.
            presenter.view.showError(((VideoGoNetSDKException) th).getErrorCode());
        }
    }
}
