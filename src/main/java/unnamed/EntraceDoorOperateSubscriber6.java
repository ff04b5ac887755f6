package unnamed;

import android.content.Intent;

import com.hikvision.hikconnect.pre.entraceguard.EntracePwdOperateActivity;
import com.videogo.exception.AlarmHostException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

public final class EntraceDoorOperateSubscriber6 extends Subscriber {
    final EntraceDoorOperatePresenter presenter;
    final String oldPassword;

    public EntraceDoorOperateSubscriber6(EntraceDoorOperatePresenter entracedooroperatepresenter, String password) {
        super();
        presenter = entracedooroperatepresenter;
        oldPassword = password;
    }

    /**
     * The waiting dialog is dismissed on every terminal path.
     */
    public final void onCompleted() {
        presenter.view.dismissWaitingDialog();
    }

    /**
     * The error code stays 0 when the exception is neither of the two known types.
     */
    public final void onError(Throwable throwable) {
        presenter.view.dismissWaitingDialog();
        int i = 0;
        if(throwable instanceof VideoGoNetSDKException)
            i = ((VideoGoNetSDKException)throwable).getErrorCode();
        else
        if(throwable instanceof AlarmHostException)
            i = ((AlarmHostException)throwable).getErrorCode();
        presenter.view.onVerifyPasswordFail(i);
    }

    /**
     * onNext also dismisses the dialog, since it opens the next screen before completion.
     */
    public final void onNext(Object obj) {
        presenter.view.dismissWaitingDialog();
        // No FLAG_ACTIVITY_NEW_TASK is set, so presenter.context must be an Activity.
        Intent intent = new Intent(presenter.context, EntracePwdOperateActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", presenter.deviceInfo.getDeviceId());
        // Passes the just-verified password as the old one, together with mode 1.
        intent.putExtra("com.videogo.EXTRA_OLD_SAFE_PWD", oldPassword);
        intent.putExtra("com.videogo.EXTRA_ENTRACE_PWD_MODE", 1);
        presenter.context.startActivity(intent);
    }
}
