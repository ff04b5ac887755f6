/*
 * Turns play-state changes of one live-view window into view changes. Each show method records a
 * LiveViewEnum through setStatus, which writes it to the status view's tag and to the container,
 * and then shows or hides the control layer, loading layer and failure text. getStatus reads that
 * tag back, so setBackground and updateStatusIcon act on whichever status was stored last. PTZ
 * feedback goes through setPtzDirection, which either starts an arrow animation or shows a limit
 * bar that a Handler message loop blinks and then hides. Fisheye mode shrinks the surface view and
 * lays a PtzFishEyeView over it inside the container layout.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.liveview.ui.PtzFishEyeView;
import com.hikvision.hikconnect.liveview.ui.aLiveViewAgent;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.mcu.iVMS.R;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.util.WINDOW_MODE;

import java.util.Random;

/**
 * Drives the visible state of one grid cell (ScreenItemContainer): status icon, name, PTZ arrows,
 * focal animation and loading text. The public context field must be set before showFishEye,
 * setCameraName with isShowPtz false, or setBackground(null), since all three dereference it.
 */
public class LiveViewItemAgent extends aLiveViewAgent implements View.OnClickListener{

    public static void prepare() {

    }

    /**
     * Created lazily by showFishEye and set back to null by hideFishEye, so a non-null value means
     * a fisheye view was built and not yet hidden.
     */
    public PtzFishEyeView fishEyeView;
    /**
     * Log tag: setStatus logs every status name under it, and showLoading logs each call.
     */
    private static final String TAG = LiveViewItemAgent.class.getName();
    public Context context;
    /**
     * item容器
     */
    public ViewGroup containerLayout;

