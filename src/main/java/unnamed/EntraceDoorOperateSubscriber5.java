package unnamed;

import rx.Subscriber;

public final class EntraceDoorOperateSubscriber5 extends Subscriber {
    final EntraceDoorOperatePresenter presenter;

    public EntraceDoorOperateSubscriber5(EntraceDoorOperatePresenter entracedooroperatepresenter) {
        super();
        presenter = entracedooroperatepresenter;
    }

    public final void onCompleted() {
    }

    /**
     * Errors are ignored, and the view is not told of a failed refresh.
     */
    public final void onError(Throwable throwable) {
    }

    public final void onNext(Object obj) {
        presenter.view.onDoorStatusRefreshed();
    }
}
