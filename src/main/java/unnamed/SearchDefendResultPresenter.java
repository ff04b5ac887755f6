/*
 * Adds a found detector as a new zone in one sub-system of an alarm host. addDefend shows the
 * waiting dialog and subscribes through subscribeOnIo with a static AddZoneSubscriber. That
 * subscriber closes the dialog on either ending and reports success, or failure with an error
 * code.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.alarmhost.activity.SearchDefendResultActivityContract;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * 报警主机搜索防区结果的presenter
 */
public final class SearchDefendResultPresenter extends BasePresenter implements SearchDefendResultActivityContract.Presenter {
    /**
     * Public, because AddZoneSubscriber reaches the view through the presenter.
     */
    public IAlarmHostBiz alarmHostBiz;
    public SearchDefendResultActivityContract.View view;

    public SearchDefendResultPresenter(SearchDefendResultActivityContract.View view) {
        this.view = view;
        this.alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }

    /** Adds a zone for the detector to the sub-system; AddZoneSubscriber reports the answer. */
    @Override
    public final void addDefend(String deviceSerial, int subsysIdx, String detectorSerial) {
        view.showWaitingDialog();
        // The arguments are sent as given: the device serial, the sub-system index and the
        // detector serial.
        subscribeOnIo(alarmHostBiz.addDefend(deviceSerial, subsysIdx, detectorSerial), new AddZoneSubscriber(this));
    }

    public static final class AddZoneSubscriber extends Subscriber {
        final SearchDefendResultPresenter presenter;

        public AddZoneSubscriber(SearchDefendResultPresenter searchDefendResultPresenter) {
            this.presenter = searchDefendResultPresenter;
        }

        @Override
        public void onCompleted() {
            this.presenter.view.dismissWaitingDialog();
        }

        @Override
        public void onError(Throwable throwable) {
            this.presenter.view.dismissWaitingDialog();
            // Starts at 0, so any other Throwable, for example an IOException, reaches
            // onRequestFail(0).
            int errorCode = 0;
            if (throwable instanceof AlarmHostException) {
                // An AlarmHostException or a VideoGoNetSDKException passes its own code through
                // unchanged.
                errorCode = ((AlarmHostException) throwable).getErrorCode();
            } else if (throwable instanceof VideoGoNetSDKException) {
                errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();
            }
            // The view gets this code, which is 0 when neither known exception type matched.
            this.presenter.view.onRequestFail(errorCode);
        }

        @Override
        public void onNext(Object obj) {
            this.presenter.view.onRequestSuccess();
        }
    }
}
