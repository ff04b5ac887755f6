/*
 * Drives a picker for the detector type of an alarm host, using the same contract as the
 * defend-area type picker. It loads the list of detector types, then sends the chosen type back.
 * Both requests come from the one IAlarmHostBiz made in the constructor and are subscribed through
 * subscribeOnIo. The anonymous subscribers turn the Rx callbacks into calls on the view: loading
 * reports 0, 1 or 2 through showLoadState, and setting is wrapped in a waiting dialog.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.alarmhost.activity.DetOrDefTypeSelectActivityContract;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDetectorTypeListResp;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Observable;
import rx.Subscriber;

public final class DetectorTypePresenter extends BasePresenter implements DetOrDefTypeSelectActivityContract.Presenter {
    private IAlarmHostBiz alarmHostBiz = null;
    private DetOrDefTypeSelectActivityContract.View view = null;

    public DetectorTypePresenter(DetOrDefTypeSelectActivityContract.View view) {
        this.view = view;
        this.alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }

    @Override
    public final void loadTypeList(String deviceSerial) {
        // 0 开始加载，1 加载完成，2 加载失败
        this.view.showLoadState(0);
        Observable detectorTypeList = this.alarmHostBiz.getDetectorTypeList(deviceSerial);
        subscribeOnIo(detectorTypeList, new Subscriber() {
            @Override
            public void onCompleted() {
                // Under the Rx contract onCompleted never follows onError, so a load ends with at
                // most one of state 1 or 2.
                DetectorTypePresenter.this.view.showLoadState(1);
            }

            @Override
            public void onError(Throwable throwable) {
                DetectorTypePresenter.this.view.showLoadState(2);
            }

            @Override
            public void onNext(Object obj) {
                // Assumes the Observable emits GetDetectorTypeListResp; any other type throws
                // ClassCastException.
                GetDetectorTypeListResp getDetectorTypeListResp = (GetDetectorTypeListResp) obj;
                DetectorTypePresenter.this.view.showDetectorTypeList(getDetectorTypeListResp);
            }
        });
    }

    @Override
    public final void setType(String deviceSerial, final String type, int index) {
        Observable detectorType = this.alarmHostBiz.setDetectorType(deviceSerial, type, index);
        this.view.showWaitingDialog();
        subscribeOnIo(detectorType, new Subscriber() {
            @Override
            public void onCompleted() {
                // Closed on completion as well as on error, so the dialog never outlives the
                // request.
                DetectorTypePresenter.this.view.dismissWaitingDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                DetectorTypePresenter.this.view.dismissWaitingDialog();
                if (throwable instanceof AlarmHostException) {
                    int errorCode = ((AlarmHostException) throwable).getErrorCode();
                } else if (throwable instanceof VideoGoNetSDKException) {
                    int errorCode2 = ((VideoGoNetSDKException) throwable).getErrorCode();
                }
                // Reported for every error type, with no code.
                DetectorTypePresenter.this.view.onSetTypeFail();
            }

            @Override
            public void onNext(Object obj) {
                // Reports the type the caller chose, not a value read from the reply.
                DetectorTypePresenter.this.view.onSetTypeSuccess(type);
            }
        });
    }
}
