package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.register.registerforphone.RegisterPhoneThreeStepContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IRegisterBiz;

/**
 * Presenter for the third phone registration step; RegisterPhoneThreeStepPresenter$1 reports the
 * request outcome to its view.
 */
public final class RegisterPhoneThreeStepPresenter extends BasePresenter implements RegisterPhoneThreeStepContract.Presenter {

    public RegisterPhoneThreeStepContract.View view;

    public IRegisterBiz registerBiz = BizFactory.create(IRegisterBiz.class);

    public RegisterPhoneThreeStepPresenter(RegisterPhoneThreeStepContract.View view) {
        this.view = view;
    }

}
