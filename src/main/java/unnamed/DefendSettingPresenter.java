/*
 * Backs the settings screen of one alarm-host zone, picked by device serial and zone index. It can
 * load the zone's detail, switch its bypass state or delete it. Each action takes an Observable
 * from the shared IAlarmHostBiz and subscribes through subscribeOnIo with a subscriber that maps
 * the Rx callbacks onto the view. Loading reports 0, 1 or 2 through showLoadState, and deleting
 * opens and closes the waiting dialog. Bypass changes show no dialog and report only success or
 * failure, together with the requested state. The static DeleteZoneSubscriber reads the public
 * view field through the presenter it holds.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.alarmhost.activity.DefendSettingActivityContract;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaDetailResp;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Observable;
import rx.Subscriber;

/**
 * 报警主机防区设置的presenter<br>
 */
public final class DefendSettingPresenter extends BasePresenter implements DefendSettingActivityContract.Presenter {
    /**
     * Shared by all three requests; public like view.
     */
    public IAlarmHostBiz alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    public DefendSettingActivityContract.View view;

    public DefendSettingPresenter(DefendSettingActivityContract.View view) {
        this.view = view;
    }

    public final void loadDefendAreaDetail(String deviceSerial, int zoneIndex) {
        Observable defendAreaDetail = this.alarmHostBiz.getDefendAreaDetail(deviceSerial, zoneIndex);
        // 0 开始加载，1 加载完成，2 加载失败
        this.view.showLoadState(0);
        // A local class, so its callbacks reach view through the enclosing presenter instance.
        class DetailSubscriber extends Subscriber {
            @Override
            public final void onCompleted() {
                // Sent only on normal completion; an error sends 2 instead.
                DefendSettingPresenter.this.view.showLoadState(1);
            }

            @Override
            public final void onError(Throwable throwable) {
                DefendSettingPresenter.this.view.showLoadState(2);
            }

            @Override
            public final void onNext(Object obj) {
                // Assumes the detail Observable emits GetDefendAreaDetailResp; any other type
                // throws ClassCastException.
                GetDefendAreaDetailResp getDefendAreaDetailResp = (GetDefendAreaDetailResp) obj;
                DefendSettingPresenter.this.view.showDefendAreaDetail(getDefendAreaDetailResp);
            }
        }
        subscribeOnIo(defendAreaDetail, new DetailSubscriber());
    }

    /**
     * bypassState is final so both result callbacks can hand back the value that was requested.
     */
    public final void setBypassState(String deviceSerial, int zoneIndex, final int bypassState) {
        class BypassSubscriber extends Subscriber {
            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onError(Throwable throwable) {
                if (throwable instanceof AlarmHostException) {
                    int errorCode = ((AlarmHostException) throwable).getErrorCode();
                } else if (throwable instanceof VideoGoNetSDKException) {
                    int errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();
                }
                // The failure callback gets the requested state and no error code.
                DefendSettingPresenter.this.view.onSetBypassFail(bypassState);
            }

            @Override
            public final void onNext(Object obj) {
                DefendSettingPresenter.this.view.onSetBypassSuccess(bypassState);
            }
        }
        // The Observable is built and subscribed in one step, with no waiting dialog.
        subscribeOnIo(this.alarmHostBiz.setByPassState(deviceSerial, zoneIndex, bypassState), new BypassSubscriber());
    }

    /** Deletes the zone from the host; DeleteZoneSubscriber reports the answer. */
    @Override
    public final void deleteDefendArea(String deviceSerial, int zoneIndex) {
        view.showWaitingDialog();
        // deleteDefendArea takes the zone index before the serial, the reverse of the other biz
        // calls in this class.
        subscribeOnIo(alarmHostBiz.deleteDefendArea(zoneIndex, deviceSerial), new DeleteZoneSubscriber(this));
    }

    /**
     * Static, so it keeps its presenter in a field to reach the view.
     */
    public static final class DeleteZoneSubscriber extends Subscriber {
        final DefendSettingPresenter presenter;

        public DeleteZoneSubscriber(DefendSettingPresenter defendSettingPresenter) {
            this.presenter = defendSettingPresenter;
        }

        @Override
        public void onCompleted() {
            this.presenter.view.dismissWaitingDialog();
        }

        @Override
        public void onError(Throwable throwable) {
            // Closes the dialog before reporting, on every error type.
            this.presenter.view.dismissWaitingDialog();
            if (throwable instanceof AlarmHostException) {
                int errorCode = ((AlarmHostException) throwable).getErrorCode();
            } else if (throwable instanceof VideoGoNetSDKException) {
                int errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();
            }
            this.presenter.view.onRequestFail();
        }

        @Override
        public void onNext(Object obj) {
            this.presenter.view.onRequestSuccess();
        }
    }
}
