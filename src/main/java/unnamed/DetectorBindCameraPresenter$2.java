package unnamed;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Unbind counterpart of the bind subscriber. It closes the waiting dialog and reports
 * onUnbindSuccess or onUnbindFail, without an error code.
 */
public final class DetectorBindCameraPresenter$2 extends Subscriber {
    final DetectorBindCameraPresenter this$0;

    public DetectorBindCameraPresenter$2(DetectorBindCameraPresenter detectorBindCameraPresenter) {
        this.this$0 = detectorBindCameraPresenter;
    }

    @Override
    public void onCompleted() {
        this.this$0.view.dismissWaitingDialog();
    }

    @Override
    public void onError(Throwable throwable) {
        // onCompleted is not called after onError, so the dialog must be closed here too.
        this.this$0.view.dismissWaitingDialog();
        if (throwable instanceof AlarmHostException) {
            int errorCode = ((AlarmHostException) throwable).getErrorCode();
        } else if (throwable instanceof VideoGoNetSDKException) {
            int errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();
        }
        this.this$0.view.onUnbindFail();
    }

    @Override
    public void onNext(Object obj) {
        this.this$0.view.onUnbindSuccess();
    }
}
