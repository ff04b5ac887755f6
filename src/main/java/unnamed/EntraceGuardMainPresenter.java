/*
 * Loads the main entrance guard screen's data for one device. loadAlarmList shows a loading state,
 * asks the biz for alarms for the device id, and then shows the list, an empty state or a failure.
 * loadDoorStatus asks for the door status and only tells the view when it has loaded. The two
 * calls are separate and can run in either order.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.entraceguard.EntraceGuardMainContract;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IEntraceGuardBiz;
import com.videogo.util.Utils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public final class EntraceGuardMainPresenter extends BasePresenter implements EntraceGuardMainContract.Presenter {
    private IEntraceGuardBiz biz;
    private EntraceGuardMainContract.View view;
    private DeviceInfoEx deviceInfo;
    /**
     * Starts at -1 and is public, for callers to read and set.
     */
    public int filterIndex;

    public EntraceGuardMainPresenter(DeviceInfoEx deviceInfoEx, EntraceGuardMainContract.View doorOperateListener) {
        this.filterIndex = -1;
        this.deviceInfo = deviceInfoEx;
        this.biz = BizFactory.create(IEntraceGuardBiz.class);
        this.view = doorOperateListener;
    }

    @Override
    public final void loadAlarmList() {
        // The loading state is shown before the request starts, and each outcome in the subscriber
        // replaces it.
        view.showLoading();
        Observable observabletask = biz.getAllDoorAlarmList(deviceInfo.getDeviceId(), 5).compose(Utils.applySchedulers());
        observabletask.subscribe(new Subscriber() {
            public final void onCompleted() {
            }

            public final void onError(Throwable throwable) {
                view.showLoadFail();
            }

            public final void onNext(Object obj) {
                List list = (List)obj;
                // A list with no entries shows the empty state instead of an empty list.
                if (list.size() == 0) {
                    view.showEmpty();
                } else {
                    view.showAlarmList(list);
                }
            }
        });
    }

    @Override
    public final void loadDoorStatus() {
        Observable observabletask = biz.getDoorStatus(deviceInfo.getDeviceId()).compose(Utils.applySchedulers());
        observabletask.subscribe(new Subscriber() {

            public final void onCompleted() {
            }

            // Status errors are ignored, so the view gets no callback on failure.
            public final void onError(Throwable throwable) {
            }

            public final void onNext(Object obj) {
                view.onDoorStatusLoaded();
            }
        });
    }
}
