/*
 * Requests a registration code for a phone number. getVerCode shows loading and passes phone,
 * areaName and the fixed type "1" to registerBiz.getPhoneVerCodeForRegister.
 * GetPhoneCodeSubscriber turns the outcome into onSuccess or showError and hides loading once the
 * request completes or fails.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.register.registerforphone.RegisterPhoneOneStepContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IRegisterBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Presenter for the first phone registration step; GetPhoneCodeSubscriber reports the
 * request outcome to its view.
 */
public final class RegisterPhoneOneStepPresenter extends BasePresenter implements RegisterPhoneOneStepContract.Presenter {

    public RegisterPhoneOneStepContract.View view;

    public IRegisterBiz registerBiz = BizFactory.create(IRegisterBiz.class);

    public RegisterPhoneOneStepPresenter(RegisterPhoneOneStepContract.View view) {
        this.view = view;
    }

    /** Type 1: the code is for registering by phone. */
    @Override
    public void getVerCode(String phone, String areaName) {
        view.showLoading();
        // RegisterPhoneTwoStepPresenter sends this same request with the same "1" when it resends,
        // so both screens ask for the same kind of code.
        subscribeOnIo(registerBiz.getPhoneVerCodeForRegister(phone, areaName, "1"), new GetPhoneCodeSubscriber(this));
    }

    public static final class GetPhoneCodeSubscriber extends Subscriber {
        final RegisterPhoneOneStepPresenter presenter;

        public GetPhoneCodeSubscriber(RegisterPhoneOneStepPresenter registerPhoneOneStepPresenter) {
            presenter = registerPhoneOneStepPresenter;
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
            // The error code comes first, then loading is hidden; the throwable must be a
            // VideoGoNetSDKException.
            presenter.view.showError(((VideoGoNetSDKException) th).getErrorCode());
            presenter.view.hideLoading();
        }

    }
}
