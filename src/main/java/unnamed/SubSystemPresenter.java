/*
 * Drives the alarm host's sub-system screen. Each method shows a loading state on the view, starts
 * an IAlarmHostBiz request through subscribeOnIo, and maps the subscriber's callbacks back to view
 * calls. A successful alarm delete chains into loadSubSystems, so the view shows the list again.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.alarmhost.activity.AlarmMainActivityContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 子系统
 */
public final class SubSystemPresenter extends BasePresenter implements AlarmMainActivityContract.Presenter {

    public SubSystemPresenter(AlarmMainActivityContract.View view) {
        this.view = view;
    }

    /**
     * Field initializers run before the constructor body, so the biz object is set before the view
     * is stored.
     */
    private IAlarmHostBiz alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    private AlarmMainActivityContract.View view;

    @Override
    public void loadSubSystems(String device, int subSystemId) {
        // updateLoadingStatus receives 0 before the request, 1 on completion and 2 on error; the
        // list itself arrives through onNext.
        view.updateLoadingStatus(0);
        Observable subSystem = alarmHostBiz.getSubSystem(device, subSystemId);
        subscribeOnIo(subSystem, new Subscriber<List>() {
            @Override
            public void onCompleted() {
                view.updateLoadingStatus(1);
            }

            @Override
            public void onError(Throwable e) {
                view.updateLoadingStatus(2);
            }

            @Override
            public void onNext(List subSystemStatusResps) {
                view.showSubSystems(subSystemStatusResps);
            }
        });
    }

    @Override
    public void updateSubSystemStatus(String device, int subSystemId, final int status) {
        view.showLoading();
        Observable observable = alarmHostBiz.setSubSystemStatus(device, subSystemId, status);
        subscribeOnIo(observable, new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showSetSubSystemStatusFailure();
            }

            @Override
            public void onNext(Object baseResp) {
                // The view receives the requested status, not a value read from the response.
                view.onSubSystemStatusChanged(status);
            }
        });
    }

    @Override
    public void deleteSubSystemAlarm(final String device, final int status) {
        view.showLoading();
        // The status argument is passed as the second parameter. Success shows the sub-system
        // again as the host now reports it.
        Observable observable = alarmHostBiz.subSystemDelAlarm(device, status);
        subscribeOnIo(observable, new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showDeleteAlarmFailure();
            }

            @Override
            public void onNext(Object baseResp) {
                loadSubSystems(device, status);
            }
        });
    }

    @Override
    public void updateDefendType(final String device, final int status, final int defendType) {
        view.showLoading();
        Observable observable = alarmHostBiz.setDefendType(
                device, status, defendType);
        // Loading is hidden in onNext and onError, while onCompleted does nothing.
        // onDefendTypeChanged receives the requested values.
        subscribeOnIo(observable, new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showSetDefendTypeFailure();
            }

            @Override
            public void onNext(Object baseResp) {
                view.hideLoading();
                view.onDefendTypeChanged(status, defendType);
            }
        });
    }
}
