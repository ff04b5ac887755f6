package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Sends success and error straight to the view; it shows no loading state, so completion has
 * nothing to do.
 */
public final class RetrieveSuccessWelcomePresenter$1 extends Subscriber {
    final RetrieveSuccessWelcomePresenter presenter;

    public RetrieveSuccessWelcomePresenter$1(RetrieveSuccessWelcomePresenter retrieveSuccessWelcomePresenter) {
        presenter = retrieveSuccessWelcomePresenter;
    }

    @Override
    public final void onNext(Object obj) {
        presenter.view.onSuccess();
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable th) {
        presenter.view.showError(((VideoGoNetSDKException) th).getErrorCode());
    }
}
