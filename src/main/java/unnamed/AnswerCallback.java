/*
 * Subscriber that drives the presenter's view through one rx call. It shows a waiting dialog when
 * subscribed and resets the countdown for each emitted value. On error it dismisses the dialog,
 * then shows the device error code, or the step-success screen for any other exception.
 */
package unnamed;

import com.videogo.exception.VideoIntercomException;

import rx.Subscriber;

public final class AnswerCallback extends Subscriber {

    final VideoIntercomPresenter presenter;

    public AnswerCallback(VideoIntercomPresenter presenter) {
        this.presenter = presenter;
    }

    public final void onNext(Object result) {
        presenter.view.resetCountdown();
    }

    public final void onStart() {
        super.onStart();
        presenter.view.showWaitingDialog();
    }

    public final void onError(Throwable e) {
        presenter.view.dismissWaitingDialog();
        if (e instanceof VideoIntercomException) {
            presenter.view.showErrorCode(((VideoIntercomException) e).getErrorCode());
        } else {
            presenter.view.showStepSuccess();
        }
    }

    public final void onCompleted() {

    }
}
