package unnamed;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

public final class EntraceDoorOperateSubscriber2 extends Subscriber {
    final EntraceDoorOperatePresenter presenter;

    public EntraceDoorOperateSubscriber2(EntraceDoorOperatePresenter entracedooroperatepresenter) {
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
        if (throwable instanceof VideoGoNetSDKException)
            i = ((VideoGoNetSDKException) throwable).getErrorCode();
        else if (throwable instanceof AlarmHostException)
            i = ((AlarmHostException) throwable).getErrorCode();
        presenter.view.onCloseDoorFail(i);
    }

    public final void onNext(Object obj) {
        presenter.view.onCloseDoorSuccess();
        // Cancels message 2, which is scheduled after a door opens.
        presenter.handler.removeMessages(2);
    }
}
