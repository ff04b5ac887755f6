/*
 * Submits the e-mail registration. register shows loading, then sends the e-mail, password,
 * verification code and area name through registerBiz.registerUser. RegisterSubscriber reports
 * success or the error code and hides loading when the request completes or fails.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.register.registerforemail.RegisterEmailThreeStepContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IRegisterBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Presenter for the third email registration step; RegisterSubscriber reports the
 * request outcome to its view.
 */
public final class RegisterEmailThreeStepPresenter extends BasePresenter implements RegisterEmailThreeStepContract.Presenter {

    public RegisterEmailThreeStepContract.View view;

    public IRegisterBiz registerBiz = BizFactory.create(IRegisterBiz.class);

    public RegisterEmailThreeStepPresenter(RegisterEmailThreeStepContract.View view) {
        this.view = view;
    }

    /** Registers the e-mail address (type 2) with the checked code. */
    @Override
    public void register(String email, String areaName, String verCode, String password) {
        view.showLoading();
        // The argument order differs from the phone variant. The e-mail comes first here, while
        // the fourth, fifth and seventh slots, which that variant fills with phone, area name and
        // numeric area code, are empty or 0.
        subscribeOnIo(registerBiz.registerUser(email, password, 2, "", "", verCode, 0, "", "", "", "", areaName, 0),
                new RegisterSubscriber(this));
    }

    public static final class RegisterSubscriber extends Subscriber {
        final RegisterEmailThreeStepPresenter presenter;

        public RegisterSubscriber(RegisterEmailThreeStepPresenter registerEmailThreeStepPresenter) {
            presenter = registerEmailThreeStepPresenter;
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
            // The error code reaches the view before the loading indicator is hidden; the
            // throwable must be a VideoGoNetSDKException.
            presenter.view.showError(((VideoGoNetSDKException) th).getErrorCode());
            presenter.view.hideLoading();
        }
    }
}
