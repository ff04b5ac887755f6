package unnamed;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Subscriber for a generic request of DefendSettingPresenter. It closes the waiting dialog, then
 * reports success or failure without an error code.
 */
public final class DefendSettingPresenter$1 extends Subscriber {
    final DefendSettingPresenter this$0;

    public DefendSettingPresenter$1(DefendSettingPresenter defendSettingPresenter) {
        this.this$0 = defendSettingPresenter;
    }

    @Override
    public void onCompleted() {
        this.this$0.view.dismissWaitingDialog();
    }

    @Override
    public void onError(Throwable throwable) {
        // The dialog is dismissed here as well, because onCompleted does not follow onError.
        this.this$0.view.dismissWaitingDialog();
        if (throwable instanceof AlarmHostException) {
            int errorCode = ((AlarmHostException) throwable).getErrorCode();
        } else if (throwable instanceof VideoGoNetSDKException) {
            int errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();
        }
        this.this$0.view.onRequestFail();
    }

    @Override
    public void onNext(Object obj) {
        this.this$0.view.onRequestSuccess();
    }
}
