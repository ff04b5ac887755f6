package unnamed;

import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

public final class EntraceDoorOperateSubscriber3 extends Subscriber {
    final EntraceDoorOperatePresenter presenter;

    public EntraceDoorOperateSubscriber3(EntraceDoorOperatePresenter entracedooroperatepresenter) {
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

    /**
     * Reports the door as open but, unlike the first subscriber, schedules no message 2; it only
     * cancels a pending one.
     */
    public final void onNext(Object obj) {
        presenter.view.onOpenDoorSuccess();
        presenter.handler.removeMessages(2);
    }
}
