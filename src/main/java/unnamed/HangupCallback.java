/*
 * Subscriber for a hang-up call: it shows a waiting dialog on start, hides the code input and ends
 * the call on a result, and on error ends the call and dismisses the dialog.
 */
package unnamed;

import rx.Subscriber;

public final class HangupCallback extends Subscriber {

    final VideoIntercomPresenter presenter;

    public HangupCallback(VideoIntercomPresenter presenter) {
        this.presenter = presenter;
    }

    public final void onNext(Object o) {
        presenter.view.hideCodeInput();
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

    }
}
