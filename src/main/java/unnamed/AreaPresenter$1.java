package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Loading is hidden on both completion and error, since RxJava ends a stream with only one of
 * them.
 */
public final class AreaPresenter$1 extends Subscriber {
    final AreaPresenter presenter;

    public AreaPresenter$1(AreaPresenter areaPresenter) {
        presenter = areaPresenter;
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
