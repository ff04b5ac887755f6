/*
 * Reads and writes an alarm host's voice state through IAlarmHostBiz. loadVoiceState reports
 * progress through showState and hands the response to showVoiceState. setVoiceState shows
 * loading, sends the new state and, on success, calls loadVoiceState, so the view ends up showing
 * the state as read back.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.alarmhost.activity.AlarmHostSettingActivityContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;

import rx.Observable;
import rx.Subscriber;

/**
 * 报警主机语音状态的读取与设置
 */
public final class VoiceStatePresenter extends BasePresenter implements AlarmHostSettingActivityContract.Presenter {
    private AlarmHostSettingActivityContract.View2 mView;
    private IAlarmHostBiz mAlarmHostBiz;

    public VoiceStatePresenter(AlarmHostSettingActivityContract.View2 view) {
        mView = view;
        mAlarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }

    @Override
    public void setVoiceState(final String serialNo, int state) {
        Observable setObservable = mAlarmHostBiz.setVoiceState(serialNo, state);
        // Loading is hidden on both completion and error; success loads the state anew. No
        // failure message is shown.
        mView.showLoading();
        subscribeOnIo(setObservable, new Subscriber<Object>() {
            @Override
            public void onNext(Object o) {
                // Show the host's state anew.
                loadVoiceState(serialNo);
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
        Observable getObservable = mAlarmHostBiz.getVoiceState(serialNo);
        mView.showState(0);
        // showState receives 0 before the request and 1 on completion. An error calls
        // showLoadFailure instead and leaves the last showState value in place.
        subscribeOnIo(getObservable, new Subscriber<GetVoiceStateResp>() {
            @Override
            public void onNext(GetVoiceStateResp getVoiceStateResp) {
                mView.showVoiceState(getVoiceStateResp);
            }

            @Override
            public void onCompleted() {
                mView.showState(1);
            }

            @Override
            public void onError(Throwable e) {
                mView.showLoadFailure();
            }
        });
    }
}
