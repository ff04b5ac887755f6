/*
 * Changes a sub-system's entry or exit delay on an alarm host. The host call always takes both
 * delays, so setSystemDelay sends the new value for one of them and the current value from
 * SubSystemInfo for the other. On success the subscriber writes the new value into that same
 * SubSystemInfo object and posts a DelayTimeChangedEvent on the default EventBus. It also stores
 * the value in the activity and refreshes its delay view. On failure it shows a toast and
 * refreshes the view, leaving SubSystemInfo unchanged.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.alarmhost.activity.SystemDelayTimeActivity;
import com.mcu.PeopleFu.R;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscriber;

/**
 * 子系统进入、退出延时时间设置的presenter<br>
 */
public final class SystemDelayTimePresenter extends BasePresenter {
    private IAlarmHostBiz alarmHostBiz = null;
    private SystemDelayTimeActivity activity;

    public SystemDelayTimePresenter(SystemDelayTimeActivity systemDelayTimeActivity) {
        this.activity = systemDelayTimeActivity;
    }

    public final void setSystemDelay(String deviceSerial, final SubSystemInfo subsystemInfo, final int delayTime, final int delayType) {
        // A new biz is made on every call, not once in the constructor.
        this.alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
        this.activity.showWaitingDialog();
        // Example: in=10, out=20. With delayType 0 and delayTime 30 it sends (30, 20); with any
        // other delayType it sends (10, 30).
        Observable delay = delayType == 0 ? this.alarmHostBiz.setSystemDelay(deviceSerial, subsystemInfo.subsysIdx, delayTime, subsystemInfo.getOutDelayTime()) : this.alarmHostBiz.setSystemDelay(deviceSerial, subsystemInfo.subsysIdx, subsystemInfo.getInDelayTime(), delayTime);
        subscribeOnIo(delay, new Subscriber() {
            @Override
            public final void onCompleted() {
                SystemDelayTimePresenter.this.activity.dismissWaitingDialog();
            }

            @Override
            public final void onError(Throwable throwable) {
                SystemDelayTimePresenter.this.activity.dismissWaitingDialog();
                if (throwable instanceof AlarmHostException) {
                    int errorCode = ((AlarmHostException) throwable).getErrorCode();
                } else if (throwable instanceof VideoGoNetSDKException) {
                    int errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();
                }
                // The toast text comes from the activity's resources.
                SystemDelayTimePresenter.this.activity.showToast(activity.getResources().getString(R.string.operational_fail));
                // SubSystemInfo has not been changed here, so the refresh shows the values from
                // before the attempt.
                activity.refreshDelayView();
            }

            @Override
            public final void onNext(Object obj) {
                if (delayType == 0) {
                    // Changes the caller's SubSystemInfo in place, before the event is built from
                    // it.
                    subsystemInfo.setInDelayTime(delayTime);
                } else {
                    subsystemInfo.setOutDelayTime(delayTime);
                }
                // Posted after the update, so the event carries both delays as they now stand, for
                // example (10, 30).
                EventBus.getDefault().post(new DelayTimeChangedEvent(subsystemInfo.getInDelayTime(), subsystemInfo.getOutDelayTime()));
                // Written directly into the activity's public field before the refresh reads it.
                activity.delayTime = delayTime;
                activity.refreshDelayView();
            }
        });
    }
}
