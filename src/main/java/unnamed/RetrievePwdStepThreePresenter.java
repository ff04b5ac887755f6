/*
 * Sets the new password at the end of retrieval. resetPassword shows loading and sends sendId,
 * newPwd, type and token unchanged to passwordBiz.resetPassword. ResetPasswordSubscriber answers
 * with onSuccess for each item and with showError and the code on failure. It hides loading on
 * completion or failure.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.password.RetrievePwdStepThreeContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IPasswordBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Presenter for the third password retrieval step; ResetPasswordSubscriber reports the
 * request outcome to its view.
 */
public final class RetrievePwdStepThreePresenter extends BasePresenter implements RetrievePwdStepThreeContract.Presenter {

    public RetrievePwdStepThreeContract.View view;

    public IPasswordBiz passwordBiz = BizFactory.create(IPasswordBiz.class);

    public RetrievePwdStepThreePresenter(RetrievePwdStepThreeContract.View view) {
        this.view = view;
    }

    /** token: the code sent in step one. */
    @Override
    public void resetPassword(String sendId, String newPwd, String type, String token) {
        view.showLoading();
        // Nothing is checked locally; an empty or mismatched password is left to passwordBiz to
        // reject.
        subscribeOnIo(passwordBiz.resetPassword(sendId, newPwd, type, token), new ResetPasswordSubscriber(this));
    }

    public static final class ResetPasswordSubscriber extends Subscriber {
        final RetrievePwdStepThreePresenter presenter;

        public ResetPasswordSubscriber(RetrievePwdStepThreePresenter retrievePwdStepThreePresenter) {
            presenter = retrievePwdStepThreePresenter;
        }

        @Override
        public final void onNext(Object obj) {
            presenter.view.onSuccess();
        }

        @Override
        public final void onCompleted() {
            presenter.view.hideLoading();
        }

        @Override
        public final void onError(Throwable th) {
            // The error code is shown before loading is hidden; a throwable other than
            // VideoGoNetSDKException fails the cast.
            presenter.view.showError(((VideoGoNetSDKException) th).getErrorCode());
            presenter.view.hideLoading();
        }
    }
}
