package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Email step three subscriber; loading is hidden on completion and on error, since RxJava delivers
 * only one of the two.
 */
public final class RegisterEmailThreeStepPresenter$1 extends Subscriber {
    final RegisterEmailThreeStepPresenter presenter;

    public RegisterEmailThreeStepPresenter$1(RegisterEmailThreeStepPresenter registerEmailThreeStepPresenter) {
        presenter = registerEmailThreeStepPresenter;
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
