/*
 * Requests an e-mail verification code. getVerCode shows the loading indicator, then hands
 * registerBiz.getEmailVerCode and a GetEmailCodeSubscriber to the inherited subscribeOnIo. The
 * subscriber reports success for each item and hides the indicator when the request completes or
 * fails, adding the error code on failure.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.register.registerforemail.RegisterEmailOneStepContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IRegisterBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Presenter for the first email registration step; GetEmailCodeSubscriber reports the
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
        subscribeOnIo(registerBiz.getEmailVerCode(email, null, areaName), new GetEmailCodeSubscriber(this));
    }

    public static final class GetEmailCodeSubscriber extends Subscriber {
        final RegisterEmailOneStepPresenter presenter;

        public GetEmailCodeSubscriber(RegisterEmailOneStepPresenter registerEmailOneStepPresenter) {
            presenter = registerEmailOneStepPresenter;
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
            // Expects a VideoGoNetSDKException; loading is hidden first, then its error code is
            // shown.
            presenter.view.showError(((VideoGoNetSDKException) th).getErrorCode());
        }
    }
}
