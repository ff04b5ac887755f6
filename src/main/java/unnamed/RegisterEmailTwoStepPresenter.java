/*
 * Checks the code entered during e-mail registration. validateCode shows loading and sends verCode
 * and areaName through registerBiz.validatePhoneCode, the same call the phone registration step
 * uses. VerifyCodeSubscriber then reports success for each item and hides loading when the request
 * completes or fails.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.register.registerforemail.RegisterEmailTwoStepContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IRegisterBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Presenter for the second email registration step; VerifyCodeSubscriber reports the
 * request outcome to its view.
 */
public final class RegisterEmailTwoStepPresenter extends BasePresenter implements RegisterEmailTwoStepContract.Presenter {

    public RegisterEmailTwoStepContract.View view;

    public IRegisterBiz registerBiz = BizFactory.create(IRegisterBiz.class);

    public RegisterEmailTwoStepPresenter(RegisterEmailTwoStepContract.View view) {
        this.view = view;
    }

    @Override
    public void validateCode(String verCode, String areaName) {
        view.showLoading();
        subscribeOnIo(registerBiz.validatePhoneCode(verCode, areaName), new VerifyCodeSubscriber(this));
    }

    public static final class VerifyCodeSubscriber extends Subscriber {
        final RegisterEmailTwoStepPresenter presenter;

        public VerifyCodeSubscriber(RegisterEmailTwoStepPresenter registerEmailTwoStepPresenter) {
            presenter = registerEmailTwoStepPresenter;
        }

        @Override
        public final void onNext(Object obj) {
            // Any emitted item counts as success; its value is ignored.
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
