package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Step three subscriber; loading is hidden on both completion and error, since RxJava ends a
 * stream with only one of them.
 */
public final class RetrievePwdStepThreePresenter$1 extends Subscriber {
    final RetrievePwdStepThreePresenter presenter;

    public RetrievePwdStepThreePresenter$1(RetrievePwdStepThreePresenter retrievePwdStepThreePresenter) {
        presenter = retrievePwdStepThreePresenter;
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
