/*
 * Sends a new entry or exit delay for one zone of an alarm host and reports the outcome to
 * DelayTimeSelectActivityContract.View. setDelayTime picks the biz call from delayType, shows a
 * waiting dialog and subscribes through subscribeOnIo. The anonymous subscriber closes the dialog
 * on either ending, then calls the success or failure callback.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.alarmhost.activity.DelayTimeSelectActivityContract;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Observable;
import rx.Subscriber;

public final class DelayTimePresenter extends BasePresenter implements DelayTimeSelectActivityContract.Presenter {
    private IAlarmHostBiz alarmHostBiz = null;
    private DelayTimeSelectActivityContract.View view = null;

    public DelayTimePresenter(DelayTimeSelectActivityContract.View view) {
        this.view = view;
        // The biz is made once in the constructor and reused for every setDelayTime call.
        this.alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }

    /**
     * delayTime is final so onNext can report it back to the view.
     */
    public final void setDelayTime(String deviceSerial, int zoneIndex, final int delayTime, final int delayType) {
        Observable delayRequest;
        // Only 0 selects the entry delay; any other value, for example 1 or 2, selects the exit
        // delay.
        if (delayType == 0) {
            delayRequest = this.alarmHostBiz.setInDelayTime(deviceSerial, zoneIndex, delayTime);
        } else {
            delayRequest = this.alarmHostBiz.setOutDelayTime(deviceSerial, zoneIndex, delayTime);
        }
        // Shown after the request is built and before subscribing; closed in both onCompleted and
        // onError.
        this.view.showWaitingDialog();
        subscribeOnIo(delayRequest, new Subscriber() {
            @Override
            public void onCompleted() {
                DelayTimePresenter.this.view.dismissWaitingDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                DelayTimePresenter.this.view.dismissWaitingDialog();
                int errorCode;
                if (throwable instanceof AlarmHostException) {
                    errorCode = ((AlarmHostException) throwable).getErrorCode();
                } else if (throwable instanceof VideoGoNetSDKException) {
                    errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();
                }
                // The view gets no error code, whatever type of Throwable arrived.
                DelayTimePresenter.this.view.onSetDelayTimeFail();
            }

            @Override
            public void onNext(Object obj) {
                // Reports the requested delay, not a value read from the host's reply.
                DelayTimePresenter.this.view.onSetDelayTimeSuccess(delayTime);
            }
        });
    }
}
