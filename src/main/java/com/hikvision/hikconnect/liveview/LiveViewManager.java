/*
 * Keeps one app-wide floating window that plays up to 16 live channels at once, each in its own
 * ScreenItemContainer inside a single FloatViewLayout. Channels come in through
 * addWindowControlList, which toggles each given channel in or out, or through
 * addAllLiveScreenWindow, which moves already-built players over from a full-screen layout. Two
 * lists, screenItemContainers and liveViewItems, are kept index-aligned: entry i of one is the
 * cell and entry i of the other is the player drawing into it, and isExist returns an index valid
 * for both. measureWindows turns the current cell count into a fixed tiling and frame height, and
 * must run after the lists change for cells to be repositioned.
 */
package com.hikvision.hikconnect.liveview;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.hikvision.hikconnect.widget.realplay.CGRect;
import com.hikvision.hikconnect.widget.realplay.FloatViewLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.AccountManager;
import unnamed.BaseLiveView;
import unnamed.ChannelInfo;
import unnamed.LocalLiveView;
import unnamed.RealPlayPresenter;

public enum LiveViewManager {
    /**
     * The sole instance; the enum constructor runs on first access, so AccountManager's context is
     * read at that moment.
     */
    INTANCE;
    /**
     * 小浮窗最多可播放16个窗口
     */
    public static final int MAX_FLOAT_WINDOW = 16;
    /**
     * LOG
     */
    private static final String TAG = LiveViewManager.class.getName();
    /**
     * 小浮窗，视频显示区域布局，较低高度（dp）
     */
    private static final int FLOAT_VIEW_HEIGHT_1 = 135;
    /**
     * 小浮窗，视频显示区域布局，较高高度（dp）
     */
    private static final int FLOAT_VIEW_HEIGHT_2 = 180;
    /**
     * 小浮窗，视频显示区域布局宽度和高度
     */
    private int floatWidth;
    /**
     * Pixel height, recomputed by setFloatViewDimensions each time measureWindows picks 135dp or
     * 180dp; floatWidth stays at 180dp in pixels.
     */
    private int floatHeight;
    /**
     * 小浮窗，视频显示区域布局
     */
    FloatViewLayout liveViewFrameLayout;
    /**
     * 小浮窗关闭控件
     */
    ImageView closeView;
    /**
     * 小浮窗内的ScreenItemContainer
     */
    List<ScreenItemContainer> screenItemContainers = new ArrayList<>();
    /**
     * 小浮窗内的liveViewItems
     */
    List<BaseLiveView> liveViewItems = new ArrayList<>();
    private OnFloatWindowChangeListener listener;

    /**
     * Builds the frame and close button once from the account context; the width is fixed at 180dp
     * and the height starts at the lower 135dp until measureWindows resizes it.
     */
    LiveViewManager() {
        liveViewFrameLayout = new FloatViewLayout(AccountManager.getInstance().context);//视频显示区域
        liveViewFrameLayout.setBackgroundColor(AccountManager.getInstance().context.getResources().getColor(R.color.black_bg));
        closeView = new ImageView(AccountManager.getInstance().context);
        closeView.setImageResource(R.drawable.home_dialog_close_selector);
        floatWidth = Utils.dip2px(AccountManager.getInstance().context, 180);
        floatHeight = Utils.dip2px(AccountManager.getInstance().context, FLOAT_VIEW_HEIGHT_1);
    }

    /**
     * 获取小窗视频显示区域
     *
     * @return 视频显示区域
     */
    public final FloatViewLayout getLiveViewFrameLayout() {
        return liveViewFrameLayout;
    }

