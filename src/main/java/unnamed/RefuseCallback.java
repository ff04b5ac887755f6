/*
 * Subscriber for refusing a call: it shows a waiting dialog on start, ends the call on a result,
 * dismisses the dialog on completion, and on error both ends the call and dismisses the dialog.
 */
package unnamed;

import rx.Subscriber;

public final class RefuseCallback extends Subscriber {

    final VideoIntercomPresenter presenter;

    public RefuseCallback(VideoIntercomPresenter presenter) {
        this.presenter = presenter;
    }

    public final void onNext(Object result) {
        presenter.view.finishCall();
    }

    public final void onStart() {
        super.onStart();
        presenter.view.showWaitingDialog();
    }

    public final void onError(Throwable e) {
        presenter.view.finishCall();
        presenter.view.dismissWaitingDialog();
    }

    public final void onCompleted() {
        presenter.view.dismissWaitingDialog();
    }
}
