package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.register.registerforphone.RegisterPhoneOneStepContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IRegisterBiz;

/**
 * Presenter for the first phone registration step; RegisterPhoneOneStepPresenter$1 reports the
 * request outcome to its view.
 */
public final class RegisterPhoneOneStepPresenter extends BasePresenter implements RegisterPhoneOneStepContract.Presenter {

    public RegisterPhoneOneStepContract.View view;

    public IRegisterBiz registerBiz = BizFactory.create(IRegisterBiz.class);

    public RegisterPhoneOneStepPresenter(RegisterPhoneOneStepContract.View view) {
        this.view = view;
    }

    /** Type 1: the code is for registering by phone. */
    @Override
    public void getVerCode(String phone, String areaName) {
        view.showLoading();
        subscribeOnIo(registerBiz.getPhoneVerCodeForRegister(phone, areaName, "1"), new RegisterPhoneOneStepPresenter$1(this));
    }
}
