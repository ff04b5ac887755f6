/*
 * Submits the phone registration. register converts the area name to a number, shows loading and
 * calls registerBiz.registerUser. RegisterSubscriber reports onSuccess or the error code and hides
 * loading once the request completes or fails.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.register.registerforphone.RegisterPhoneThreeStepContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IRegisterBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Presenter for the third phone registration step; RegisterSubscriber reports the
 * request outcome to its view.
 */
public final class RegisterPhoneThreeStepPresenter extends BasePresenter implements RegisterPhoneThreeStepContract.Presenter {

    public RegisterPhoneThreeStepContract.View view;

    public IRegisterBiz registerBiz = BizFactory.create(IRegisterBiz.class);

    public RegisterPhoneThreeStepPresenter(RegisterPhoneThreeStepContract.View view) {
        this.view = view;
    }

    /**
     * Registers the phone (type 1) with the checked code; areaName is its region code, also sent as
     * a number (0 when it is none).
     */
    @Override
    public void register(String phone, String areaName, String verCode, String password) {
        int areaCode;
        try {
            // parseInt accepts only a plain, optionally signed decimal that fits in an int. "12"
            // gives 12, while null, "", " 12" with a space, or "99999999999" throw
            // NumberFormatException and fall back to 0.
            areaCode = Integer.parseInt(areaName);
        } catch (NumberFormatException e) {
            areaCode = 0;
        }
        view.showLoading();
        // areaName goes in twice as text, fifth and twelfth, and the parsed areaCode goes seventh.
        // The first slot, where the e-mail variant puts the address, is empty.
        subscribeOnIo(registerBiz.registerUser("", password, 1, phone, areaName, verCode, areaCode, "", "", "", "",
                areaName, 0), new RegisterSubscriber(this));
    }

    public static final class RegisterSubscriber extends Subscriber {
        final RegisterPhoneThreeStepPresenter presenter;

        public RegisterSubscriber(RegisterPhoneThreeStepPresenter registerPhoneThreeStepPresenter) {
            presenter = registerPhoneThreeStepPresenter;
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
            // showError runs before hideLoading; a throwable other than VideoGoNetSDKException
            // would fail the cast.
            presenter.view.showError(((VideoGoNetSDKException) th).getErrorCode());
            presenter.view.hideLoading();
        }
    }
}
