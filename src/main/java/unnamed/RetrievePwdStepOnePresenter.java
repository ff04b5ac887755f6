package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.password.RetrievePwdStepOneContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IPasswordBiz;

/**
 * Presenter for the first password retrieval step; RetrievePwdStepOnePresenter$1 reports the
 * request outcome to its view.
 */
public final class RetrievePwdStepOnePresenter extends BasePresenter implements RetrievePwdStepOneContract.Presenter {

    public RetrievePwdStepOneContract.View view;

    public IPasswordBiz passwordBiz = BizFactory.create(IPasswordBiz.class);

    public RetrievePwdStepOnePresenter(RetrievePwdStepOneContract.View view) {
        this.view = view;
    }

    @Override
    public void getVerCode(String sendId, String areaName, String type) {
        view.showLoading();
        subscribeOnIo(passwordBiz.getVerCodeForReset(sendId, areaName, type), new RetrievePwdStepOnePresenter$1(this));
    }
}
