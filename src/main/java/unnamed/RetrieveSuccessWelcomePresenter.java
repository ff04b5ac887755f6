package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.password.RetrieveSuccessWelcomeActivityContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.ILoginBiz;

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

}
