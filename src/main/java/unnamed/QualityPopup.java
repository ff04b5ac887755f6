/*
 * Shows a popup on the right edge with three quality buttons for the presenter's camera. The
 * constructor disables the button for the current video level, hides the buttons that the camera's
 * level-info string marks as unavailable, then builds and shows a 300dp-wide window. With no level
 * info, nothing is shown. A button press asks the presenter to change quality after a network
 * check, and the popup stays open.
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

import com.mcu.PeopleFu.R;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;

public final class QualityPopup implements View.OnClickListener {
    private LoadingDialog loadingDialog = null;
    private Activity activity;
    private RealPlayPresenter presenter;
    private ImageView imageView;
    private PopupWindow popupWindow;
    private View anchorView;
    private int popupHeight = 15;

    public QualityPopup(Activity activity, View anchorView, RealPlayPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        this.imageView = null;
        this.anchorView = anchorView;
        LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup popupLayout = (ViewGroup) layoutInflater.inflate(R.layout.multi_realplay_quality_items,
                null, true);
        Button hdButton = (Button) popupLayout.findViewById(R.id.quality_hd_btn);
        hdButton.setOnClickListener(this);
        Button balancedButton = (Button) popupLayout.findViewById(R.id.quality_balanced_btn);
        balancedButton.setOnClickListener(this);
        Button fluentButton = (Button) popupLayout.findViewById(R.id.quality_flunet_btn);
        fluentButton.setOnClickListener(this);

        // Level 0 disables fluent, 1 disables balanced and 2 disables HD, the same numbers that
        // onClick sends. Any other level leaves all three enabled.
        if (this.presenter.getCameraInfo().getVideoLevel() == 0) {
            fluentButton.setEnabled(false);
        } else if (this.presenter.getCameraInfo().getVideoLevel() == 1) {
            balancedButton.setEnabled(false);
        } else if (this.presenter.getCameraInfo().getVideoLevel() == 2) {
            hdButton.setEnabled(false);
        }

        /*画质的设置*/
        String qualityStr = this.presenter.getCameraInfo().getVideoLevelInfo();
        // With no level info, popupWindow is still null, so dismissPopup does nothing and no
        // window is created.
        if (qualityStr == null) {
            dismissPopup();
        } else {
            // The fields are separated by dashes, in the order fluent, balanced, HD. A "0" hides
            // that button, and a missing field leaves it visible. For example, "1-0-1" hides only
            // balanced, and "0" hides only fluent.
            String[] qualityArr = qualityStr.split("-");
            if (qualityArr.length > 0 && qualityArr[0].equals("0")) {
                fluentButton.setVisibility(View.GONE);
            } else {
                fluentButton.setVisibility(View.VISIBLE);
            }
            if (qualityArr.length > 1 && qualityArr[1].equals("0")) {
                balancedButton.setVisibility(View.GONE);
            } else {
                balancedButton.setVisibility(View.VISIBLE);
            }
            if (qualityArr.length > 2 && qualityArr[2].equals("0")) {
                hdButton.setVisibility(View.GONE);
            } else {
                hdButton.setVisibility(View.VISIBLE);
            }

            // 15 plus 30 per field: three fields give 105 before Utils.dip2px.
            popupHeight += qualityArr.length * 30;
            popupHeight = Utils.dip2px(this.activity, (float) this.popupHeight);
            final DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
            // The window is 300dp wide and the full screen height, and it is focusable.
            popupWindow = new PopupWindow(popupLayout, Utils.dip2px(this.activity, (float) 300), displayMetrics.heightPixels, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public final void onDismiss() {
                    dismissPopup();
                }
            });
            loadingDialog = new LoadingDialog(this.activity);
            loadingDialog.setCancelable(false);
            try {
                popupWindow.showAtLocation(this.anchorView, Gravity.RIGHT, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
                dismissPopup();
            }
        }
    }

    public final void dismissPopup() {
        if (popupWindow != null) {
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

    private void setQuality(int quality) {
        // Without a network, only a toast is shown. With a null presenter, nothing happens.
        if (!ConnectionDetector.isNetworkAvailable(this.activity)) {
            Utils.showToast(this.activity, R.string.realplay_set_fail_network);
        } else if (this.presenter != null) {
            this.presenter.changeQuality(quality, true, null, false);
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // HD, balanced and fluent map to 2, 1 and 0.
            case R.id.quality_hd_btn:
                setQuality(2);
                break;
            case R.id.quality_balanced_btn:
                setQuality(1);
                break;
            case R.id.quality_flunet_btn:
                setQuality(0);
                break;
            default:
                break;
        }
    }
}
