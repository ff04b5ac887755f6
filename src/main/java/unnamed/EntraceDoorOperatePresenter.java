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
}
