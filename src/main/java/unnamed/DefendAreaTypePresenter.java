/*
 * Drives a picker for the defend-area (zone) type of an alarm host. It loads the list of types the
 * host offers, then sends the chosen type back. Both requests come from the one IAlarmHostBiz made
 * for this presenter and are subscribed through BasePresenter.subscribeOnIo. Each anonymous
 * Subscriber turns the Rx callbacks into calls on the view: loading reports progress through
 * showLoadState, and setting shows a waiting dialog that both end paths dismiss.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.alarmhost.activity.DetOrDefTypeSelectActivityContract;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaTypeListResp;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Observable;
import rx.Subscriber;

public final class DefendAreaTypePresenter extends BasePresenter implements DetOrDefTypeSelectActivityContract.Presenter {
    /**
     * Made by BizFactory once per presenter and shared by loadTypeList and setType.
     */
    private IAlarmHostBiz alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    private DetOrDefTypeSelectActivityContract.View view;

    public DefendAreaTypePresenter(DetOrDefTypeSelectActivityContract.View view) {
        this.view = view;
    }

    @Override
    public final void loadTypeList(String deviceSerial) {
        Observable defendTypeList = this.alarmHostBiz.getDefendTypeList(deviceSerial);
        // 0 开始加载，1 加载完成，2 加载失败
        this.view.showLoadState(0);
        subscribeOnIo(defendTypeList, new Subscriber() {
            @Override
            public void onCompleted() {
                // Under the Rx contract onCompleted never follows onError, so a load ends with at
                // most one of state 1 or 2.
                DefendAreaTypePresenter.this.view.showLoadState(1);
            }

            @Override
            public void onError(Throwable throwable) {
                DefendAreaTypePresenter.this.view.showLoadState(2);
            }

            @Override
            public void onNext(Object obj) {
                // Assumes the biz Observable emits GetDefendAreaTypeListResp; any other type
                // throws ClassCastException here.
                GetDefendAreaTypeListResp getDefendAreaTypeListResp = (GetDefendAreaTypeListResp) obj;
                DefendAreaTypePresenter.this.view.showDefendTypeList(getDefendAreaTypeListResp);
            }
        });
    }

    @Override
    public final void setType(String deviceSerial, final String type, int index) {
        Observable defendAreaType = this.alarmHostBiz.setDefendAreaType(deviceSerial, type, index);
        this.view.showWaitingDialog();
        subscribeOnIo(defendAreaType, new Subscriber() {
            @Override
            public void onCompleted() {
                // Dismissed on completion as well as on error, so the dialog shown before
                // subscribing is closed on either ending.
                DefendAreaTypePresenter.this.view.dismissWaitingDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                DefendAreaTypePresenter.this.view.dismissWaitingDialog();
                if (throwable instanceof AlarmHostException) {
                    int errorCode = ((AlarmHostException) throwable).getErrorCode();
                } else if (throwable instanceof VideoGoNetSDKException) {
                    int errorCode2 = ((VideoGoNetSDKException) throwable).getErrorCode();
                }
                // The view gets no error code, whatever type of Throwable arrived.
                DefendAreaTypePresenter.this.view.onSetTypeFail();
            }

            @Override
            public void onNext(Object obj) {
                // Reports the type string the caller asked for, not a value read from the host's
                // reply.
                DefendAreaTypePresenter.this.view.onSetTypeSuccess(type);
            }
        });
    }
}
