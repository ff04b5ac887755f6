package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.password.RetrievePwdStepThreeContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IPasswordBiz;

/**
 * Presenter for the third password retrieval step; RetrievePwdStepThreePresenter$1 reports the
 * request outcome to its view.
 */
public final class RetrievePwdStepThreePresenter extends BasePresenter implements RetrievePwdStepThreeContract.Presenter {

    public RetrievePwdStepThreeContract.View view;

    public IPasswordBiz passwordBiz = BizFactory.create(IPasswordBiz.class);

    public RetrievePwdStepThreePresenter(RetrievePwdStepThreeContract.View view) {
        this.view = view;
    }

    /** token: the code sent in step one. */
    @Override
    public void resetPassword(String sendId, String newPwd, String type, String token) {
        view.showLoading();
        subscribeOnIo(passwordBiz.resetPassword(sendId, newPwd, type, token), new RetrievePwdStepThreePresenter$1(this));
    }
}
