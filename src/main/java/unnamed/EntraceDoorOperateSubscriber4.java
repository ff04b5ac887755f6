package unnamed;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

public final class EntraceDoorOperateSubscriber4 extends Subscriber {
    final EntraceDoorOperatePresenter presenter;

    public EntraceDoorOperateSubscriber4(EntraceDoorOperatePresenter entracedooroperatepresenter) {
        super();
        presenter = entracedooroperatepresenter;
    }

    public final void onCompleted() {
    }

    /**
     * A failure is reported as a close failure, with 0 when the error type is unknown.
     */
    public final void onError(Throwable throwable) {
        int i = 0;
        if(throwable instanceof VideoGoNetSDKException)
            i = ((VideoGoNetSDKException)throwable).getErrorCode();
        else
        if(throwable instanceof AlarmHostException)
            i = ((AlarmHostException)throwable).getErrorCode();
        presenter.view.onCloseDoorFail(i);
    }

    /**
     * Success is reported as locked, and any pending message 2 is cancelled.
     */
    public final void onNext(Object obj) {
        presenter.view.onDoorLocked();
        presenter.handler.removeMessages(2);
    }
}
