package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.ILoginBiz;

/**
 * Login presenter; LoginPresenter$1 delivers the login result to its view.
 */
public final class LoginPresenter extends BasePresenter implements LoginContract.Presenter {

    public LoginContract.View2 view;

    public ILoginBiz loginBiz = BizFactory.create(ILoginBiz.class);

    public LoginPresenter(LoginContract.View2 view) {
        this.view = view;
    }

    /**
     * Passes the four strings to loginBiz.saveData in the same order.
     */
    public final void saveLoginData(String str, String str2, String str3, String str4) {
        loginBiz.saveData(str, str2, str3, str4);
    }
}