    /**
     * 设置小窗状态发生变化listener
     *
     * @param listener OnFloatWindowChangeListener
     */
    public final void setOnFloatWindowChangeListener(OnFloatWindowChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 返回关闭按钮
     *
     * @return View
     */
    public final ImageView getCloseView() {
        return closeView;
    }

    /**
     * 移除所有子View
     */
    public final void removeAllView() {
        int size = liveViewFrameLayout.getChildCount();

        // Every player is stopped first, while the list still holds it.
        for (int i = 0; i < liveViewItems.size(); i++) {
            liveViewItems.get(i).stopPlay();
        }

        liveViewFrameLayout.removeAllViews();

        // The frame and close button are detached from whatever host added them, since an Android
        // view can have only one parent and they must be attachable again later.
        ViewGroup parent = (ViewGroup) liveViewFrameLayout.getParent();
        if (parent != null) {
            parent.removeView(liveViewFrameLayout);
        }

        ViewGroup closeParent = (ViewGroup) closeView.getParent();
        if (closeParent != null) {
            closeParent.removeView(closeView);
        }
        // Both lists are cleared together so they stay aligned; getRemainCount returns 16
        // afterwards.
        screenItemContainers.clear();
        liveViewItems.clear();
        liveViewFrameLayout.setKeepScreenOn(false);

        if (listener != null) {
            liveViewFrameLayout.getChildCount();
        }
    }

    /**
     * 添加小浮窗监控点Controls
     *
     * @param deviceInfo IDeviceInfo
     * @param fList      List<ChannelInfo>
     */
    public final void addWindowControlList(IDeviceInfo deviceInfo, List<ChannelInfo> fList) {
        // Null device, null list or an empty list only logs an error and changes nothing.
        if (deviceInfo != null && fList != null && fList.size() > 0) {
            int size = liveViewFrameLayout.getChildCount();

            // Walks backwards because each new cell is inserted at index 0: for [A, B, C] with
            // none present, C, then B, then A go to the front, leaving A, B, C in that order at
            // the head. Only the last call (i == 0) asks for measuring, so the tiling is computed
            // once per batch.
            for (int i = fList.size() - 1; i >= 0; i--) {
                boolean measure = i == 0;
                addWindowControls(deviceInfo, fList.get(i), measure);
            }

            // The screen is kept on only while at least one cell remains.
            liveViewFrameLayout.setKeepScreenOn(liveViewFrameLayout.getChildCount() != 0);

            if (listener != null) {
                liveViewFrameLayout.getChildCount();
            }
        } else {
            LogUtil.errorLog(TAG, "addWindowControlList  设备数据异常");
        }
    }

    /**
     * 获取剩余小浮窗剩余数量
     *
     * @return 剩余数
     */
    public final int getRemainCount() {
        // For example, 5 cells shown leaves 16 - 5 = 11.
        return MAX_FLOAT_WINDOW - screenItemContainers.size();
    }

    /**
     * 小浮窗布局，进行监控点的添加或移除
     *
     * @param iDeviceInfo IDeviceInfo
     * @param fInfo       ChannelInfo
     * @param canMeasure  是否测量
     */
    private void addWindowControls(IDeviceInfo iDeviceInfo, ChannelInfo fInfo, boolean canMeasure) {
        BaseLiveView baseLiveView;
        //已经存在的，就直接移除
        int exist = isExist(iDeviceInfo, fInfo);
        // The index from isExist is used for both lists; the player is stopped before it is
        // dropped from liveViewItems.
        if (exist != -1) {//已经存在，直接移除
            ScreenItemContainer liveViewItem = screenItemContainers.get(exist);
            liveViewFrameLayout.removeView(liveViewItem);
            screenItemContainers.remove(exist);
            liveViewItems.get(exist).stopPlay();
            liveViewItems.remove(exist);
            if (canMeasure) {
                measureWindows();
            }
        } else if (screenItemContainers.size() >= MAX_FLOAT_WINDOW) {//超过最大张数
            // At capacity only a toast is shown, but measuring still runs so that removals made
            // earlier in the same batch get laid out.
            Utils.showToast(AccountManager.getInstance().context, R.string.float_window_max_tip);
            if (canMeasure) {
                measureWindows();
            }
        } else {//没有超过最大值，进行添加
            ScreenItemContainer liveViewItem = new ScreenItemContainer(AccountManager.getInstance().context);
            liveViewItem.setFloatWindow(true);
            liveViewItem.getmControlStatusTv().setTag(LiveViewEnum.LIVEVIEW_INIT);
            // The cell goes in at the front and is measured before its player exists, because the
            // tiling reads only screenItemContainers.
            screenItemContainers.add(0, liveViewItem);
            liveViewFrameLayout.addView(liveViewItem);
            if (canMeasure) {
                measureWindows();
            }

            // Only a DeviceInfoEx paired with a CameraInfoEx takes this branch; any other pair
            // must be a LocalDevice with a LocalChannel, or the casts in the else branch throw
            // ClassCastException.
            if (iDeviceInfo instanceof DeviceInfoEx && fInfo instanceof CameraInfoEx) {
                BaseDmInfo baseDmInfo = new BaseDmInfo();
                baseDmInfo.mDeviceType = 35;
                baseDmInfo.mChannelNo = fInfo.getChannelNo();
                baseDmInfo.mChannelType = 0;
                baseDmInfo.mDeviceId = iDeviceInfo.getDeviceId();
                baseDmInfo.mDeviceDbId = -1;

                liveViewItem.setTag(baseDmInfo);

                RealPlayPresenter playPresenter = new RealPlayPresenter(AccountManager.getInstance().context, liveViewFrameLayout, liveViewItem, (DeviceInfoEx) iDeviceInfo, (CameraInfoEx) fInfo);
                // With more than one cell now shown and a nonzero video level on the new camera,
                // the new player is lowered, and so is the previous head player at liveViewItems
                // index 0 (the new player is not yet in that list) if its camera level is also
                // nonzero. A lone camera keeps its level.
                if (screenItemContainers.size() > 1) {
                    if (((CameraInfoEx) fInfo).getVideoLevel() != 0) {
                        BaseLiveView baseTemp = liveViewItems.get(0);
                        if (baseTemp.getChannelEntity() instanceof CameraInfoEx && ((CameraInfoEx) baseTemp.getChannelEntity()).getVideoLevel() != 0) {
                            baseTemp.lowerVideoLevel();
                        }
                        playPresenter.lowerVideoLevel();
                    }
                }

                playPresenter.startLiveWithUrl(null, false);
                baseLiveView = playPresenter;
            } else {//本地监控点
                BaseDmInfo baseDmInfo = new BaseDmInfo();
                baseDmInfo.mDeviceType = 36;
                baseDmInfo.mChannelType = fInfo.getChannelType();
                baseDmInfo.mChannelNo = fInfo.getChannelNo();
                baseDmInfo.mDeviceDbId = ((LocalDevice) iDeviceInfo).getDbId();
                baseDmInfo.mDeviceId = iDeviceInfo.getDeviceId();

                liveViewItem.setTag(baseDmInfo);

                LocalLiveView tem = new LocalLiveView(AccountManager.getInstance().context, liveViewFrameLayout, liveViewItem, (LocalDevice) iDeviceInfo, (LocalChannel) fInfo);
                // Local players are lowered whatever the number of cells.
                tem.lowerVideoLevel();
                tem.startLiveWithUrl(null, false);
                baseLiveView = tem;
            }

            // Index 0 here matches the container inserted at index 0 above.
            liveViewItems.add(0, baseLiveView);
        }
    }

    /**
     * 添加全屏监控点Controls
     *
     * @param baseControllerMap LinkedHashMap<ScreenItemContainer, BaseLiveView>
     */
    public final void addAllLiveScreenWindow(LinkedHashMap<ScreenItemContainer, BaseLiveView> baseControllerMap) {
        if (liveViewFrameLayout.getLayoutParams() != null) {
            int size = liveViewFrameLayout.getChildCount();

            for (ScreenItemContainer entry : baseControllerMap.keySet()) {
                BaseLiveView liveView = baseControllerMap.get(entry);
                entry.setFloatWindow(true);

                // The player is rebound to the account context and the float frame and its views
                // rebuilt before its container moves.
                liveView.setContext(AccountManager.getInstance().context);
                liveView.setContainer(liveViewFrameLayout);
                liveView.initView();
                liveView.resetLayout();
                liveView.refreshView();
                // Removes the status text's click handler for the float window.
                entry.getmControlStatusTv().setOnClickListener(null);

                screenItemContainers.add(entry);
                liveViewItems.add(liveView);

                // The container leaves its old parent first; addView throws IllegalStateException
                // for a view that already has a parent.
                if (entry.getParent() != null) {
                    ((ViewGroup) entry.getParent()).removeView(entry);
                }

                liveViewFrameLayout.addView(entry);

                // Leaves full-screen mode, restarts playback and refreshes the status display.
                liveView.setFullScreen(false);
                liveView.startLiveWithUrl(null, false);
                liveView.updateStatusView();
            }

            liveViewFrameLayout.setKeepScreenOn(liveViewFrameLayout.getChildCount() != 0);
            if (listener != null) {
                liveViewFrameLayout.getChildCount();
            }
        }
    }

    /**
     * 清空所有的数据
     */
    public final void clearAll() {
        // Empties both lists only; unlike removeAllView, players are not stopped and views stay in
        // the frame.
        screenItemContainers.clear();
        liveViewItems.clear();
    }

    /**
     * 调整所有窗口的位置
     */
    public final void measureWindows() {
        int size = screenItemContainers.size();

        switch (size) {
            case 1:
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_1);

                setScreenItemControl(0, 0, 0, floatWidth, floatHeight);
                break;
            case 2:
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);

                // Two full-width halves stacked; if 180dp comes to 540px, each is 270px tall.
                int height_2 = floatHeight / 2;
                for (int i = 0; i < size; i++) {
                    setScreenItemControl(i, 0, i * height_2, floatWidth, (i + 1) * height_2);
                }
                break;
            case 3:
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);
                for (int i = 0; i < size; i++) {
                    // One full-width top half and two half-width cells below; at 540×540, i=1 gets
                    // (0,270,270,540) and i=2 gets (270,270,540,540).
                    int height_3 = floatHeight / 2;
                    if (i == 0) {
                        setScreenItemControl(i, 0, i * height_3, floatWidth, (i + 1) * height_3);
                    } else {
                        int width_3 = floatWidth / 2;
                        setScreenItemControl(i, (i - 1) * width_3, height_3, width_3 * i, height_3 * 2);
                    }
                }
                break;
            case 4:
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_1);
                // A 2×2 grid; if 135dp comes to 405px, height_4 is 202 and the bottom row ends at
                // 404, one pixel short.
                int width_4 = floatWidth / 2;
                int height_4 = floatHeight / 2;
                for (int i = 0; i < size; i++) {
                    int w = i % 2;
                    int h = i / 2;
                    setScreenItemControl(i, w * width_4, h * height_4, (w + 1) * width_4, (h + 1) * height_4);
                }
                break;
            case 5:
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_1);
                // Two halves on top, each two thirds of the height, then i=2..4 fill three columns
                // in the bottom third.
                int width_5 = floatWidth / 3;
                int height_5 = floatHeight / 3;
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        setScreenItemControl(i, 0, 0, floatWidth / 2, height_5 * 2);
                    } else if (i == 1) {
                        setScreenItemControl(i, floatWidth / 2, 0, floatWidth, height_5 * 2);
                    } else {
                        setScreenItemControl(i, (i - 2) * width_5, height_5 * 2, (i - 1) * width_5, floatHeight);
                    }
                }
                break;
            case 6:
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_1);
                // On a 3×3 grid, 0 takes the top-left 2×2 block, 1 and 2 stack in the right
                // column, and 3..5 fill the bottom row.
                int width_6 = floatWidth / 3;
                int height_6 = floatHeight / 3;
                for (int i = 0; i < size; i++) {
                    int left = 0;
                    int top = 0;
                    int right = 0;
                    int bottom = 0;
                    if (i == 0) {
                        left = 0;
                        top = 0;
                        right = width_6 * 2;
                        bottom = height_6 * 2;
                    } else if (i == 1) {
                        left = width_6 * 2;
                        top = 0;
                        right = floatWidth;
                        bottom = height_6;
                    } else if (i == 2) {
                        left = width_6 * 2;
                        top = height_6;
                        right = floatWidth;
                        bottom = height_6 * 2;
                    } else {
                        left = (i - 3) * width_6;
                        top = height_6 * 2;
                        right = (i - 2) * width_6;
                        bottom = floatHeight;
                    }
                    setScreenItemControl(i, left, top, right, bottom);
                }
                break;
            case 7:
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);
                // Index 0 spans the full width over the top two of four rows; 1..6 fill 3 columns
                // × 2 rows below, e.g. i=4 gives w1 0, h1 1, so column 0, rows 3 to 4.
                int width_7 = floatWidth / 3;
                int height_7 = floatHeight / 4;
                for (int i = 0; i < size; i++) {
                    int left, top, right, bottom;
                    if (i == 0) {
                        left = 0;
                        top = 0;
                        right = floatWidth;
                        bottom = height_7 * 2;
                    } else {
                        int w1 = (i - 1) % 3;
                        int h1 = (i - 1) / 3;
                        left = w1 * width_7;
                        top = (h1 + 2) * height_7;
                        right = (w1 + 1) * width_7;
                        bottom = (h1 + 3) * height_7;
                    }
                    setScreenItemControl(i, left, top, right, bottom);
                }
                break;
            case 8:
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);
                // 0 and 1 split the top half left and right; 2..7 fill 3 columns × 2 rows below.
                int width_8 = floatWidth / 3;
                int height_8 = floatHeight / 4;
                int left = 0;
                int top = 0;
                int right = 0;
                int bottom = 0;
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        left = 0;
                        top = 0;
                        right = floatWidth / 2;
                        bottom = height_8 * 2;
                    } else if (i == 1) {
                        left = floatWidth / 2;
                        top = 0;
                        right = floatWidth;
                        bottom = height_8 * 2;
                    } else {
                        int w1 = (i - 2) % 3;
                        int h1 = (i - 2) / 3;
                        left = w1 * width_8;
                        top = (h1 + 2) * height_8;
                        right = (w1 + 1) * width_8;
                        bottom = (h1 + 3) * height_8;
                    }
                    setScreenItemControl(i, left, top, right, bottom);
                }
                break;
            case 9:
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);
                // A plain 3×3 grid filled row by row.
                int width_9 = floatWidth / 3;
                int height_9 = floatHeight / 3;
                int left_9 = 0;
                int top_9 = 0;
                int right_9 = 0;
                int bottom_9 = 0;
                for (int i = 0; i < size; i++) {
                    int w = i % 3;
                    int h = i / 3;
                    left_9 = w * width_9;
                    top_9 = h * height_9;
                    right_9 = (w + 1) * width_9;
                    bottom_9 = (h + 1) * height_9;
                    setScreenItemControl(i, left_9, top_9, right_9, bottom_9);
                }
                break;
            case 10:
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);
                // On a 4×4 grid, 0 and 1 each take 2 columns × 2 rows on top; 2..9 fill the bottom
                // two rows.
                int width_10 = floatWidth / 4;
                int height_10 = floatHeight / 4;
                int left_10 = 0;
                int top_10 = 0;
                int right_10 = 0;
                int bottom_10 = 0;
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        setScreenItemControl(i, 0, 0, 2 * width_10, 2 * height_10);
                    } else if (i == 1) {
                        setScreenItemControl(i, 2 * width_10, 0, 4 * width_10, 2 * height_10);
                    } else {
                        int w1 = (i - 2) % 4;
                        int h1 = (i - 2) / 4;
                        top_10 = (h1 + 2) * height_10;
                        bottom_10 = (h1 + 3) * height_10;
                        left_10 = w1 * width_10;
                        right_10 = (w1 + 1) * width_10;
                        setScreenItemControl(i, left_10, top_10, right_10, bottom_10);
                    }
                }
                break;
            case 11:
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);
                // 0 takes 3 columns × 2 rows, 1 and 2 stack in the last column, and 3..10 fill the
                // bottom two rows of the 4×4 grid.
                int width_11 = floatWidth / 4;
                int height_11 = floatHeight / 4;
                int left_11 = 0;
                int top_11 = 0;
                int right_11 = 0;
                int bottom_11 = 0;
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        setScreenItemControl(i, 0, 0, 3 * width_11, 2 * height_11);
                    } else if (i == 1) {
                        setScreenItemControl(i, 3 * width_11, 0, 4 * width_11, 1 * height_11);
                    } else if (i == 2) {
                        setScreenItemControl(i, 3 * width_11, 1 * height_11, 4 * width_11, 2 * height_11);
                    } else {
                        int w1 = (i - 3) % 4;
                        int h1 = (i - 3) / 4;
                        top_11 = (h1 + 2) * height_11;
                        bottom_11 = (h1 + 3) * height_11;
                        left_11 = w1 * width_11;
                        right_11 = (w1 + 1) * width_11;
                        setScreenItemControl(i, left_11, top_11, right_11, bottom_11);
                    }
                }
                break;
            case 12:
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);
                // 3 columns × 4 rows filled row by row.
                int width_12 = floatWidth / 3;
                int height_12 = floatHeight / 4;
                int left_12 = 0;
                int top_12 = 0;
                int right_12 = 0;
                int bottom_12 = 0;
                for (int i = 0; i < size; i++) {
                    int w = i % 3;
                    int h = i / 3;
                    left_12 = w * width_12;
                    top_12 = h * height_12;
                    right_12 = (w + 1) * width_12;
                    bottom_12 = (h + 1) * height_12;
                    setScreenItemControl(i, left_12, top_12, right_12, bottom_12);
                }
                break;
            case 13:
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);
                // 0 takes the top-left 2×2 block, 1..4 fill the top-right 2×2 block row by row,
                // and 5..12 fill the bottom two rows.
                int width_13 = floatWidth / 4;
                int height_13 = floatHeight / 4;
                int left_13 = 0;
                int top_13 = 0;
                int right_13 = 0;
                int bottom_13 = 0;
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        setScreenItemControl(i, 0, 0, 2 * width_13, 2 * height_13);
                    } else if (i > 0 && i < 5) {
                        int w = (i - 1) % 2;
                        int h = (i - 1) / 2;
                        left_13 = width_13 * 2 + w * width_13;
                        top_13 = h * height_13;
                        right_13 = width_13 * 2 + (w + 1) * width_13;
                        bottom_13 = (h + 1) * height_13;
                        setScreenItemControl(i, left_13, top_13, right_13, bottom_13);
                    } else {
                        int w = (i - 5) % 4;
                        int h = (i - 5) / 4;
                        left_13 = w * width_13;
                        top_13 = (h + 2) * height_13;
                        right_13 = (w + 1) * width_13;
                        bottom_13 = (h + 3) * height_13;
                        setScreenItemControl(i, left_13, top_13, right_13, bottom_13);
                    }
                }

                break;
            case 14:
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);
                // 0 and 1 split the top row in halves one row tall; 2..13 fill rows 1 to 3, e.g.
                // i=13 gives w1 3, h1 2, so the bottom-right cell.
                int width_14 = floatWidth / 4;
                int height_14 = floatHeight / 4;
                int left_14;
                int top_14;
                int right_14;
                int bottom_14 = 0;
                int tempHeight = 0;
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        tempHeight = height_14;
                        setScreenItemControl(i, 0, 0, 2 * width_14, tempHeight);
                    } else if (i == 1) {
                        tempHeight = height_14;
                        setScreenItemControl(i, 2 * width_14, 0, 4 * width_14, tempHeight);
                    } else {
                        int w1 = (i - 2) % 4;
                        int h1 = (i - 2) / 4;
                        top_14 = (h1 + 1) * height_14;
                        bottom_14 = (h1 + 2) * height_14;
                        left_14 = w1 * width_14;
                        right_14 = (w1 + 1) * width_14;
                        setScreenItemControl(i, left_14, top_14, right_14, bottom_14);
                    }
                }
                break;
            case 15:
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);
                // Row 0 holds a two-column cell for 0 and single cells for 1 and 2; 3..14 fill
                // rows 1 to 3.
                int width_15 = floatWidth / 4;
                int height_15 = floatHeight / 4;
                int left_15;
                int top_15;
                int right_15;
                int bottom_15 = 0;
                int tempHeight_15 = 0;
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        tempHeight_15 = height_15;
                        setScreenItemControl(i, 0, 0, 2 * width_15, tempHeight_15);
                    } else if (i == 1) {
                        tempHeight_15 = height_15;
                        setScreenItemControl(i, 2 * width_15, 0, 3 * width_15, tempHeight_15);
                    } else if (i == 2) {
                        tempHeight_15 = height_15;
                        setScreenItemControl(i, 3 * width_15, 0, 4 * width_15, tempHeight_15);
                    } else {
                        int w1 = (i - 3) % 4;
                        int h1 = (i - 3) / 4;
                        top_15 = (h1 + 1) * height_15;
                        bottom_15 = (h1 + 2) * height_15;
                        left_15 = w1 * width_15;
                        right_15 = (w1 + 1) * width_15;
                        setScreenItemControl(i, left_15, top_15, right_15, bottom_15);
                    }
                }
                break;
            case 16:
                setFloatViewDimensions(FLOAT_VIEW_HEIGHT_2);
                // A 4×4 grid; e.g. i=6 gives w 2, h 1, so third column, second row.
                int width_16 = floatWidth / 4;
                int height_16 = floatHeight / 4;
                int left_16 = 0;
                int top_16 = 0;
                int right_16 = 0;
                int bottom_16 = 0;
                for (int i = 0; i < size; i++) {
                    int w = i % 4;
                    int h = i / 4;
                    left_16 = w * width_16;
                    top_16 = h * height_16;
                    right_16 = (w + 1) * width_16;
                    bottom_16 = (h + 1) * height_16;
                    setScreenItemControl(i, left_16, top_16, right_16, bottom_16);
                }
                break;
            default:
                break;
        }

        // Requested even when no case matched, so the frame re-lays its cells out with the new
        // rectangles.
        liveViewFrameLayout.requestLayout();
    }

    /**
     * 设置小浮窗布局
     *
     * @param position int
     * @param leftC    int
     * @param topC     int
     * @param rightC   int
     * @param bottomC  int
     */
    private void setScreenItemControl(int position, int leftC, int topC, int rightC, int bottomC) {
        if (screenItemContainers.size() > position) {
            screenItemContainers.get(position).setWindowSerial(position);
            screenItemContainers.get(position).setCGRect(new CGRect(leftC, topC, rightC, bottomC));
            screenItemContainers.get(position).setCellSize(rightC - leftC, bottomC - topC);
        }
    }

    /**
     * 设置小浮窗高度
     *
     * @param heightDp int
     */
    private void setFloatViewDimensions(int heightDp) {
        floatHeight = Utils.dip2px(AccountManager.getInstance().context, heightDp);

        ViewGroup.LayoutParams layoutParams = liveViewFrameLayout.getLayoutParams();
        layoutParams.height = floatHeight;
        liveViewFrameLayout.viewWidth = floatWidth;
        liveViewFrameLayout.viewHeight = floatHeight;
        liveViewFrameLayout.setLayoutParams(layoutParams);
    }

    /**
     * 判断当前监控点是否已经在小浮窗内
     *
     * @param iDeviceInfo IDeviceInfo
     * @param fInfo       ChannelInfo
     * @return 在小浮窗内的位置，不存在时返回-1
     */
    public final int isExist(IDeviceInfo iDeviceInfo, ChannelInfo fInfo) {
        for (int i = 0; i < liveViewItems.size(); i++) {
            ChannelInfo info = (ChannelInfo) liveViewItems.get(i).getChannelEntity();

            if (info.getDeviceSerial().equals(fInfo.getDeviceSerial()) && info.getChannelNo() == fInfo.getChannelNo() && info.getChannelType() == fInfo.getChannelType()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 所有的设备都直接进行播放
     */
    public final void startLiveViewAllChennals() {
        // Calls startLiveWithUrl(null, false) on each player in list order.
        for (int i = 0; i < liveViewItems.size(); i++) {
            liveViewItems.get(i).startLiveWithUrl(null, false);
        }
    }

    /**
     * 小浮窗框架布局（liveViewFrameLayout）变化监听
     */
    interface OnFloatWindowChangeListener {
    }
}
