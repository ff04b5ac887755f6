/*
 * Serves the code-entry step of phone registration with two independent requests. getVerCode
 * resends the code exactly as the first step does, and ResendCodeSubscriber answers with onSuccess
 * or showError. validateCode checks the entered code through registerBiz.validatePhoneCode, and
 * VerifyCodeSubscriber answers with onVerifySuccess or showVerifyError. Each request calls
 * showLoading first and its own subscriber hides it, so the view learns which request finished
 * from the callback it receives.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.register.registerforphone.RegisterPhoneTwoStepContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IRegisterBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

public final class RegisterPhoneTwoStepPresenter extends BasePresenter implements RegisterPhoneTwoStepContract.Presenter {

    public RegisterPhoneTwoStepContract.View view;

    public IRegisterBiz registerBiz = BizFactory.create(IRegisterBiz.class);

    public RegisterPhoneTwoStepPresenter(RegisterPhoneTwoStepContract.View view) {
        this.view = view;
    }

    /** Sends the code again (type 1: registering by phone). */
    @Override
    public void getVerCode(String phone, String areaName) {
        view.showLoading();
        subscribeOnIo(registerBiz.getPhoneVerCodeForRegister(phone, areaName, "1"), new ResendCodeSubscriber(this));
    }

    @Override
    public void validateCode(String verCode, String areaName) {
        view.showLoading();
        subscribeOnIo(registerBiz.validatePhoneCode(verCode, areaName), new VerifyCodeSubscriber(this));
    }

    public static final class ResendCodeSubscriber extends Subscriber {
        final RegisterPhoneTwoStepPresenter presenter;

        public ResendCodeSubscriber(RegisterPhoneTwoStepPresenter registerPhoneTwoStepPresenter) {
            presenter = registerPhoneTwoStepPresenter;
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

    public static final class VerifyCodeSubscriber extends Subscriber {
        final RegisterPhoneTwoStepPresenter presenter;

        public VerifyCodeSubscriber(RegisterPhoneTwoStepPresenter registerPhoneTwoStepPresenter) {
            presenter = registerPhoneTwoStepPresenter;
        }

        @Override
        public final void onNext(Object obj) {
            // Unlike ResendCodeSubscriber, this subscriber hides loading on the item rather than
            // on completion, after the view has already been told of success.
            presenter.view.onVerifySuccess();
            presenter.view.hideLoading();
        }

        @Override
        public final void onCompleted() {
        }

        @Override
        public final void onError(Throwable th) {
            // The error code goes to showVerifyError before loading is hidden; the throwable must
            // be a VideoGoNetSDKException.
            presenter.view.showVerifyError(((VideoGoNetSDKException) th).getErrorCode());
            presenter.view.hideLoading();
        }
    }
}
