package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.register.registerforemail.RegisterEmailTwoStepContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IRegisterBiz;

/**
 * Presenter for the second email registration step; RegisterEmailTwoStepPresenter$1 reports the
 * request outcome to its view.
 */
public final class RegisterEmailTwoStepPresenter extends BasePresenter implements RegisterEmailTwoStepContract.Presenter {

    public RegisterEmailTwoStepContract.View view;

    public IRegisterBiz registerBiz = BizFactory.create(IRegisterBiz.class);

    public RegisterEmailTwoStepPresenter(RegisterEmailTwoStepContract.View view) {
        this.view = view;
    }

    @Override
    public void validateCode(String verCode, String areaName) {
        view.showLoading();
        subscribeOnIo(registerBiz.validatePhoneCode(verCode, areaName), new RegisterEmailTwoStepPresenter$1(this));
    }
}
