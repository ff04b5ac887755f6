/*
 * Saves the text typed into the inherited bottom input dialog as a wish. The dialog registers
 * itself as its own confirm listener. On confirm it checks the network, then sends the trimmed
 * input through IWishListBiz with Utils.applySchedulers. On success it clears the input, dismisses
 * the dialog and notifies listener2.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.mcu.PeopleFu.R;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.wishList.IWishListBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import rx.Observable;
import rx.Subscriber;

/**
 * 输入内容弹出层
 */
public final class WishSaveDialog extends BottomInputDialog implements BottomInputDialog.ConfirmListener {

    public WishSaveDialog(Activity mActivity) {
        super(mActivity);

        // Registers this object as the inherited confirm listener.
        this.listener = this;
    }

    public interface SaveListener {
        void onSaved();
    }

    /**
     * 保存心愿的监听回调
     */
    public SaveListener listener2;

    @Override
    public void show() {
        super.showDialog();
    }

    @Override
    public void onConfirm(View v) {
        LogUtil.debugLog("SaveWishInputDialog", "点击保存心愿");
        // When offline, only a toast is shown and the dialog stays open.
        if (!ConnectionDetector.isNetworkAvailable(v.getContext())) {
            Utils.showToast(activity, R.string.offline_warn_text);
        } else {
            Observable task = BizFactory.create(IWishListBiz.class)
                    .saveWish(input.getText().toString().trim())
                    .compose(Utils.applySchedulers());

            task.subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Only a VideoGoNetSDKException is reported, showing its description if
                    // non-empty and otherwise the server-exception string; other errors show
                    // nothing.
                    if (e instanceof VideoGoNetSDKException) {
                        VideoGoNetSDKException exception = (VideoGoNetSDKException) e;
                        String description = exception.getResultDes();
                        int errorCode = exception.getErrorCode();

                        if (TextUtils.isEmpty(description)) {
                            Utils.showToast(activity, R.string.update_fail_server_exception);
                        } else {
                            Utils.showToast(activity, description);
                        }
                    }
                }

                @Override
                public void onNext(Object o) {
                    // Emptying the input and moving the cursor to 0 leaves the dialog blank for
                    // the next wish.
                    input.setText("");
                    input.setSelection("".length());
                    dismiss();
                    if (listener2 != null) {
                        listener2.onSaved();
                    }
                }

            });
        }
    }

}
