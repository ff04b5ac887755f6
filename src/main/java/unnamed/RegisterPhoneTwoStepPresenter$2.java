package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Code verification subscriber; loading is hidden right after the result in onNext, so completion
 * has nothing left to do.
 */
public final class RegisterPhoneTwoStepPresenter$2 extends Subscriber {
    final RegisterPhoneTwoStepPresenter presenter;

    public RegisterPhoneTwoStepPresenter$2(RegisterPhoneTwoStepPresenter registerPhoneTwoStepPresenter) {
        presenter = registerPhoneTwoStepPresenter;
    }

    @Override
    public final void onNext(Object obj) {
        presenter.view.onVerifySuccess();
        presenter.view.hideLoading();
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable th) {
        presenter.view.showVerifyError(((VideoGoNetSDKException) th).getErrorCode());
        presenter.view.hideLoading();
    }
}
