/*
 * Checks the reset code the user entered. validateCode shows loading and sends verCode and
 * areaName to passwordBiz.validatePhoneCode. VerifyCodeSubscriber reports onSuccess for each item,
 * hides loading when the request completes or fails, and passes the error code to showError on
 * failure.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.password.RetrievePwdStepTwoContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IPasswordBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Presenter for the second password retrieval step; VerifyCodeSubscriber reports the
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
        // Takes the same arguments as the registration check but goes through IPasswordBiz rather
        // than IRegisterBiz.
        subscribeOnIo(passwordBiz.validatePhoneCode(verCode, areaName), new VerifyCodeSubscriber(this));
    }

    public static final class VerifyCodeSubscriber extends Subscriber {
        final RetrievePwdStepTwoPresenter presenter;

        public VerifyCodeSubscriber(RetrievePwdStepTwoPresenter retrievePwdStepTwoPresenter) {
            presenter = retrievePwdStepTwoPresenter;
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
            // Loading is hidden before the error code is shown; the throwable must be a
            // VideoGoNetSDKException.
            presenter.view.showError(((VideoGoNetSDKException) th).getErrorCode());
        }
    }
}
