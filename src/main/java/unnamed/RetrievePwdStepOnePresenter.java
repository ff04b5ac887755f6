/*
 * Requests a password reset code. getVerCode shows loading and passes sendId, areaName and the
 * caller's type string unchanged to passwordBiz.getVerCodeForReset. GetResetCodeSubscriber reports
 * onSuccess for each item and hides loading on completion or error, adding the error code on
 * failure.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.password.RetrievePwdStepOneContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IPasswordBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Presenter for the first password retrieval step; GetResetCodeSubscriber reports the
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
        // Unlike the registration screens, this one does not fix the type; each caller chooses it.
        subscribeOnIo(passwordBiz.getVerCodeForReset(sendId, areaName, type), new GetResetCodeSubscriber(this));
    }

    public static final class GetResetCodeSubscriber extends Subscriber {
        final RetrievePwdStepOnePresenter presenter;

        public GetResetCodeSubscriber(RetrievePwdStepOnePresenter retrievePwdStepOnePresenter) {
            presenter = retrievePwdStepOnePresenter;
        }

        @Override
        public final void onNext(Object obj) {
            presenter.view.onSuccess();
        }

        @Override
        public final void onCompleted() {
            presenter.view.hideLoading();
        }

        @Override
        public final void onError(Throwable th) {
            presenter.view.hideLoading();
            // The throwable must be a VideoGoNetSDKException; loading is hidden before its code is
            // shown.
            presenter.view.showError(((VideoGoNetSDKException) th).getErrorCode());
        }
    }
}
