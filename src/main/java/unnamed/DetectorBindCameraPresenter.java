package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.alarmhost.activity.DetectorBindCameraActivityContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;

/**
 * 探测器关联监控的逻辑类
 */
public final class DetectorBindCameraPresenter extends BasePresenter implements DetectorBindCameraActivityContract.Presenter {
    /**
     * Public because the bind and unbind subscribers read view through this presenter.
     */
    public IAlarmHostBiz alarmHostBiz;
    public DetectorBindCameraActivityContract.View view;

    /**
     * The biz instance is created once per presenter.
     */
    public DetectorBindCameraPresenter(DetectorBindCameraActivityContract.View view) {
        this.view = view;
        this.alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }

    /** Binds the camera's channel to the zone; DetectorBindCameraPresenter$1 reports the answer. */
    @Override
    public final void bindCamera(String deviceSerial, String cameraSerial, int zoneIndex, int channelNo) {
        view.showWaitingDialog();
        subscribeOnIo(alarmHostBiz.addDefendIpc(deviceSerial, cameraSerial, zoneIndex, channelNo),
                new DetectorBindCameraPresenter$1(this, deviceSerial));
    }

    /** Unbinds the zone's camera (binds none); DetectorBindCameraPresenter$2 reports the answer. */
    @Override
    public final void unbindCamera(String deviceSerial, int zoneIndex) {
        view.showWaitingDialog();
        subscribeOnIo(alarmHostBiz.addDefendIpc(deviceSerial, "", zoneIndex, 0), new DetectorBindCameraPresenter$2(this));
    }
}
