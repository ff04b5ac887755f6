package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.register.registerforemail.RegisterEmailThreeStepContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IRegisterBiz;

/**
 * Presenter for the third email registration step; RegisterEmailThreeStepPresenter$1 reports the
 * request outcome to its view.
 */
public final class RegisterEmailThreeStepPresenter extends BasePresenter implements RegisterEmailThreeStepContract.Presenter {

    public RegisterEmailThreeStepContract.View view;

    public IRegisterBiz registerBiz = BizFactory.create(IRegisterBiz.class);

    public RegisterEmailThreeStepPresenter(RegisterEmailThreeStepContract.View view) {
        this.view = view;
    }

    /** Registers the e-mail address (type 2) with the checked code. */
    @Override
    public void register(String email, String areaName, String verCode, String password) {
        view.showLoading();
        subscribeOnIo(registerBiz.registerUser(email, password, 2, "", "", verCode, 0, "", "", "", "", areaName, 0),
                new RegisterEmailThreeStepPresenter$1(this));
    }
}
