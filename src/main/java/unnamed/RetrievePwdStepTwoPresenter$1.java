package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Step two subscriber; loading is hidden on both completion and error, since RxJava ends a stream
 * with only one of them.
 */
public final class RetrievePwdStepTwoPresenter$1 extends Subscriber {
    final RetrievePwdStepTwoPresenter presenter;

    public RetrievePwdStepTwoPresenter$1(RetrievePwdStepTwoPresenter retrievePwdStepTwoPresenter) {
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
        presenter.view.showError(((VideoGoNetSDKException) th).getErrorCode());
    }
}
