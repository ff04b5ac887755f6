/*
 * Links a detector zone of an alarm host to a camera channel, or clears that link. Both operations
 * go through the same biz call, addDefendIpc. Binding passes the camera serial and channel number;
 * unbinding passes an empty serial and channel 0. Each operation shows the waiting dialog and
 * subscribes through subscribeOnIo with a static subscriber that holds the presenter. That
 * subscriber closes the dialog on either ending before it reports success or failure through the
 * matching view callback.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.alarmhost.activity.DetectorBindCameraActivityContract;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * 探测器关联监控的逻辑类
 */
public final class DetectorBindCameraPresenter extends BasePresenter implements DetectorBindCameraActivityContract.Presenter {
    /**
     * Public, because the static subscribers reach the biz and view through the presenter they
     * hold.
     */
    public IAlarmHostBiz alarmHostBiz;
    public DetectorBindCameraActivityContract.View view;

    public DetectorBindCameraPresenter(DetectorBindCameraActivityContract.View view) {
        this.view = view;
        this.alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }

    /** Binds the camera's channel to the zone; BindSubscriber reports the answer. */
    @Override
    public final void bindCamera(String deviceSerial, String cameraSerial, int zoneIndex, int channelNo) {
        view.showWaitingDialog();
        // Arguments go to the host as given; nothing here checks cameraSerial or channelNo.
        subscribeOnIo(alarmHostBiz.addDefendIpc(deviceSerial, cameraSerial, zoneIndex, channelNo),
                new BindSubscriber(this, deviceSerial));
    }

    /** Unbinds the zone's camera (binds none); UnbindSubscriber reports the answer. */
    @Override
    public final void unbindCamera(String deviceSerial, int zoneIndex) {
        view.showWaitingDialog();
        // Uses addDefendIpc rather than a separate call; only the zone index and serial come from
        // the caller.
        subscribeOnIo(alarmHostBiz.addDefendIpc(deviceSerial, "", zoneIndex, 0), new UnbindSubscriber(this));
    }

    /**
     * Reports a bind. It keeps the presenter and the device serial given when it was created.
     */
    public static final class BindSubscriber extends Subscriber {
        final DetectorBindCameraPresenter presenter;
        final String deviceSerial;

        public BindSubscriber(DetectorBindCameraPresenter detectorBindCameraPresenter, String deviceSerial) {
            this.presenter = detectorBindCameraPresenter;
            this.deviceSerial = deviceSerial;
        }

        @Override
        public void onCompleted() {
            // Closed on normal completion; onError closes it too.
            this.presenter.view.dismissWaitingDialog();
        }

        @Override
        public void onError(Throwable throwable) {
            this.presenter.view.dismissWaitingDialog();
            if (throwable instanceof AlarmHostException) {
                int errorCode = ((AlarmHostException) throwable).getErrorCode();
            } else if (throwable instanceof VideoGoNetSDKException) {
                int errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();
            }
            // Reported for every error type, with no code.
            this.presenter.view.onBindFail();
        }

        @Override
        public void onNext(Object obj) {
            this.presenter.view.onBindSuccess();
        }
    }

    /**
     * Same shape as BindSubscriber, but it reports through the unbind callbacks.
     */
    public static final class UnbindSubscriber extends Subscriber {
        final DetectorBindCameraPresenter presenter;

        public UnbindSubscriber(DetectorBindCameraPresenter detectorBindCameraPresenter) {
            this.presenter = detectorBindCameraPresenter;
        }

        @Override
        public void onCompleted() {
            this.presenter.view.dismissWaitingDialog();
        }

        @Override
        public void onError(Throwable throwable) {
            // The dialog is closed before the failure is reported.
            this.presenter.view.dismissWaitingDialog();
            if (throwable instanceof AlarmHostException) {
                int errorCode = ((AlarmHostException) throwable).getErrorCode();
            } else if (throwable instanceof VideoGoNetSDKException) {
                int errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();
            }
            this.presenter.view.onUnbindFail();
        }

        @Override
        public void onNext(Object obj) {
            this.presenter.view.onUnbindSuccess();
        }
    }
}