    /**
     * The cell whose child views every method reaches through its getters; the constructor already
     * dereferences it, and only getWindowSerial allows it to be null (it then returns 0).
     */
    public ScreenItemContainer itemContainer;

    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs this
     * agent, so construction must happen on a thread that has one, and the blink steps run on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 204://云台限位提示闪烁后隐藏
                    if (handler != null) {
                        // Drops any other pending step so that only one blink sequence runs at a
                        // time.
                        handler.removeMessages(204);
                        // arg1 counts the steps: step 1 hides the limit bar, step 2 shows it again
                        // and step 3 hides it for good. For example, a limit hit at time 0 stays
                        // visible until 500 ms, is hidden until 1000 ms, is visible until 1500 ms
                        // and is then gone.
                        if (msg.arg1 > 2) {
                            itemContainer.getmRealPlayPtzDirectionIv().setVisibility(View.GONE);
                        } else {
                            itemContainer.getmRealPlayPtzDirectionIv().setVisibility(msg.arg1 == 1 ? View.GONE : View.VISIBLE);
                            Message msgHide = new Message();
                            msgHide.what = 204;
                            msgHide.arg1 = msg.arg1 + 1;
                            // Each step queues the next one 500 ms later with arg1 raised by one,
                            // and this stops once arg1 passes 2.
                            handler.sendMessageDelayed(msgHide, 500);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * con is the grid the cell lives in, and the single-window, current-window and window-count
     * answers depend on it. The limit button gets this agent as its click listener so that onClick
     * can forward presses.
     */
    public LiveViewItemAgent(ViewGroup con, ScreenItemContainer itemContainer) {
        this.containerLayout = con;
        this.itemContainer = itemContainer;
        this.itemContainer.getmLimitBtn().setOnClickListener(this);
    }

    /**
     * Lays the fisheye view over the cell by giving the surface view 0 by 0 layout params instead
     * of removing it. The getParent check keeps a repeated call from adding the same view twice,
     * which ViewGroup.addView rejects with an exception.
     */
    public final void showFishEye() {
        if (fishEyeView == null) {
            fishEyeView = new PtzFishEyeView(context);
        }
        if (fishEyeView.getParent() == null) {
            itemContainer.getContainerLayout().setVisibility(android.view.View.VISIBLE);
            itemContainer.getmSurfaceView().setLayoutParams(new FrameLayout.LayoutParams(0, 0));

            itemContainer.getContainerLayout().addView(fishEyeView);
        }
    }

    /**
     * Undoes showFishEye: the surface view fills the cell again, the fisheye layer is detached and
     * hidden, and the view is dropped so the next showFishEye builds a new one. Does nothing when
     * no fisheye view exists.
     */
    public final void hideFishEye() {
        if (fishEyeView != null) {
            itemContainer.getmSurfaceView().setLayoutParams(new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            itemContainer.getContainerLayout().removeView(fishEyeView);
            itemContainer.getContainerLayout().setVisibility(android.view.View.GONE);
            fishEyeView = null;
        }
    }

    private boolean dirty = false;

    /**
     * Redraws the status icon from the status already held in the tag, without changing that
     * status. Nothing happens if no LiveViewEnum is stored. Unlike setStatus, the size of the stop
     * icon comes from shouldWrap (true picks the large play selector) and not from the window
     * mode.
     */
    public final void updateStatusIcon(boolean shouldWrap) {
        if (itemContainer.getmControlStatusTv().getTag() instanceof LiveViewEnum) {
            switch ((LiveViewEnum) itemContainer.getmControlStatusTv().getTag()) {
                case LIVEVIEW_INIT:
                    itemContainer.getmControlStatusTv().setVisibility(View.GONE);
                    break;
                case LIVEVIEW_START://开始

                    break;
                case LIVEVIEW_LOADING://加载中

                    break;
                case LIVEVIEW_PLAYING://播放中

                    break;
                case LIVEVIEW_FAILURE://回放失败
                    itemContainer.getmControlStatusTv().setVisibility(View.VISIBLE);
                    itemContainer.getmControlStatusTv().setBackgroundResource(itemContainer.isSmallMode ? com.mcu.PeopleFu.R.drawable.mistake : com.mcu.PeopleFu.R.drawable.play_fail_selector);
                    break;
                case LIVEVIEW_STOP://停止播放

                    itemContainer.getmControlStatusTv().setVisibility(itemContainer.isSmallMode ? View.GONE : View.VISIBLE);
                    itemContainer.getmControlStatusTv().setBackgroundResource(shouldWrap ? com.mcu.PeopleFu.R.drawable.liveview_play_selector : com.mcu.PeopleFu.R.drawable.liveview_play_small_selector);
                    break;
                case LIVEVIEW_ENCTYPT://加密
                    itemContainer.getmControlStatusTv().setVisibility(View.VISIBLE);
                    itemContainer.getmControlStatusTv().setBackgroundResource(itemContainer.isSmallMode ? com.mcu.PeopleFu.R.drawable.lock_small : com.mcu.PeopleFu.R.drawable.lock_big);
                    break;
                case LIVEVIEW_OFFLINE://设备不在线
                    break;
            }
        }
    }

    /**
     * status must not be null, because status.name() and a switch on an enum both throw
     * NullPointerException for null. getStatus returns the tag written first here, so setStatus
     * has to run before setBackground whenever the background depends on the new state.
     */
    public final void setStatus(LiveViewEnum status) {
        itemContainer.getmControlStatusTv().setTag(status);
        itemContainer.setLiveViewEnum(status);
        LogUtil.debugLog(TAG, status.name());
        // True only when the grid is a LiveViewFrameLayout in MODE_ONE. Any other container, even
        // a plain ViewGroup with a single child, gets the small play icon.
        boolean isFullContainerLayout = (containerLayout instanceof LiveViewFrameLayout && ((LiveViewFrameLayout) containerLayout).getWindowMode() == WINDOW_MODE.MODE_ONE);
        // Only INIT, FAILURE, STOP and ENCTYPT change the status icon here; START, LOADING,
        // PLAYING and OFFLINE leave it to the show methods.
        switch (status) {
            case LIVEVIEW_INIT://初始

                itemContainer.getmControlStatusTv().setVisibility(View.GONE);
                break;
            case LIVEVIEW_START://开始

                break;
            case LIVEVIEW_LOADING://加载中

                break;
            case LIVEVIEW_PLAYING://播放中
                break;
            case LIVEVIEW_FAILURE://回放失败

                itemContainer.getmControlStatusTv().setVisibility(View.VISIBLE);
                itemContainer.getmControlStatusTv().setBackgroundResource(itemContainer.isSmallMode ? com.mcu.PeopleFu.R.drawable.mistake : com.mcu.PeopleFu.R.drawable.play_fail_selector);
                break;
            case LIVEVIEW_STOP://停止播放

                // In small mode a stopped cell shows no play button at all.
                itemContainer.getmControlStatusTv().setVisibility(itemContainer.isSmallMode ? View.GONE : View.VISIBLE);
                itemContainer.getmControlStatusTv().setBackgroundResource(isFullContainerLayout ? com.mcu.PeopleFu.R.drawable.liveview_play_selector : com.mcu.PeopleFu.R.drawable.liveview_play_small_selector);
                break;
            case LIVEVIEW_ENCTYPT://加密

                itemContainer.getmControlStatusTv().setVisibility(View.VISIBLE);
                itemContainer.getmControlStatusTv().setBackgroundResource(itemContainer.isSmallMode ? com.mcu.PeopleFu.R.drawable.lock_small : com.mcu.PeopleFu.R.drawable.lock_big);
                break;
            case LIVEVIEW_OFFLINE://设备不在线
                break;
        }
    }

    /**
     * Reads back the last status stored by setStatus. The cast assumes that nothing else writes
     * the status view's tag.
     */
    public final LiveViewEnum getStatus() {
        return (LiveViewEnum) itemContainer.getmControlStatusTv().getTag();
    }

    /**
     * The tag keeps NameTag(cameraName, isShowPtz), so the full name survives even when the shown
     * text is empty. With isShowPtz false, an icon padded by 5 dp sits left of the name, and in
     * the current or single window the text is cleared so only that icon shows. With isShowPtz
     * true, the view is hidden there. Other windows always show the name, and small mode never
     * shows the view.
     */
    public final void setCameraName(String cameraName, boolean isShowPtz) {
        if (isShowPtz) {
            itemContainer.getmCameraNameTv().setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(com.mcu.PeopleFu.R.drawable.live_yun_icon);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemContainer.getmCameraNameTv().setCompoundDrawablePadding(Utils.dip2px(context, 5F));
            itemContainer.getmCameraNameTv().setCompoundDrawables(drawable, null, null, null);
        }
        itemContainer.getmCameraNameTv().setTag(new NameTag(cameraName, isShowPtz));
        if (itemContainer.isSmallMode) {
            itemContainer.getmCameraNameTv().setVisibility(View.GONE);
        } else {
            if (isCurrentWindow() || isSingleWindow()) {
                itemContainer.getmCameraNameTv().setText("");
                itemContainer.getmCameraNameTv().setVisibility(isShowPtz ? View.GONE : View.VISIBLE);
            } else {
                itemContainer.getmCameraNameTv().setVisibility(View.VISIBLE);
                itemContainer.getmCameraNameTv().setText(cameraName);
            }
        }
    }


    /**
     * Compares by identity with the grid's current container, and is always false when the grid is
     * not a LiveViewFrameLayout.
     */
    public final boolean isCurrentWindow() {
        return containerLayout instanceof LiveViewFrameLayout && ((LiveViewFrameLayout) containerLayout).getCurrentContainer() == itemContainer;
    }


    /**
     * 获取窗口号
     *
     * @return 窗口号
     */
    public final int getWindowSerial() {
        return itemContainer == null ? 0 : itemContainer.getWindowSerial();
    }

    /**
     * For a LiveViewFrameLayout the count comes from the window mode's grid and not from the
     * attached children; for example, 2 rows by 2 columns gives 4 even when fewer cells exist. Any
     * other container reports its child count.
     */
    public final int getWindowCount() {
        int row = 0, col = 0;
        if (containerLayout instanceof LiveViewFrameLayout) {
            col = ((LiveViewFrameLayout) containerLayout).getWindowMode().mColumnCount;
            row = ((LiveViewFrameLayout) containerLayout).getWindowMode().mRowCount;
        } else {
            return containerLayout.getChildCount();
        }
        return row * col;
    }

    /**
     * The label is hidden at a scale of 1.0 or below, but its text is still updated. The text is
     * the first three characters of the float's string form plus X: 1.5f gives "1.5X", and 2.25f
     * gives "2.2X" because the rest is cut off, not rounded.
     */
    public final void setScale(float scale) {
        if (scale <= 1.0f) {
            itemContainer.getmScaleTv().setVisibility(View.GONE);
        } else {
            itemContainer.getmScaleTv().setVisibility(View.VISIBLE);
        }
        String scaleStr = String.valueOf(scale);
        scaleStr = scaleStr.substring(0, Math.min(3, scaleStr.length())) + "X";
        itemContainer.getmScaleTv().setText(scaleStr);
    }

    /**
     * A single window means MODE_ONE for a LiveViewFrameLayout, or exactly one child in any other
     * container; showFailure and setCameraName choose their text by it.
     */
    private boolean isSingleWindow() {
        return containerLayout instanceof LiveViewFrameLayout ? ((LiveViewFrameLayout) containerLayout).getWindowMode() == WINDOW_MODE.MODE_ONE : containerLayout.getChildCount() == 1;
    }

    /**
     * false always hides the record icon. Each call with true flips the icon between visible and
     * gone, so repeated calls with true make it blink.
     */
    public final void setRecording(boolean isRecord) {
        if (!isRecord) {
            itemContainer.getmRecordIv().setVisibility(View.GONE);
        } else {
            itemContainer.getmRecordIv().setVisibility(itemContainer.getmRecordIv()
                    .getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

        }
    }


    /**
     * isStop wins over isStart. With neither set, the call reports a result: an Action other than
     * -1 with result 0 shows one of four arrows, and any nonzero result shows a limit bar that
     * blinks through message 204. Action -1 with result 0 changes nothing.
     */
    public final void setPtzDirection(int Action, int result, boolean isStop, boolean isStart) {
        if (isStop) {
            // Caught so that a missing background, or one that is not an AnimationDrawable, still
            // lets the arrow view be hidden below.
            try {
                AnimationDrawable anim = (AnimationDrawable) itemContainer.getmRealPlayPtzDirectionIv().getBackground();
                anim.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            itemContainer.getmRealPlayPtzDirectionIv().setVisibility(View.GONE);
        } else if (isStart) {
            itemContainer.getmRealPlayPtzDirectionIv().setVisibility(View.VISIBLE);
            // The new params take only the width and height of the current ones; the gravity is
            // set for each direction below.
            FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(itemContainer.getmRealPlayPtzDirectionIv()
                    .getLayoutParams());
            // Actions 1 to 8 are the four edges and the four diagonals, each with its own arrow
            // drawable and gravity. Any other value keeps the previous background.
            switch (Action) {
                case 1://上
                    ll.gravity = android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL;
                    itemContainer.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_up_list);
                    break;
                case 2://下
                    ll.gravity = Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
                    itemContainer.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_down_list);
                    break;
                case 3://左
                    ll.gravity = Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL;
                    itemContainer.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_left_list);
                    break;
                case 4://右
                    ll.gravity = Gravity.RIGHT | android.view.Gravity.CENTER_VERTICAL;
                    itemContainer.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_right_list);
                    break;
                case 5://左上
                    ll.gravity = Gravity.LEFT | android.view.Gravity.TOP;
                    itemContainer.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_left_up_list);
                    break;
                case 6://左下
                    ll.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    itemContainer.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_left_down_list);
                    break;
                case 7://右上
                    ll.gravity = Gravity.RIGHT | android.view.Gravity.TOP;
                    itemContainer.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_right_up_list);
                    break;
                case 8://右下
                    ll.gravity = android.view.Gravity.RIGHT | Gravity.BOTTOM;
                    itemContainer.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_right_down_list);
                    break;
                default:
                    break;
            }
            // The next line needs the background chosen above to be an AnimationDrawable.
            itemContainer.getmRealPlayPtzDirectionIv().setLayoutParams(ll);
            ((AnimationDrawable) itemContainer.getmRealPlayPtzDirectionIv().getBackground()).start();
        } else {
            if (Action != -1 && result == 0) {
                itemContainer.getmRealPlayPtzDirectionIv().setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(itemContainer.getmRealPlayPtzDirectionIv()
                        .getLayoutParams());
                // Here the diagonals fold into vertical arrows: 5 and 7 show the up arrow and 6
                // and 8 the down arrow, so only four arrows can appear. Any other value keeps the
                // previous background.
                switch (Action) {
                    case 1:
                    case 5:
                    case 7:
                        ll.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        itemContainer.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_up_list);
                        break;
                    case 2:
                    case 6:
                    case 8:
                        ll.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        itemContainer.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_down_list);
                        break;
                    case 3:
                        ll.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        itemContainer.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_left_list);
                        break;
                    case 4:
                        ll.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                        itemContainer.getmRealPlayPtzDirectionIv().setBackgroundResource(R.drawable.arrow_right_list);
                        break;
                }
                itemContainer.getmRealPlayPtzDirectionIv().setLayoutParams(ll);
                ((AnimationDrawable) itemContainer.getmRealPlayPtzDirectionIv().getBackground()).start();
            } else if (result != 0) {
                // Codes 380515 to 380518 place a bar at the top, bottom, left or right edge. Top
                // and bottom bars span the width, and left and right bars span the height. Any
                // other nonzero result keeps the previous background and layout but still shows
                // the view and makes it blink.
                switch (result) {
                    case 380515://云台上限位

                        FrameLayout.LayoutParams fl_ll_t = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        itemContainer.getmRealPlayPtzDirectionIv().setBackgroundResource(com.mcu.PeopleFu.R.drawable.ptz_top_limit);
                        fl_ll_t.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        itemContainer.getmRealPlayPtzDirectionIv().setLayoutParams(fl_ll_t);
                        break;
                    case 380516://云台下限位

                        FrameLayout.LayoutParams fl_ll_b = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        itemContainer.getmRealPlayPtzDirectionIv().setBackgroundResource(com.mcu.PeopleFu.R.drawable.ptz_bottom_limit);
                        fl_ll_b.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        itemContainer.getmRealPlayPtzDirectionIv().setLayoutParams(fl_ll_b);
                        break;
                    case 380517://云台左限位

                        FrameLayout.LayoutParams fl_ll_l = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        itemContainer.getmRealPlayPtzDirectionIv().setBackgroundResource(com.mcu.PeopleFu.R.drawable.ptz_left_limit);
                        fl_ll_l.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        itemContainer.getmRealPlayPtzDirectionIv().setLayoutParams(fl_ll_l);
                        break;
                    case 380518://云台右限位

                        FrameLayout.LayoutParams fl_ll = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        itemContainer.getmRealPlayPtzDirectionIv().setBackgroundResource(com.mcu.PeopleFu.R.drawable.ptz_right_limit);
                        fl_ll.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                        itemContainer.getmRealPlayPtzDirectionIv().setLayoutParams(fl_ll);
                        break;
                }
                itemContainer.getmRealPlayPtzDirectionIv().setVisibility(View.VISIBLE);
                // Restarts the blink: pending steps are dropped and step 1 is queued, so a new
                // limit hit during a blink starts the 1.5 second cycle again.
                handler.removeMessages(204);
                Message msg = new Message();
                msg.what = 204;
                msg.arg1 = 1;
                handler.sendMessageDelayed(msg, 500);
            }
        }
    }


    /**
     * Visibility follows the stored status, so call this after setStatus: the image is hidden
     * while PLAYING and shown otherwise. A null bitmap clears the image and fills the view with
     * the preview surface color instead.
     */
    public final void setBackground(Bitmap bitmap) {
        if (getStatus() == LiveViewEnum.LIVEVIEW_PLAYING) {
            itemContainer.getmBackgroundIv().setVisibility(View.GONE);
        } else {
            itemContainer.getmBackgroundIv().setVisibility(View.VISIBLE);
        }
        if (bitmap == null) {
            itemContainer.getmBackgroundIv().setImageBitmap(null);
            itemContainer.getmBackgroundIv().setBackgroundColor(context.getResources().getColor(com.mcu.PeopleFu.R.color.preview_surface_color));
        } else {
            itemContainer.getmBackgroundIv().setImageBitmap(bitmap);
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", and either one hides the whole limit layout.
     */
    public final void setLimitText(String text) {
        if (TextUtils.isEmpty(text)) {
            itemContainer.getmLimitLayout().setVisibility(View.GONE);
        } else {
            itemContainer.getmLimitLayout().setVisibility(View.VISIBLE);
            itemContainer.getmLimitTitle().setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the limit button is handled. Presses go to the inherited opListener and are dropped
        // while it is null.
        switch (v.getId()) {
            case com.mcu.PeopleFu.R.id.limit_btn:
                if (opListener != null) {
                    opListener.onPtzLimitClick();
                }
                break;
        }
    }

    /**
     * The focal layout is made visible on every call and hidden only when stopping. Action 9 gives
     * each corner the arrow of its own direction (the left-down corner gets the left-down arrow,
     * and so on). Any other action gives each corner the opposite arrow; for example, the
     * left-down corner gets the right-up arrow.
     */
    public final void setFocalAnimation(boolean isStop, int action) {
        itemContainer.getmFocalLengthLayout().setVisibility(View.VISIBLE);
        // Stopping needs an earlier start call, because it casts the backgrounds that call set to
        // AnimationDrawable.
        if (!isStop) {
            if (9 == action) {
                itemContainer.getmAddLeftDown().setBackgroundResource(R.drawable.arrow_left_down_list);
                ((AnimationDrawable) itemContainer.getmAddLeftDown().getBackground()).start();
                itemContainer.getmAddRightDown().setBackgroundResource(R.drawable.arrow_right_down_list);
                ((AnimationDrawable) itemContainer.getmAddRightDown().getBackground()).start();
                itemContainer.getmAddLeftUp().setBackgroundResource(R.drawable.arrow_left_up_list);
                ((AnimationDrawable) itemContainer.getmAddLeftUp().getBackground()).start();
                itemContainer.getmAddRightUp().setBackgroundResource(R.drawable.arrow_right_up_list);
                ((AnimationDrawable) itemContainer.getmAddRightUp().getBackground()).start();
            } else {
                itemContainer.getmAddLeftDown().setBackgroundResource(R.drawable.arrow_right_up_list);
                ((AnimationDrawable) itemContainer.getmAddLeftDown().getBackground()).start();
                itemContainer.getmAddRightDown().setBackgroundResource(R.drawable.arrow_left_up_list);
                ((AnimationDrawable) itemContainer.getmAddRightDown().getBackground()).start();
                itemContainer.getmAddLeftUp().setBackgroundResource(R.drawable.arrow_right_down_list);
                ((AnimationDrawable) itemContainer.getmAddLeftUp().getBackground()).start();
                itemContainer.getmAddRightUp().setBackgroundResource(R.drawable.arrow_left_down_list);
                ((AnimationDrawable) itemContainer.getmAddRightUp().getBackground()).start();

            }
        } else {
            ((AnimationDrawable) itemContainer.getmAddLeftDown().getBackground()).stop();
            ((AnimationDrawable) itemContainer.getmAddRightDown().getBackground()).stop();
            ((AnimationDrawable) itemContainer.getmAddLeftUp().getBackground()).stop();
            ((AnimationDrawable) itemContainer.getmAddRightUp().getBackground()).stop();
            itemContainer.getmFocalLengthLayout().setVisibility(View.GONE);
        }
    }

    public static void release() {

    }

    /**
     * Returns the cell's surface view, which showFishEye shrinks to 0 by 0 while the fisheye view
     * is attached.
     */
    @Override
    public final SurfaceView getSurfaceView() {
        return itemContainer.getmSurfaceView();
    }

    /**
     * Sets the surface view invisible and then straight back to visible in one call, so it always
     * ends visible.
     */
    public final void refreshSurface() {
        this.getSurfaceView().setVisibility(View.INVISIBLE);
        this.getSurfaceView().setVisibility(View.VISIBLE);
    }

    /**
     * setStatus(INIT) hides the status icon, so the icon is shown again right after it.
     * setBackground(null) runs last, and because the status is INIT it shows the empty background
     * in the preview color.
     */
    public final void showInit() {
        this.setStatus(LiveViewEnum.LIVEVIEW_INIT);
        itemContainer.getmLiveViewItemControlLy().setVisibility(View.VISIBLE);
        itemContainer.getmControlStatusTv().setVisibility(View.VISIBLE);
        itemContainer.getmLoadingLy().setVisibility(View.GONE);
        itemContainer.getmPlayFailureTv().setVisibility(View.GONE);
        this.setBackground(null);
    }

    /**
     * Hides the control layer and shows the progress at once. 500 ms later the text rises by a
     * random 0 to 19: progress 30 may become "37%", because the two ints are added before "%" is
     * appended. The LOADING status is set last.
     */
    public final void showLoading(final int progress) {
        LogUtil.debugLog(TAG, "onLoading");
        itemContainer.getmLiveViewItemControlLy().setVisibility(View.GONE);
        itemContainer.getmLoadingLy().setVisibility(View.VISIBLE);
        itemContainer.getmLoadingTv().setText(progress + "%");
        handler.postDelayed(new Runnable() {// 让百分比走动起来
            public void run() {
                Random rand = new Random();
                itemContainer.getmLoadingTv().setText(progress + rand.nextInt(20) + "%");
            }
        }, 500);
        this.setStatus(LiveViewEnum.LIVEVIEW_LOADING);
    }

    /**
     * setStatus leaves the icon alone for OFFLINE, so it is set here. Small mode shows the error
     * icon and hides the failure text, which still receives the not-found message. Larger cells
     * show that message and hide the icon.
     */
    public final void showOffline() {
        this.setStatus(LiveViewEnum.LIVEVIEW_OFFLINE);
        itemContainer.getmLoadingLy().setVisibility(View.GONE);
        itemContainer.getmLiveViewItemControlLy().setVisibility(View.VISIBLE);
        if (itemContainer.isSmallMode) {
            itemContainer.getmPlayFailureTv().setVisibility(View.GONE);
            itemContainer.getmPlayFailureTv().setText(com.mcu.PeopleFu.R.string.realplay_fail_device_not_exist);
            itemContainer.getmControlStatusTv().setVisibility(View.VISIBLE);
            itemContainer.getmControlStatusTv().setBackgroundResource(com.mcu.PeopleFu.R.drawable.mistake);
        } else {
            itemContainer.getmPlayFailureTv().setVisibility(View.VISIBLE);
            itemContainer.getmPlayFailureTv().setText(com.mcu.PeopleFu.R.string.realplay_fail_device_not_exist);
            itemContainer.getmControlStatusTv().setVisibility(View.GONE);
        }
    }

    /**
     * The failure icon comes from setStatus, and the text is hidden in small mode. Only a single
     * window shows errorInfo; a multi-window grid shows the generic kPlayFail string instead.
     */
    public final void showFailure(String errorInfo) {
        this.setStatus(LiveViewEnum.LIVEVIEW_FAILURE);
        itemContainer.getmLiveViewItemControlLy().setVisibility(View.VISIBLE);
        if (itemContainer.isSmallMode) {
            itemContainer.getmPlayFailureTv().setVisibility(View.GONE);
        } else {
            itemContainer.getmPlayFailureTv().setVisibility(View.VISIBLE);
        }
        if (!this.isSingleWindow()) {
            itemContainer.getmPlayFailureTv().setText(R.string.kPlayFail);
        } else {
            itemContainer.getmPlayFailureTv().setText(errorInfo);
        }
        itemContainer.getmLoadingLy().setVisibility(View.GONE);
    }

    /**
     * START only passes through: showLoading ends by setting LOADING, so after this call getStatus
     * returns LIVEVIEW_LOADING and the text starts at "0%".
     */
    public final void startPlay() {
        this.setStatus(LiveViewEnum.LIVEVIEW_START);
        this.showLoading(0);
    }

    /**
     * Hides the overlays only. The background image is hidden when setBackground is next called
     * while the status is PLAYING.
     */
    public final void showPlaying() {
        this.setStatus(LiveViewEnum.LIVEVIEW_PLAYING);
        itemContainer.getmLiveViewItemControlLy().setVisibility(View.GONE);
        itemContainer.getmLoadingLy().setVisibility(View.GONE);
    }

    /**
     * The play icon and its size come from setStatus(STOP), and any failure text left by an
     * earlier failure is hidden here.
     */
    public final void showStop() {
        this.setStatus(LiveViewEnum.LIVEVIEW_STOP);
        itemContainer.getmLiveViewItemControlLy().setVisibility(View.VISIBLE);
        itemContainer.getmPlayFailureTv().setVisibility(View.GONE);
        itemContainer.getmLoadingLy().setVisibility(View.GONE);
    }

    /**
     * The lock icon comes from setStatus(ENCTYPT). The overlay stays visible so the icon shows,
     * while the failure and loading text are hidden.
     */
    public final void showEncrypted() {
        this.setStatus(LiveViewEnum.LIVEVIEW_ENCTYPT);
        itemContainer.getmLiveViewItemControlLy().setVisibility(View.VISIBLE);
        itemContainer.getmPlayFailureTv().setVisibility(View.GONE);
        itemContainer.getmLoadingLy().setVisibility(View.GONE);
    }
}
