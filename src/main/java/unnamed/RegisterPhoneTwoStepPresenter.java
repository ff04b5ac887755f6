package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.register.registerforphone.RegisterPhoneTwoStepContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IRegisterBiz;

/**
 * Presenter for the second phone registration step; its two subscribers report the step and code
 * verification results.
 */
public final class RegisterPhoneTwoStepPresenter extends BasePresenter implements RegisterPhoneTwoStepContract.Presenter {

    public RegisterPhoneTwoStepContract.View view;

    public IRegisterBiz registerBiz = BizFactory.create(IRegisterBiz.class);

    public RegisterPhoneTwoStepPresenter(RegisterPhoneTwoStepContract.View view) {
        this.view = view;
    }

    /** Sends the code again (type 1: registering by phone). */
    @Override
    public void getVerCode(String phone, String areaName) {
        view.showLoading();
        subscribeOnIo(registerBiz.getPhoneVerCodeForRegister(phone, areaName, "1"), new RegisterPhoneTwoStepPresenter$1(this));
    }

    @Override
    public void validateCode(String verCode, String areaName) {
        view.showLoading();
        subscribeOnIo(registerBiz.validatePhoneCode(verCode, areaName), new RegisterPhoneTwoStepPresenter$2(this));
    }
}
