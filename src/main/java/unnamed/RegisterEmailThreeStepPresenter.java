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

}
