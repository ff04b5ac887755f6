/*
 * Reads and sets the doorbell microphone volume through IVideoIntercomBiz and reports both flows
 * to the view. loadBeelVoice moves the view through load states 0 (loading), 1 (loaded) and 2
 * (failed), and gives it the response. updateBeelVoice shows a waiting dialog, sends the new value
 * for a channel, and reports success or failure. A failed update closes the dialog in onError and
 * a successful one closes it in onCompleted.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.doorbell.MicphoneVoiceActivityContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IVideoIntercomBiz;
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Observable;
import rx.Subscriber;

public final class MicphoneVoicePresenter extends BasePresenter implements MicphoneVoiceActivityContract.Presenter {
    private IVideoIntercomBiz biz;
    private MicphoneVoiceActivityContract.View view;

    public MicphoneVoicePresenter(MicphoneVoiceActivityContract.View view) {
        this.view = view;
        biz = BizFactory.create(IVideoIntercomBiz.class);
    }

    @Override
    public final void loadBeelVoice(String serialNo) {
        // State 0 is set before the request; onNext moves it to 1 and onError moves it to 2.
        view.showLoadState(0);
        subscribeOnIo(biz.getBeelVoice(serialNo), new Subscriber() {

            public final void onCompleted() {

            }

            public final void onError(Throwable throwable) {
                // On failure the view gets state 2 and no response object.
                view.showLoadState(2);
            }

            public final void onNext(Object obj) {
                GetBeelVoiceResp getbeelvoiceresp = (GetBeelVoiceResp)obj;
                // The state changes to loaded before the data is handed over.
                view.showLoadState(1);
                view.showBeelVoice(getbeelvoiceresp);
            }
        });
    }

    @Override
    public final void updateBeelVoice(final String serialNo, final int channel, final int value) {
        Observable observabletask = biz.setBeelVoice(serialNo, channel, value);
        // The dialog is shown after the request is built but before subscribing, so it is up
        // before any result can arrive.
        view.showWaitingDialog();
        subscribeOnIo(observabletask, new Subscriber() {

            public final void onCompleted() {
                view.dismissWaitingDialog();
            }

            public final void onError(Throwable throwable) {
                if (throwable instanceof VideoGoNetSDKException) {
                    VideoGoNetSDKException exception = (VideoGoNetSDKException) throwable;
                    exception.getErrorCode();
                }
                view.onSetBeelVoiceFail();
                // onCompleted does not run after onError, so the dialog has to be dismissed here
                // as well.
                view.dismissWaitingDialog();
            }

            public final void onNext(Object obj) {
                // Reports the value that was requested, not a value read from the response, so the
                // view assumes the device accepted it as sent.
                view.onSetBeelVoiceSuccess(value);
            }
        });
    }
}
