/*
 * Holds a view and a register business object from BizFactory. The nested SaveAreaSubscriber turns
 * one request's Rx events into view calls: onSuccess for each item, and hideLoading on either
 * completion or error.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IRegisterBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Area presenter; SaveAreaSubscriber reports request results to its view.
 */
public final class AreaPresenter extends BasePresenter implements AreaContract.Presenter {

    public AreaContract.View2 view;

    public IRegisterBiz registerBiz = BizFactory.create(IRegisterBiz.class);

    public AreaPresenter(AreaContract.View2 view) {
        this.view = view;
    }

    public static final class SaveAreaSubscriber extends Subscriber {
        final AreaPresenter presenter;

        public SaveAreaSubscriber(AreaPresenter areaPresenter) {
            presenter = areaPresenter;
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
            presenter.view.hideLoading();
            // Expects a VideoGoNetSDKException; its error code goes to the view after loading is
            // hidden.
            presenter.view.showError(((VideoGoNetSDKException) th).getErrorCode());
        }
    }
}
