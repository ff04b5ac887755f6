/*
 * Renames one zone of an alarm host. setDefendName shows the waiting dialog and subscribes through
 * subscribeOnIo with a static RenameZoneSubscriber. That subscriber reads the view through the
 * presenter's public activity field, closes the dialog on either ending and reports success or
 * failure.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.alarmhost.activity.ModifyDefendNameActivityContract;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

public final class ModifyDefendNamePresenter extends BasePresenter implements ModifyDefendNameActivityContract.Presenter {
    /**
     * Holds the view contract under the name activity; RenameZoneSubscriber calls it.
     */
    public ModifyDefendNameActivityContract.View activity;
    public IAlarmHostBiz alarmHostBiz;

    public ModifyDefendNamePresenter(ModifyDefendNameActivityContract.View view) {
        this.activity = view;
        // One biz instance is made per presenter.
        this.alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }

    /** Renames the zone; RenameZoneSubscriber reports the answer. */
    @Override
    public final void setDefendName(String deviceSerial, int zoneIndex, String name) {
        activity.showWaitingDialog();
        // The name goes to the host as given; nothing here checks it for null or empty.
        subscribeOnIo(alarmHostBiz.setDefendName(deviceSerial, zoneIndex, name), new RenameZoneSubscriber(this));
    }

    /**
     * Static, so it keeps its presenter in a field.
     */
    public static final class RenameZoneSubscriber extends Subscriber {
        final ModifyDefendNamePresenter presenter;

        public RenameZoneSubscriber(ModifyDefendNamePresenter modifyDefendNamePresenter) {
            this.presenter = modifyDefendNamePresenter;
        }

        @Override
        public void onCompleted() {
            this.presenter.activity.dismissWaitingDialog();
        }

        @Override
        public void onError(Throwable throwable) {
            // The dialog is closed before the failure is reported.
            this.presenter.activity.dismissWaitingDialog();
            if (throwable instanceof AlarmHostException) {
                int errorCode = ((AlarmHostException) throwable).getErrorCode();
            } else if (throwable instanceof VideoGoNetSDKException) {
                int errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();
            }
            // Reported for every error type, with no code.
            this.presenter.activity.onModifyNameFail();
        }

        @Override
        public void onNext(Object obj) {
            this.presenter.activity.onModifyNameSuccess();
        }
    }
}
