package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.register.registerforemail.RegisterEmailOneStepContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IRegisterBiz;

/**
 * Presenter for the first email registration step; RegisterEmailOneStepPresenter$1 reports the
 * request outcome to its view.
 */
public final class RegisterEmailOneStepPresenter extends BasePresenter implements RegisterEmailOneStepContract.Presenter {

    public RegisterEmailOneStepContract.View view;

    public IRegisterBiz registerBiz = BizFactory.create(IRegisterBiz.class);

    public RegisterEmailOneStepPresenter(RegisterEmailOneStepContract.View view) {
        this.view = view;
    }

    /** The password is chosen in step three, so none goes with the code request. */
    @Override
    public void getVerCode(String email, String areaName) {
        view.showLoading();
        subscribeOnIo(registerBiz.getEmailVerCode(email, null, areaName), new RegisterEmailOneStepPresenter$1(this));
    }
}
