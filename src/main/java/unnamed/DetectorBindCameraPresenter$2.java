package unnamed;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Unbind counterpart of the bind subscriber. It closes the waiting dialog and reports
 * onUnbindSuccess or onUnbindFail, without an error code.
 */
public final class DetectorBindCameraPresenter$2 extends Subscriber {
    final DetectorBindCameraPresenter presenter;

    public DetectorBindCameraPresenter$2(DetectorBindCameraPresenter detectorBindCameraPresenter) {
        this.presenter = detectorBindCameraPresenter;
    }

    @Override
    public void onCompleted() {
        this.presenter.view.dismissWaitingDialog();
    }

    @Override
    public void onError(Throwable throwable) {
        // onCompleted is not called after onError, so the dialog must be closed here too.
        this.presenter.view.dismissWaitingDialog();
        if (throwable instanceof AlarmHostException) {
            int errorCode = ((AlarmHostException) throwable).getErrorCode();
        } else if (throwable instanceof VideoGoNetSDKException) {
            int errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();
        }
        this.presenter.view.onUnbindFail();
    }

    @Override
    public void onNext(Object obj) {
        this.presenter.view.onUnbindSuccess();
    }
}
