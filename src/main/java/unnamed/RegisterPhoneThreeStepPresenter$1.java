package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Phone step three subscriber; loading is hidden on completion and on error, since RxJava delivers
 * only one of the two.
 */
public final class RegisterPhoneThreeStepPresenter$1 extends Subscriber {
    final RegisterPhoneThreeStepPresenter presenter;

    public RegisterPhoneThreeStepPresenter$1(RegisterPhoneThreeStepPresenter registerPhoneThreeStepPresenter) {
        presenter = registerPhoneThreeStepPresenter;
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
        presenter.view.showError(((VideoGoNetSDKException) th).getErrorCode());
        presenter.view.hideLoading();
    }
}
