/*
 * Shows a popup on the right edge with three stream-quality choices for a live-view channel, plus
 * an inline custom-quality panel. The constructor inflates the buttons, enables HD or balanced
 * from the channel's current value, creates a window half the screen wide and shows it at once. HD
 * or balanced closes the popup and asks the live view to switch quality. The third button checks
 * on a background scheduler whether custom quality is supported; if it is, the list is swapped for
 * a LiveQualityCustomControl panel, which reports back through onQualityChanged.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hikvision.hikconnect.widget.realplay.LiveQualityCustomControl;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;
import com.mcu.PeopleFu.R;
import com.mcu.iVMS.ui.control.liveview.quality.ShowChannelCompress;
import com.videogo.util.Utils;

import rx.Observable;
import rx.Subscriber;

public final class CustomQualityPopup implements View.OnClickListener, LiveQualityCustomControl.QualityChangeListener {
    private LoadingDialog loadingDialog = null;
    private Activity activity;
    private LiveViewFrameLayout frameLayout;
    private LocalLiveView liveView;
    private ImageView imageView;
    private PopupWindow popupWindow;
    private View anchorView;
    private int popupHeight = 15;
    View customLayout;
    View itemLayout;
    private int quality = 1;
    Button hdButton;
    Button balancedButton;
    Button fluentButton;

    public CustomQualityPopup(Activity activity, View anchorView, LiveViewFrameLayout liveViewFrameLayout, LocalLiveView liveView) {
        this.anchorView = anchorView;
        this.activity = activity;
        this.liveView = liveView;
        this.frameLayout = liveViewFrameLayout;
        this.loadingDialog = new LoadingDialog(activity);
        this.imageView = null;
        LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup popupLayout = (ViewGroup) layoutInflater.inflate(R.layout.multi_realplay_quality_items,
                null, true);
        this.hdButton = (Button) popupLayout.findViewById(R.id.quality_hd_btn);
        this.hdButton.setOnClickListener(this);
        this.hdButton.setVisibility(View.VISIBLE);
        this.hdButton.setText(com.mcu.iVMS.R.string.kQuality1);
        this.balancedButton = (Button) popupLayout.findViewById(R.id.quality_balanced_btn);
        this.balancedButton.setOnClickListener(this);
        this.balancedButton.setVisibility(View.VISIBLE);
        this.balancedButton.setText(com.mcu.iVMS.R.string.kQuality3);
        this.fluentButton = (Button) popupLayout.findViewById(R.id.quality_flunet_btn);
        this.fluentButton.setOnClickListener(this);
        this.fluentButton.setVisibility(View.VISIBLE);
        this.fluentButton.setText(com.mcu.iVMS.R.string.kQualityCustom);
        ((TextView) popupLayout.findViewById(R.id.custom_quality_cancel_btn)).setOnClickListener(this);
        this.customLayout = popupLayout.findViewById(R.id.quality_custom_layout);
        this.itemLayout = popupLayout.findViewById(R.id.quality_item_layout);

        // Reads the channel field e. A value of 0 disables the HD button and enables balanced; any
        // other value does the reverse.
        final int channelQuality = this.liveView.getChannel().e;
        ChannelQualityManager.getInstance();
        this.liveView.getChannel();
        if (channelQuality == 0) {
            this.hdButton.setEnabled(false);
            this.balancedButton.setEnabled(true);
        } else {
            this.hdButton.setEnabled(true);
            this.balancedButton.setEnabled(false);
        }
        /* 画质的设置*/
        this.popupHeight += 90;
        // 15 plus 90 gives 105 before Utils.dip2px.
        this.popupHeight = Utils.dip2px(this.activity, (float) this.popupHeight);
        final DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
        // The window is half the screen width and the full screen height in pixels. It is
        // focusable, so it takes key input.
        this.popupWindow = new PopupWindow(popupLayout, (displayMetrics.widthPixels / 2), displayMetrics.heightPixels, true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setOutsideTouchable(false);
        // Dismissal of the window by any route goes through dismissPopup, which clears the field
        // so later calls do nothing.
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public final void onDismiss() {
                CustomQualityPopup.this.dismissPopup();
            }
        });
        this.loadingDialog = new LoadingDialog(this.activity);
        // Not cancelable, so the user can't close it while the support query runs. Only
        // onCompleted or onError close it.
        this.loadingDialog.setCancelable(false);
        try {
            // If showing fails, the exception is printed and the field is cleared through
            // dismissPopup.
            this.popupWindow.showAtLocation(this.anchorView, Gravity.RIGHT, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            dismissPopup();
        }
    }

    /**
     * Dismisses only while the activity isn't finishing, and swallows errors from dismiss. The
     * field is set to null either way, so repeat calls are no-ops.
     */
    public final void dismissPopup() {
        if (this.popupWindow != null) {
            PopupWindow popupWindow = this.popupWindow;
            if (popupWindow != null && !this.activity.isFinishing()) {
                try {
                    popupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.popupWindow = null;
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.custom_quality_cancel_btn:
                dismissPopup();
                return;
            // HD passes level 2 and balanced passes level 0 to the live view, after the popup has
            // been closed.
            case R.id.quality_hd_btn:
                dismissPopup();
                this.liveView.changeQuality(2, true, null, false);
                return;
            case R.id.quality_balanced_btn:
                dismissPopup();
                this.liveView.changeQuality(0, true, null, false);
                return;
            case R.id.quality_flunet_btn:
                // Channels flagged as unsupported get a toast and no query.
                if (this.liveView.getChannel().isCustomQualityUnsupported()) {
                    Utils.showToast(this.activity, R.string.not_support);
                    return;
                }
                this.loadingDialog.show();
                Observable observableTask = Observable.unsafeCreate(new Observable.OnSubscribe() {
                    @Override
                    public final void call(Object o) {
                        Subscriber subscriber = (Subscriber) o;
                        try {
                            // Runs on the scheduler from Utils.getScheduler(). Any exception from the query
                            // goes to onError, which only closes the loading dialog.
                            ChannelQualityManager.getInstance().loadChannelCompress(liveView.getDevice(), liveView.getChannel());
                            // Loads the channel's compression data first, then emits one Boolean
                            // saying whether custom quality is supported, then completes.
                            subscriber.onNext(ChannelQualityManager.getInstance().isCustomQualitySupported(liveView.getChannel()));
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Utils.getScheduler());
                observableTask.subscribe(new Subscriber() {

                    @Override
                    public final void onNext(Object o) {
                        // Supported: the quality list is swapped for the custom panel, and the new
                        // control reports back to this popup through onQualityChanged.
                        if (((Boolean) o).booleanValue()) {
                            customLayout.setVisibility(View.VISIBLE);
                            itemLayout.setVisibility(View.GONE);
                            new LiveQualityCustomControl(activity, liveView, frameLayout, customLayout, CustomQualityPopup.this);
                            return;
                        }
                        // Unsupported: shows a toast built from the device name, the channel field
                        // b and the message for the last error. For example, device "Lobby", b of
                        // "3" and message "Timeout" give "Lobby-3 [Timeout]".
                        String level = ErrorMessageHelper.getInstance().getErrorMessage(ErrorMessageHelper.getInstance().getLastError());
                        StringBuffer builder = new StringBuffer();
                        builder.append(liveView.getDevice().getName()).append("-").append(liveView.getChannel().b).append(" [").append(level).append("]");
                        Utils.showToast(CustomQualityPopup.this.activity, builder.toString());
                    }

                    @Override
                    public final void onCompleted() {
                        // Runs after onNext, so the loading dialog closes once the result has been
                        // handled.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public final void onError(Throwable throwable) {
                        loadingDialog.dismiss();
                    }
                });
                return;
            default:
                return;
        }
    }

    @Override
    public final void onQualityChanged(boolean bRealPlay, ShowChannelCompress compressInfo) {
        // Custom settings are passed with level -1 along with the compress info. The popup stays
        // open.
        liveView.changeQuality(-1, bRealPlay, compressInfo, false);
    }
}
