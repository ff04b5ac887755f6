package unnamed;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Subscriber for a generic request of DefendSettingPresenter. It closes the waiting dialog, then
 * reports success or failure without an error code.
 */
public final class DefendSettingPresenter$1 extends Subscriber {
    final DefendSettingPresenter presenter;

    public DefendSettingPresenter$1(DefendSettingPresenter defendSettingPresenter) {
        this.presenter = defendSettingPresenter;
    }

    @Override
    public void onCompleted() {
        this.presenter.view.dismissWaitingDialog();
    }

    @Override
    public void onError(Throwable throwable) {
        // The dialog is dismissed here as well, because onCompleted does not follow onError.
        this.presenter.view.dismissWaitingDialog();
        if (throwable instanceof AlarmHostException) {
            int errorCode = ((AlarmHostException) throwable).getErrorCode();
        } else if (throwable instanceof VideoGoNetSDKException) {
            int errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();
        }
        this.presenter.view.onRequestFail();
    }

    @Override
    public void onNext(Object obj) {
        this.presenter.view.onRequestSuccess();
    }
}
