package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Email step one subscriber; loading is hidden on completion and on error, since RxJava delivers
 * only one of the two.
 */
public final class RegisterEmailOneStepPresenter$1 extends Subscriber {
    final RegisterEmailOneStepPresenter presenter;

    public RegisterEmailOneStepPresenter$1(RegisterEmailOneStepPresenter registerEmailOneStepPresenter) {
        presenter = registerEmailOneStepPresenter;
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
        presenter.view.showError(((VideoGoNetSDKException) th).getErrorCode());
    }
}
