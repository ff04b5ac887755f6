package unnamed;

import android.content.Context;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.entraceguard.EntracePwdOperateContract;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IEntraceGuardBiz;

/**
 * Presenter for the entrance-guard password screen; its subscribers update verified and the
 * device's pwdStatus and report to the view.
 */
public final class EntracePwdOperatePresenter extends BasePresenter implements EntracePwdOperateContract.Presenter {
    public String password;
    /**
     * Starts at 0 and is set to 1 only by the verify subscriber's onNext.
     */
    public int verified;

    public IEntraceGuardBiz entraceGuardBiz;

    public DeviceInfoEx deviceInfoEx;

    public EntracePwdOperateContract.View view;

    public Context context;

    public EntracePwdOperatePresenter(EntracePwdOperateContract.View view, DeviceInfoEx deviceInfoEx, Context context) {
        this.verified = 0;
        this.deviceInfoEx = deviceInfoEx;
        this.view = view;
        this.context = context;
        this.entraceGuardBiz = BizFactory.create(IEntraceGuardBiz.class);
    }

    public final boolean isPwdEnabled() {
        // False when no device was given; pwdStatus 1 means enabled, the value written after a
        // successful enable.
        return this.deviceInfoEx != null && this.deviceInfoEx.entraceGuardInfo.pwdStatus == 1;
    }

}
