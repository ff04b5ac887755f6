package unnamed;

import rx.Subscriber;

/**
 * Subscriber for enabling the password.
 */
public final class EntracePwdOperatePresenter$2 extends Subscriber{
    final EntracePwdOperatePresenter presenter;

    public EntracePwdOperatePresenter$2(EntracePwdOperatePresenter entracePwdOperatePresenter) {
        presenter = entracePwdOperatePresenter;
    }

    @Override
    public final void onNext(Object obj) {
        // Updates the cached device so isPwdEnabled returns true without fetching the device
        // again.
        presenter.deviceInfoEx.entraceGuardInfo.pwdStatus = 1;
        presenter.view.onPwdEnableSuccess();
    }

    @Override
    public final void onCompleted() {
        presenter.view.hideLoading();
    }

    @Override
    public final void onError(Throwable th) {
        // On failure pwdStatus keeps its previous value.
        presenter.view.onPwdEnableFail();
        presenter.view.hideLoading();
    }
}
