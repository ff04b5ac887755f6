package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.password.RetrieveSuccessWelcomeActivityContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.ILoginBiz;

import rx.schedulers.Schedulers;

/**
 * Presenter for the screen shown after password retrieval; its subscribers use the login biz and
 * the account store.
 */
public final class RetrieveSuccessWelcomePresenter extends BasePresenter implements RetrieveSuccessWelcomeActivityContract.Presenter {

    RetrieveSuccessWelcomeActivityContract.View view;

    public ILoginBiz loginBiz = BizFactory.create(ILoginBiz.class);
    /**
     * Shared AccountManager instance; RetrieveSuccessWelcomePresenter$2 saves the account here
     * after login.
     */
    AccountManager dataStore = AccountManager.getInstance();

    public RetrieveSuccessWelcomePresenter(RetrieveSuccessWelcomeActivityContract.View view) {
        this.view = view;
    }

    /**
     * RetrieveSuccessWelcomePresenter$2 fetches the device list in onNext, so it runs on the io
     * thread too; the view moves to the main thread itself.
     */
    @Override
    public void login(String userName, String password, String areaName) {
        subscribe(loginBiz.login(userName, password, areaName, true).subscribeOn(Schedulers.io()),
                new RetrieveSuccessWelcomePresenter$2(this, userName, password));
    }
}
