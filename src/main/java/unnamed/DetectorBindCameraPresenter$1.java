package unnamed;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Subscriber for the bind result. It closes the waiting dialog, then reports onBindSuccess or
 * onBindFail, and the error code never reaches the view.
 */
public final class DetectorBindCameraPresenter$1 extends Subscriber {
    final DetectorBindCameraPresenter presenter;
    final String deviceSerial;

    public DetectorBindCameraPresenter$1(DetectorBindCameraPresenter detectorBindCameraPresenter, String deviceSerial) {
        this.presenter = detectorBindCameraPresenter;
        this.deviceSerial = deviceSerial;
    }

    @Override
    public void onCompleted() {
        this.presenter.view.dismissWaitingDialog();
    }

    @Override
    public void onError(Throwable throwable) {
        // Closed again here, since onError ends the stream without onCompleted.
        this.presenter.view.dismissWaitingDialog();
        if (throwable instanceof AlarmHostException) {
            int errorCode = ((AlarmHostException) throwable).getErrorCode();
        } else if (throwable instanceof VideoGoNetSDKException) {
            int errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();
        }
        this.presenter.view.onBindFail();
    }

    @Override
    public void onNext(Object obj) {
        this.presenter.view.onBindSuccess();
    }
}
