package unnamed;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Subscriber for the rename result. It closes the waiting dialog and reports success or failure,
 * and the error code is not passed on.
 */
public final class ModifyDefendNamePresenter$1 extends Subscriber {
    final ModifyDefendNamePresenter presenter;

    public ModifyDefendNamePresenter$1(ModifyDefendNamePresenter modifyDefendNamePresenter) {
        this.presenter = modifyDefendNamePresenter;
    }

    @Override
    public void onCompleted() {
        this.presenter.activity.dismissWaitingDialog();
    }

    @Override
    public void onError(Throwable throwable) {
        // Needed here too, because onCompleted does not run after onError.
        this.presenter.activity.dismissWaitingDialog();
        if (throwable instanceof AlarmHostException) {
            int errorCode = ((AlarmHostException) throwable).getErrorCode();
        } else if (throwable instanceof VideoGoNetSDKException) {
            int errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();
        }
        this.presenter.activity.onModifyNameFail();
    }

    @Override
    public void onNext(Object obj) {
        this.presenter.activity.onModifyNameSuccess();
    }
}
