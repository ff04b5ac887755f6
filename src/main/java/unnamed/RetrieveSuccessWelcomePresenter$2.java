package unnamed;

import com.videogo.pre.model.user.LoginInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import rx.Subscriber;

/**
 * Login subscriber used after retrieval; keeps the credentials so they can be saved once login
 * succeeds.
 */
public final class RetrieveSuccessWelcomePresenter$2 extends Subscriber{
    final String userName;
    final String password;
    final RetrieveSuccessWelcomePresenter presenter;

    public RetrieveSuccessWelcomePresenter$2(RetrieveSuccessWelcomePresenter retrieveSuccessWelcomePresenter, String userName, String password) {
        presenter = retrieveSuccessWelcomePresenter;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public final void onNext(Object obj) {
        LoginInfo loginInfo = (LoginInfo) obj;
        Utils.onLoginSuccess();
        // The account is stored under the index code of the user returned by login.
        presenter.dataStore.saveLoginInfo(loginInfo.getUserDto().getIndexCode(), this.userName, this.password);
        // A failed device list fetch is only logged; the view still receives onLoginSuccess.
        try {
            DeviceRemoteService.getInstance().loadDevices();
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
        }
        presenter.view.onLoginSuccess();
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable th) {
    }
}
