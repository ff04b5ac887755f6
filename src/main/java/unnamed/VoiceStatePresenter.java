package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.alarmhost.activity.AlarmHostSettingActivityContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;

import rx.Subscriber;

/**
 * 报警主机语音状态的读取与设置
 */
public final class VoiceStatePresenter extends BasePresenter implements AlarmHostSettingActivityContract.Presenter {
    private AlarmHostSettingActivityContract.View mView;
    private IAlarmHostBiz mAlarmHostBiz;

    public VoiceStatePresenter(AlarmHostSettingActivityContract.View view) {
        mView = view;
        mAlarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }

    @Override
    public void setVoiceState(String serialNo, int state) {
        ObservableTask setObservable = mAlarmHostBiz.setVoiceState(serialNo, state);
        // Loading is hidden on both completion and error. The set result is not inspected and no
        // failure message is shown.
        mView.showLoading();
        subscribeOnIo(setObservable, new Subscriber<Object>() {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onCompleted() {
                mView.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoading();
            }
        });
    }

    @Override
    public void loadVoiceState(String serialNo) {
        ObservableTask getObservable = mAlarmHostBiz.getVoiceState(serialNo);
        // Status 0 is set before the request, as SubSystemPresenter does. Success shows the state
        // and failure calls showLoadFailure.
        mView.updateLoadingStatus(0);
        subscribeOnIo(getObservable, new Subscriber<GetVoiceStateResp>() {
            @Override
            public void onNext(GetVoiceStateResp getVoiceStateResp) {
                mView.showVoiceState(getVoiceStateResp);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.showLoadFailure();
            }
        });
    }
}
