package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.password.RetrievePwdStepTwoContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IPasswordBiz;

/**
 * Presenter for the second password retrieval step; RetrievePwdStepTwoPresenter$1 reports the
 * request outcome to its view.
 */
public final class RetrievePwdStepTwoPresenter extends BasePresenter implements RetrievePwdStepTwoContract.Presenter {

    public RetrievePwdStepTwoContract.View view;

    public IPasswordBiz passwordBiz = BizFactory.create(IPasswordBiz.class);

    public RetrievePwdStepTwoPresenter(RetrievePwdStepTwoContract.View view) {
        this.view = view;
    }

    @Override
    public void validateCode(String verCode, String areaName) {
        view.showLoading();
        subscribeOnIo(passwordBiz.validatePhoneCode(verCode, areaName), new RetrievePwdStepTwoPresenter$1(this));
    }
}
