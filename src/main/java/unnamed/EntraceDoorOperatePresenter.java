package unnamed;

import android.content.Context;
import android.os.Handler;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.entraceguard.EntraceDoorOperateDialogContract;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IEntraceGuardBiz;

/**
 * Holds state shared with the EntraceDoorOperateSubscriber classes, which read view, handler,
 * context and deviceInfo directly.
 */
public final class EntraceDoorOperatePresenter extends BasePresenter implements EntraceDoorOperateDialogContract.Presenter {
    Context context;
    Handler handler;
    public IEntraceGuardBiz biz;
    public DeviceInfoEx deviceInfo;
    public EntraceDoorOperateDialogContract.View view;
    public int operateType;
    public int statusCode;

    public EntraceDoorOperatePresenter(DeviceInfoEx deviceinfoex, EntraceDoorOperateDialogContract.View operateView, Context context1, Handler handler1) {
        // Both stay -1 until set.
        statusCode = -1;
        operateType = -1;
        deviceInfo = deviceinfoex;
        biz = BizFactory.create(IEntraceGuardBiz.class);
        view = operateView;
        context = context1;
        handler = handler1;
    }

    /**
     * False when deviceInfo or its config is null; only status 1 counts as armed.
     */
    public final boolean isArmed() {
        return deviceInfo != null && deviceInfo.entraceGuardConfig != null && deviceInfo.entraceGuardConfig.status == 1;
    }

    // The operate values are read as binary digits by the biz: 1 open, 10 close, 11 keep open, 100 lock.

    @Override
    public final void openDoor(String password) {
        subscribeOnIo(biz.operateDoor(deviceInfo.getDeviceSerial(), 1, password), new EntraceDoorOperateSubscriber1(this));
    }

    @Override
    public final void closeDoor(String password) {
        subscribeOnIo(biz.operateDoor(deviceInfo.getDeviceSerial(), 10, password), new EntraceDoorOperateSubscriber2(this));
    }

    @Override
    public final void keepDoorOpen(String password) {
        subscribeOnIo(biz.operateDoor(deviceInfo.getDeviceSerial(), 11, password), new EntraceDoorOperateSubscriber3(this));
    }

    @Override
    public final void lockDoor(String password) {
        subscribeOnIo(biz.operateDoor(deviceInfo.getDeviceSerial(), 100, password), new EntraceDoorOperateSubscriber4(this));
    }

    @Override
    public final void refreshDoorStatus() {
        subscribeOnIo(biz.getDoorStatus(deviceInfo.getDeviceSerial()), new EntraceDoorOperateSubscriber5(this));
    }

    @Override
    public final void verifyPassword(String password) {
        subscribeOnIo(biz.validatePwd(deviceInfo.getDeviceSerial(), password), new EntraceDoorOperateSubscriber6(this, password));
    }
}
