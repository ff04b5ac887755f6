package unnamed;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

public final class EntraceDoorOperateSubscriber1 extends Subscriber {
    final EntraceDoorOperatePresenter presenter;

    public EntraceDoorOperateSubscriber1(EntraceDoorOperatePresenter entracedooroperatepresenter) {
        super();
        presenter = entracedooroperatepresenter;
    }

    public final void onCompleted() {
    }

    /**
     * The error code stays 0 when the exception is neither of the two known types.
     */
    public final void onError(Throwable throwable) {
        int i = 0;
        if(throwable instanceof VideoGoNetSDKException)
            i = ((VideoGoNetSDKException)throwable).getErrorCode();
        else
        if(throwable instanceof AlarmHostException)
            i = ((AlarmHostException)throwable).getErrorCode();
        presenter.view.onOpenDoorFail(i);
    }

    public final void onNext(Object obj) {
        // Clears any pending message 2 so that only the one scheduled below remains.
        presenter.handler.removeMessages(2);
        presenter.view.onOpenDoorSuccess();
        presenter.handler.removeMessages(2);
        // Seconds become milliseconds; an openDuration of 5 schedules message 2 after 5000 ms.
        // Needs a non-null entraceGuardConfig.
        presenter.handler.sendEmptyMessageDelayed(2, presenter.deviceInfo.entraceGuardConfig.openDuration * 1000);
    }
}
