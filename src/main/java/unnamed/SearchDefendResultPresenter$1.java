package unnamed;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

public final class SearchDefendResultPresenter$1 extends Subscriber {
    final SearchDefendResultPresenter presenter;

    public SearchDefendResultPresenter$1(SearchDefendResultPresenter searchDefendResultPresenter) {
        this.presenter = searchDefendResultPresenter;
    }

    @Override
    public void onCompleted() {
        this.presenter.view.dismissWaitingDialog();
    }

    @Override
    public void onError(Throwable throwable) {
        // Closed here because onError ends the stream without onCompleted.
        this.presenter.view.dismissWaitingDialog();
        // Starts at 0, so a throwable of any other type reaches the view as code 0. This
        // subscriber is the only one that passes a code on.
        int errorCode = 0;
        if (throwable instanceof AlarmHostException) {
            errorCode = ((AlarmHostException) throwable).getErrorCode();
        } else if (throwable instanceof VideoGoNetSDKException) {
            errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();
        }
        this.presenter.view.onRequestFail(errorCode);
    }

    @Override
    public void onNext(Object obj) {
        this.presenter.view.onRequestSuccess();
    }
}
