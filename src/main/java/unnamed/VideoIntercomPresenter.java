/*
 * Presenter that asks the intercom service to unlock the device named by serial, using the unlock
 * type given at construction, and reports the outcome to the verify-code view.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IVideoIntercomBiz;

import rx.Subscriber;

public final class VideoIntercomPresenter extends BasePresenter implements VerifyCodeContract.Presenter {
    /**
     * Package-visible so the separate answer, hang-up and refuse subscribers can drive the same
     * view.
     */
    VerifyCodeContract.View2 view;
    public IVideoIntercomBiz biz;

    public String serial;
    private int unlockType;

    public VideoIntercomPresenter(VerifyCodeContract.View2 viewEven, String serial, int unlockType) {
        this.view = viewEven;
        this.biz = BizFactory.create(IVideoIntercomBiz.class);
        this.serial = serial;
        this.unlockType = unlockType;
    }


    /**
     * Runs through the base presenter's subscribeOnIo. The view shows a wait dialog on start and
     * moves to the next step on a result. On error it drops the dialog and shows the countdown.
     */
    public void unlock() {
        subscribeOnIo(biz.unlock(2,
                serial, unlockType), new Subscriber() {
            public final void onNext(Object reslt) {
                view.showNextStep();
            }
            public final void onStart() {
                super.onStart();
                view.showWaitingDialog();
            }
            public final void onCompleted() {
                view.dismissWaitingDialog();
            }
            public final void onError(Throwable throwable) {
                view.dismissWaitingDialog();
                view.showCountdown();
            }
        });
    }
}
