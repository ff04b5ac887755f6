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
}
