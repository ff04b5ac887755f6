/*
 * Shows several live video channels in a paged grid, restoring one from a floating window or
 * building a new one from intent data, and keeps the players, the grid and the control bar in
 * step. Each ScreenItemContainer is one grid cell and is mapped in playerMap to the player bound
 * to its channel, while screenContainers holds the cells ordered by window serial. Layout
 * listeners for page turns, mode switches and drags rearrange cells and then stop players off the
 * current page and restart those on it. A one-second timer and a connectivity receiver both send
 * messages to one handler, which refreshes the flow figure and replays the visible windows.
 * Leaving by back press records the current page's channels and can hand rotated players over to
 * the floating window.
 */
package com.hikvision.hikconnect.liveview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.liveview.manager.BaseLiveViewOpControl;
import com.hikvision.hikconnect.liveview.ui.LiveViewOpAgent;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.hikvision.hikconnect.util.CameraListUtils;
import com.hikvision.hikconnect.widget.RealPlayerViewCacheQueue;
import com.hikvision.hikconnect.widget.realplay.FloatViewLayout;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.mcu.iVMS.base.NetStatusUtil;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.MemoryChannel;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.main.RootActivity;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.util.WINDOW_MODE;
import com.videogo.widget.CustomRect;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AccountHolder;
import unnamed.AccountManager;
import unnamed.BaseLiveView;
import unnamed.CameraChannelManager;
import unnamed.ChannelInfo;
import unnamed.DeviceChannel;
import unnamed.DeviceGroup;
import unnamed.DeviceInfoManager;
import unnamed.ElectronZoomListener;
import unnamed.FavoriteManager;
import unnamed.LiveViewItem;
import unnamed.LiveViewOpControl;
import unnamed.LocalDeviceManager;
import unnamed.LocalLiveView;
import unnamed.LogEvent;
import unnamed.RealPlayPresenter;
import unnamed.WeakReferenceHandler;

/**
 * 多窗口预览界面
 */
public class MultiLiveViewActivity extends RootActivity
        implements BaseLiveViewOpControl.Callback, LiveViewOpAgent.LiveViewOpAgentListener {

    private static final String TAG = MultiLiveViewActivity.class.getSimpleName();

    /**
     * Bound by ButterKnife.bind in onCreate, so it is null until the content view has been set.
     */
    @BindView(R.id.liveview_frame_layout)
    LiveViewFrameLayout mLiveViewFrameLayout;

    @BindView(R.id.liveview_parent_layout)
    RelativeLayout mLiveViewParentLayout;

    //播放界面
    List<ScreenItemContainer> screenContainers = new ArrayList<>();

    //拖拽源窗口
    ScreenItemContainer dragSource = null;

    //拖拽目标窗口
    ScreenItemContainer dragTarget = null;

    //工具栏，刷新按钮
    BaseLiveViewOpControl opControl;

    //播放器集合
    HashMap<ScreenItemContainer, BaseLiveView> playerMap = new HashMap<>();

    /**
     * Number of cells in screenContainers once loading finishes; it is set again when the deferred
     * batch of remaining channels is appended and then pushed to opControl.
     */
    int windowCount = 0;

    //刷新定时器
    private Timer refreshTimer = null;

    //刷新定时任务
    private TimerTask refreshTask = null;

    //网络变化广播接收器
    private NetworkChangeReceiver networkReceiver;

    //网络是否可用
    private boolean netAvailable = false;

    //true：已按返回退出
    private boolean finishing = false;

    /**
     * Read from the intent in onCreate; when true, players and cells are taken over from
     * LiveViewManager, and on exit rotated players may be handed back to it.
     */
    private boolean floatWindow;
    /**
     * Tracks whether the navigation bar is visible, from the system UI flags, so display metrics
     * in onConfigurationChanged can allow for it.
     */
    private boolean navBarShown;

    /**
     * 处理预览界面时间队列
     */
    @SuppressLint("HandlerLeak") Handler handler = new WeakReferenceHandler(this) {
        // Message 18 is sent once per second by the refresh timer and message 19 by the network
        // receiver; any other code is ignored.
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 18:
                    //updateFlow
                    LogUtil.debugLog("updateRateFlow", "MSG_PLAY_UI_UPDATE");
                    // The total comes from summing getFlow over every player in playerMap, and
                    // network availability is read fresh on each tick.
                    opControl.updateFlow(getTotalFlow(), NetStatusUtil.isNetworkAvailable());
                    break;
                case 19:
                    //网络变化
                    for (ScreenItemContainer container : playerMap.keySet()) {
                        // Only visible cells are replayed after a network change; hidden cells
                        // keep their state until a page turn or mode change shows them.
                        if (container.getVisibility() == View.VISIBLE) {
                            playerMap.get(container).refreshPlay();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is added before super.onCreate, so the screen stays on from the
        // first frame of the preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        LogUtil.debugLog("LiveView end", "MultiLiveViewActivity");
        View realPlayerPage = null;

        try {
            // A pre-inflated page from the cache queue is tried first; if it is missing or cannot
            // be set as content, the layout is inflated normally, so the activity always ends up
            // with a content view.
            realPlayerPage = RealPlayerViewCacheQueue.INSTANCE.getRealPlayerPage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(null == realPlayerPage){
            setContentView(R.layout.activity_live_view);
        }else{
            try {
                setContentView(realPlayerPage);
            } catch (Exception e) {
                setContentView(R.layout.activity_live_view);
            }
        }


        // Must follow setContentView, because the bound views are looked up in the content that
        // was just set.
        ButterKnife.bind(this);

        floatWindow = getIntent().getBooleanExtra("float_wondow", false);
        //收藏操作权限
        boolean isFavoriteSupport = getIntent().getBooleanExtra("is_support_favorite", true);

        // The control bar gets the same screenContainers list and playerMap objects this activity
        // fills later, so cells and players added below, even after a delay, become visible to it.
        opControl = new LiveViewOpControl(this, screenContainers, this, isFavoriteSupport, playerMap);
        if(floatWindow) {
            // The floating layout and close button are detached from their current parents and
            // emptied so their cells can be placed again in this activity's frame layout.
            FloatViewLayout preLiveViewFrameLayout = LiveViewManager.INTANCE.liveViewFrameLayout;
            if (preLiveViewFrameLayout.getParent() != null) {
                ((ViewGroup)(preLiveViewFrameLayout.getParent())).removeView(preLiveViewFrameLayout);
            }

            ImageView preCloseView = LiveViewManager.INTANCE.closeView;
            if (preCloseView.getParent() != null) {
                ((ViewGroup)(preCloseView.getParent())).removeView(preCloseView);
            }

            preLiveViewFrameLayout.removeAllViews();

            //悬浮窗数据
            List<ScreenItemContainer> preContainers = LiveViewManager.INTANCE.screenItemContainers;
            List<BaseLiveView> preItems = LiveViewManager.INTANCE.liveViewItems;
            // Restoring requires one player per floating cell; if the two lists differ in length,
            // the activity exits through the normal back path instead of pairing them.
            if(preContainers.size() != preItems.size()) {
                onBackPressed();
            } else {

                int windowSize = preContainers.size();
                WINDOW_MODE mode;
                // Mode is the smallest grid that holds every window: 1 gives MODE_ONE, 2–4
                // MODE_FOUR, 5–9 MODE_NINE, 10–12 MODE_TWELVE, and anything larger MODE_SIXTEEN;
                // for example 7 restored windows give MODE_NINE.
                if (windowSize == 1) {
                    mode = WINDOW_MODE.MODE_ONE;
                } else if (windowSize <= 4) {
                    mode = WINDOW_MODE.MODE_FOUR;
                } else if (windowSize <= 9) {
                    mode = WINDOW_MODE.MODE_NINE;
                } else if (windowSize <= 12) {
                    mode = WINDOW_MODE.MODE_TWELVE;
                } else {
                    mode = WINDOW_MODE.MODE_SIXTEEN;
                }

                mLiveViewFrameLayout.setWindowMode(mode);
                final List<BaseDmInfo> preDmInfos = new ArrayList<>();
                for (int i = 0; i < preItems.size(); i++) {
                    //sour dm info
                    BaseDmInfo baseDmInfo = (BaseDmInfo) preContainers.get(i).getTag();
                    preDmInfos.add(baseDmInfo);

                    preContainers.get(i).setFloatWindow(false);
                    //重置数据源回调
                    preItems.get(i).setCallback(MultiLiveViewActivity.this);
                    preItems.get(i).setContainer(mLiveViewFrameLayout);
                    if(AccountManager.getInstance().restoreFirstWindow && i == 0) {
                        preItems.get(i).restoreState();
                    }
                    // The second argument is true only when a single window was restored.
                    preItems.get(i).applyName(null, preItems.size() == 1);
                }

                //add to ui
                screenContainers.addAll(preContainers);

                selectWindow(0);

                for (int i = 0; i < preContainers.size(); i++) {
                    ScreenItemContainer itemContainer = preContainers.get(i);

                    final int position = i;
                    // Restored cells are renumbered by their list position, so window serials run
                    // 0..n-1 in the order LiveViewManager held them.
                    screenContainers.get(i).setWindowSerial(position);
                    screenContainers.get(i).getmControlStatusTv().setOnClickListener(new ControlClickListener(screenContainers.get(i)));

                    // Views are reattached and resumed here, after the cells were added to
                    // screenContainers and the first window selected.
                    preItems.get(i).attachView();
                    preItems.get(i).resumeView();


                    playerMap.put(itemContainer, preItems.get(i));
                }

                // Captured so the deferred cells continue numbering after the restored ones: with
                // 4 restored windows and 6 remaining channels, new serials run 4 to 9 and
                // windowCount becomes 10.
                final int finalI = windowSize;
                final List<BaseDmInfo> infos = CameraListUtils.getRemainingDmInfos(preDmInfos);
                //delay
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int position;
                        for (int i = 0; i < infos.size(); i++) {
                            position = finalI + i;
                            // Each deferred cell is built the same way as in the normal path, but
                            // bindPlayer gets false here, so these players are created with PTZ
                            // visible.
                            final ScreenItemContainer container = new ScreenItemContainer(AccountManager.getInstance().context);
                            container.setWindowSerial(position);
                            container.getmControlStatusTv().setTag(LiveViewEnum.LIVEVIEW_INIT);
                            container.getmControlStatusTv().setOnClickListener(new ControlClickListener(container));
                            screenContainers.add(container);
                            bindPlayer(infos.get(i), container, false);
                        }

                        windowCount = screenContainers.size();
                        opControl.setWindowCount(windowCount);
                        opControl.setWindowMode(mLiveViewFrameLayout.getWindowMode(), true);
                    }
                }, 500);

                // Set right away to the restored count; the delayed task above raises it once the
                // remaining cells are appended.
                windowCount = screenContainers.size();
            }

        } else {
            List<BaseDmInfo> dmInfos = getIntent().getParcelableArrayListExtra("live_view_datas");

            int windowSize = dmInfos.size();
            WINDOW_MODE mode;
            if (windowSize == 1) {
                mode = WINDOW_MODE.MODE_ONE;
            } else if (windowSize <= 4) {
                mode = WINDOW_MODE.MODE_FOUR;
            } else if (windowSize <= 9) {
                mode = WINDOW_MODE.MODE_NINE;
            } else if (windowSize <= 12) {
                mode = WINDOW_MODE.MODE_TWELVE;
            } else {
                mode = WINDOW_MODE.MODE_SIXTEEN;
            }

            mLiveViewFrameLayout.setWindowMode(mode);

            // Only the first 16 channels are flagged to play; bindPlayer turns that flag into the
            // player's initial PTZ visibility.
            for (int i = 0; i < dmInfos.size(); i++) {
                if (i < 16) {
                    dmInfos.get(i).iPlay = true;
                } else {
                    dmInfos.get(i).iPlay = false;
                }
            }

            for (int i = 0; i < dmInfos.size(); i++) {

                ScreenItemContainer container = new ScreenItemContainer(AccountManager.getInstance().context);
                container.setWindowSerial(i);
                container.getmControlStatusTv().setTag(LiveViewEnum.LIVEVIEW_INIT);
                container.getmControlStatusTv().setOnClickListener(new ControlClickListener(container));
                screenContainers.add(container);
                // A cell is added to screenContainers even when bindPlayer finds no device or
                // channel for it; such a cell simply has no entry in playerMap.
                bindPlayer(dmInfos.get(i), container, dmInfos.get(i).iPlay);
            }
            windowCount = dmInfos.size();

            // With the flag set to 1, the remaining channels are appended after a 500 ms delay and
            // the control bar is only told the window count and mode then; otherwise it is told
            // right away.
            if (getIntent().getIntExtra("is_receive_all_datats", 0) == 1) {

                final int finalI = windowSize;
                final List<BaseDmInfo> metaInfos = CameraListUtils.getRemainingDmInfos(dmInfos);

                //delay
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.infoLog("BaseDmInfo", metaInfos.size() + "");
                        int position;
                        for (int i = 0; i < metaInfos.size(); i++) {
                            position = finalI + i;
                            final ScreenItemContainer container = new ScreenItemContainer(AccountManager.getInstance().context);
                            container.setWindowSerial(position);
                            container.getmControlStatusTv().setTag(LiveViewEnum.LIVEVIEW_INIT);
                            container.getmControlStatusTv().setOnClickListener(new ControlClickListener(container));
                            screenContainers.add(container);
                            bindPlayer(metaInfos.get(i), container, metaInfos.get(i).iPlay);
                        }

                        windowCount = screenContainers.size();
                        opControl.setWindowCount(windowCount);
                        opControl.setWindowMode(mLiveViewFrameLayout.getWindowMode(), true);
                    }
                }, 500);
            } else {
                opControl.setWindowCount(windowCount);
                opControl.setWindowMode(mLiveViewFrameLayout.getWindowMode(), true);
            }
            selectWindow(0);
        }
        //计算窗口rect
        measureWindows();

        //选中窗口监听
        mLiveViewFrameLayout.setOnCurrentSelectedWindowListener(new LiveViewFrameLayout.CurrentWindowListener() {

            /**
             * 下拉时选中的容器
             */
            @Override
            public void onWindowTouchDown() {
                //修改当前选中监听
                opControl.setCurrentLiveView(playerMap.get(mLiveViewFrameLayout.getCurrentContainer()));
            }

            /**
             * 控制栏显示或隐藏事件监听
             */
            @Override public void onWindowTap() {
                // A tap makes the touched cell's player current before toggling the control bar,
                // so the bar acts on the right window.
                opControl.setCurrentLiveView(playerMap.get(mLiveViewFrameLayout.getCurrentContainer()));
                opControl.toggleControlBar();
            }
        });

        //电子放大事件监听
        mLiveViewFrameLayout.setOnElectronZoomListener(new ElectronZoomListener() {

            @Override public void onSingleClick() {
                LogUtil.debugLog("onZoomChange", "onSingleClick");
                opControl.toggleControlBar();
            }

            @Override public void onDoubleClick() {
                LogUtil.debugLog("onZoomChange", "onDoubleClick");
            }

            @Override public float getZoomScale() {
                LiveViewItem liveViewItem = playerMap.get(mLiveViewFrameLayout.getCurrentContainer());
                // With no player in the current cell the zoom scale is reported as 1.0, meaning no
                // zoom.
                return liveViewItem == null ? 1.0f : liveViewItem.getScale();
            }

            @Override public void onZoomChange(float scale, CustomRect oRect, CustomRect curRect) {
                LiveViewItem liveViewItem = playerMap.get(mLiveViewFrameLayout.getCurrentContainer());
                if (liveViewItem != null) {
                    liveViewItem.checkRegion(scale, oRect, curRect);
                }
            }
        });

        mLiveViewFrameLayout.setOnPageChangeListener(new LiveViewFrameLayout.OnPageChangeListener() {
            @Override
            public void onPageChanged(final int nIndex, final boolean isNext) {
                // Touch is blocked during the page rework: the reshuffle runs after 200 ms and
                // touch is allowed again after 300 ms, once the layout and controls have been
                // refreshed.
                mLiveViewFrameLayout.setAllowTouch(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WINDOW_MODE windowMode = mLiveViewFrameLayout.getWindowMode();
                        int count;
                        //select one
                        selectWindow(windowMode.mRowCount * nIndex * windowMode.mColumnCount);
                        if (isNext) {
                            // Moving forward, the page two behind is hidden, and cells on the new
                            // page and the one after get moveToScreen(nIndex), with the next
                            // page's cells also made visible.
                            if (nIndex - 2 >= 0) {
                                mLiveViewFrameLayout.hideScreen(nIndex - 2);
                            }
                            if (nIndex + 1 < mLiveViewFrameLayout.getScreenCount()) {
                                for (int i = 0; i < screenContainers.size(); i++) {
                                    ScreenItemContainer container = screenContainers.get(i);
                                    if (container.getScreenIndex() == nIndex + 1
                                            || container.getScreenIndex() == nIndex) {
                                        container.moveToScreen(nIndex);
                                        if (container.getScreenIndex() == nIndex + 1) {
                                            container.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                // On the last page, every cell from the start of the previous page
                                // to the end of the list is moved; with 4 cells per page and
                                // nIndex 2 the loop starts at index 4.
                                int startIndex = windowMode.mColumnCount * windowMode.mRowCount * (nIndex - 1);
                                int endIndex = screenContainers.size();
                                for (int i = startIndex; i < endIndex; i++) {
                                    screenContainers.get(i).moveToScreen(nIndex);
                                }
                            }
                        } else {
                            // Moving backward mirrors the forward case: the page two ahead is
                            // hidden and cells on this page and the one before are moved, with the
                            // previous page's cells made visible.
                            if (nIndex + 2 < mLiveViewFrameLayout.getScreenCount()) {
                                mLiveViewFrameLayout.hideScreen(nIndex + 2);
                            }
                            if (nIndex - 1 >= 0) {
                                for (int i = 0; i < screenContainers.size(); i++) {
                                    ScreenItemContainer container = screenContainers.get(i);
                                    if (container.getScreenIndex() == nIndex - 1
                                            || container.getScreenIndex() == nIndex) {
                                        container.moveToScreen(nIndex);
                                        if (container.getScreenIndex() == nIndex - 1) {
                                            container.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                // On the first page only the first page-size entries are moved, so
                                // the list must hold at least one full page of cells here.
                                count = windowMode.mColumnCount * windowMode.mRowCount;
                                for (int i = 0; i < count; i++) {
                                    screenContainers.get(i).moveToScreen(nIndex);
                                }
                            }
                        }
                        // Players off the current page are stopped and their surfaces hidden.
                        // Current-page players get their surface shown with PTZ hidden and play
                        // again unless the user stopped them. Surfaces are cleared in every mode
                        // except MODE_ONE.
                        for (ScreenItemContainer container : playerMap.keySet()) {
                            LiveViewItem liveViewItem = playerMap.get(container);
                            if (liveViewItem != null) {
                                liveViewItem.resumeView();
                                if (mLiveViewFrameLayout.getWindowMode() != WINDOW_MODE.MODE_ONE) {
                                    liveViewItem.clearSurface();
                                }

                                if (mLiveViewFrameLayout.getCurrentPage() != container.getScreenIndex()) {
                                    liveViewItem.stopPlay();
                                    container.getmSurfaceView().setVisibility(View.GONE);
                                } else {

                                    container.getmSurfaceView().setVisibility(View.VISIBLE);

                                    liveViewItem.setPtzVisible(false);
                                    liveViewItem.applyName(null, false);
                                    liveViewItem.refreshPlay();
                                }
                            }
                        }
                    }
                }, 200);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLiveViewFrameLayout.requestLayout();
                        opControl.refreshControls();
                        mLiveViewFrameLayout.setAllowTouch(true);
                    }
                }, 300);
            }
        });

        mLiveViewFrameLayout.setOnWindowLongClickListener(new LiveViewFrameLayout.WindowActionListener() {
            @Override
            public void onWindowModeSwitched(WINDOW_MODE newMode) {

                // The current cell's player is set on the control bar before the mode changes, so
                // the bar keeps acting on the window that was long-pressed.
                opControl.setCurrentLiveView(playerMap.get(mLiveViewFrameLayout.getCurrentContainer()));

                // A long press toggles between single view and the grid: from MODE_ONE it returns
                // to the stored grid mode, and from a grid it stores that mode and switches to
                // MODE_ONE.
                if (newMode == WINDOW_MODE.MODE_ONE) {
                    newMode = mLiveViewFrameLayout.getLastWindowMode();
                    mLiveViewFrameLayout.setLastWindowMode(WINDOW_MODE.MODE_ONE);
                    mLiveViewFrameLayout.setWindowMode(newMode);
                } else {
                    mLiveViewFrameLayout.setLastWindowMode(newMode);
                    newMode = WINDOW_MODE.MODE_ONE;
                    mLiveViewFrameLayout.setWindowMode(newMode);
                }

                //change mode
                onWindowModeChanged(newMode);

                opControl.setWindowMode(newMode, true);


            }

            @Override
            public void onWindowDragStart() {
                // The frame layout's tag is set to false when a drag starts; it is not read
                // anywhere in this activity.
                mLiveViewFrameLayout.setTag(Boolean.valueOf(false));
            }

            @Override
            public void onWindowDragEnd() {
                // A swap only happens if onWindowSwapped has already recorded both the source and
                // the target cell.
                if (dragSource == null || dragTarget == null) {
                    return;
                }
                //交换两个窗口的位置
                int screenIndex = dragSource.getScreenIndex();
                int columnIndex = dragSource.getColumnIndex();
                int rowIndex = dragSource.getRowIndex();
                dragSource.setScreenIndex(dragTarget.getScreenIndex());
                dragSource.setColumnIndex(dragTarget.getColumnIndex());
                dragSource.setRowIndex(dragTarget.getRowIndex());
                dragSource.setCGRect(mLiveViewFrameLayout.getWindowRect(dragSource.getScreenIndex(),
                        dragSource.getColumnIndex(), dragSource.getRowIndex()));
                dragTarget.setScreenIndex(screenIndex);
                dragTarget.setColumnIndex(columnIndex);
                dragTarget.setRowIndex(rowIndex);
                dragTarget.setCGRect(mLiveViewFrameLayout.getWindowRect(dragTarget.getScreenIndex(),
                        dragTarget.getColumnIndex(), dragTarget.getRowIndex()));

                // Both indexes start at 0, so a cell not found in screenContainers is treated as
                // being at index 0.
                int sourceIndex = 0;
                int targetIndex = 0;
                for(int i = 0; i < screenContainers.size(); i++) {
                    ScreenItemContainer container = screenContainers.get(i);
                    if(container == dragSource) {
                        sourceIndex = i;
                    }
                    if(container == dragTarget) {
                        targetIndex = i;
                    }
                }
                ScreenItemContainer source = screenContainers.get(sourceIndex);
                // Window serials are swapped so they still match each cell's position in
                // screenContainers after the reorder below.
                source.setWindowSerial(targetIndex);
                ScreenItemContainer target = screenContainers.get(targetIndex);
                target.setWindowSerial(sourceIndex);

                // Both cells are removed and then inserted lower index first so each lands at the
                // other's old slot: with [A,S,B,T], source at 1 and target at 3, removal leaves
                // [A,B], then inserting T at 1 and S at 3 gives [A,T,B,S].
                screenContainers.remove(source);
                screenContainers.remove(target);
                if(sourceIndex < targetIndex){
                    screenContainers.add(sourceIndex, target);
                    screenContainers.add(targetIndex, source);
                } else {
                    screenContainers.add(targetIndex, source);
                    screenContainers.add(sourceIndex, target);
                }
                mLiveViewFrameLayout.requestLayout();
            }

            @Override
            public void onWindowSwapped(ScreenItemContainer sourceContainer, ScreenItemContainer targetContainer) {
                dragSource = sourceContainer;
                dragTarget = targetContainer;
            }
        });
        opControl.setWindowMode(mLiveViewFrameLayout.getWindowMode(), true);

        // The current network state is stored before the receiver is registered, so the first
        // broadcast has a previous value to compare against.
        netAvailable = NetStatusUtil.isNetworkAvailable();
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
        //主动开启刷新
        startRefresh();


        handler.postDelayed(new Runnable() {
            @Override public void run() {
                // Sensor-driven rotation is only allowed one second after creation, once the first
                // layout has been set up.
                MultiLiveViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }, 1000);

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override public void onSystemUiVisibilityChange(int visibility) {
                // The navigation bar counts as shown whenever the hide-navigation flag is cleared
                // in the new visibility.
                navBarShown = (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
                mLiveViewFrameLayout.setIsNavBarShow(navBarShown);
            }
        });
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Also drops any tick already queued, so no flow update arrives after refreshing has been
        // stopped.
        handler.removeMessages(18);
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * 启动刷新
     */
    private void startRefresh() {
        stopRefresh();
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    // The timer task runs on the timer's own thread, so it only posts message 18
                    // and the handler performs the update.
                    handler.sendEmptyMessage(18);
                }
            }
        };
        // The first tick is sent at once, then one follows every 1000 ms until stopRefresh cancels
        // the timer.
        refreshTimer.schedule(refreshTask, 0, 1 * 1000);
    }

    /**
     * Drops any window whose device or channel no longer exists in its manager, for example after
     * a device was deleted elsewhere while this screen was in the background.
     */
    @Override protected void onStart() {
        super.onStart();
        // Entries are collected first and removed afterwards, because removing from playerMap
        // while iterating its key set would throw.
        final List<ScreenItemContainer> delList = new ArrayList<ScreenItemContainer>();
        for (ScreenItemContainer key : playerMap.keySet()) {
            BaseDmInfo baseDmInfo = (BaseDmInfo) key.getTag();
            // Type 35 is looked up through the camera and device managers; every other type is
            // looked up as a local device and its channel.
            if (baseDmInfo.mDeviceType == 35) {//camera device
                CameraInfoEx cameraInfo =
                        CameraChannelManager.getInstance().getCamera(baseDmInfo.mDeviceId, baseDmInfo.mChannelNo);
                DeviceInfoEx deviceInfo = null;
                if (cameraInfo != null) {
                    deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(cameraInfo.getDeviceSerial());
                }
                if (cameraInfo == null || deviceInfo == null) {
                    delList.add(key);
                }
            } else {//local device
                LocalDevice localDeviceInfo =
                        LocalDeviceManager.getInstance().getDevice(baseDmInfo.mDeviceDbId);
                LocalChannel channelInfo = null;
                if (localDeviceInfo != null) {
                    channelInfo =
                            localDeviceInfo.getChannel(baseDmInfo.mChannelType, baseDmInfo.mChannelNo);
                }
                if (channelInfo == null || localDeviceInfo == null) {
                    delList.add(key);
                }
            }
        }

        //check delete window
        for (int i = 0; i < delList.size(); i++) {
            // A dropped cell's player is released and unmapped, and its tag is cleared, but the
            // cell itself stays in screenContainers.
            LiveViewItem player = playerMap.get(delList.get(i));
            if(player != null) {
                //release
                player.release();
                playerMap.remove(delList.get(i));
            }
            delList.get(i).setTag(null);
        }
        // Resets the control bar's player from the current cell; this is null if that cell's
        // player was just dropped.
        opControl.setCurrentLiveView(playerMap.get(mLiveViewFrameLayout.getCurrentContainer()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only visible cells are replayed on resume, matching what the network-change message
        // does.
        for (ScreenItemContainer container : playerMap.keySet()) {
            if (container.getVisibility() == View.VISIBLE) {
                playerMap.get(container).refreshPlay();
            }
        }
    }

    /** The device key screen a window asked for (RealPlayPresenter.askForDeviceKey) gives the key to its device. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The key goes to every player whose window index equals the returned screen_index; if
        // that extra is missing, -1 is used.
        if (requestCode == RealPlayPresenter.REQUEST_DEVICE_KEY && resultCode == RESULT_OK) {
            for (BaseLiveView player : playerMap.values()) {
                if (player.getWindowIndex() == data.getIntExtra("screen_index", -1)) {
                    ((DeviceInfoEx) player.getDeviceEntity()).setEncryptKey(data.getStringExtra("encryptKey"), true);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only players on the current page are touched; the others were already stopped when their
        // page was left.
        for (ScreenItemContainer container : playerMap.keySet()) {
            BaseLiveView player = playerMap.get(container);
            if (player != null) {
                if (container.getScreenIndex() == mLiveViewFrameLayout.getCurrentPage()) {
                    LogUtil.debugLog("onStop", "一个个退出预览");
                    // A rotated player is kept alive for the floating window, not stopped, but
                    // only when the user is leaving with back and the screen came from the
                    // floating window.
                    if (player.isRotated() && finishing && floatWindow) {
                        player.detachView();
                        player.resetOperationBar();
                        player.clearCallbacks();
                        player.keepForFloatWindow();
                    } else {
                        player.stopPlay();
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int width;
        int height;
        WINDOW_MODE windowMode = mLiveViewFrameLayout.getWindowMode();
        DisplayMetrics dm = Utils.getDisplayMetrics(this.getBaseContext(), navBarShown);
        int mScreenWidth = dm.widthPixels;
        // In landscape the grid takes the display height minus the status bar, read as the top of
        // the visible frame.
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            Rect frame = new Rect();
            this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;
            height = dm.heightPixels - statusBarHeight;
        } else {
            // In portrait the height follows the cell aspect: for width 1080 px, 2 columns, 2 rows
            // and a ratio of 0.75, it is 540 × 0.75 × 2 = 810 px.
            height = (int) ((mScreenWidth / windowMode.mColumnCount) * windowMode.ratio * windowMode.mRowCount);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLiveViewFrameLayout.getLayoutParams();
        layoutParams.height = height;
        mLiveViewFrameLayout.setLayoutParams(layoutParams);

        // The parent layout's params get the new height, but they are not set back on the view
        // here.
        layoutParams = (RelativeLayout.LayoutParams) mLiveViewParentLayout.getLayoutParams();
        layoutParams.height = height;

        // Every cell gets the same size, the grid width and height divided by the column and row
        // counts: 1080 px across 2 columns and 810 px across 2 rows give 540 × 405 cells.
        width = mScreenWidth / windowMode.mColumnCount;
        height = height / windowMode.mRowCount;

        mLiveViewFrameLayout.setCellSize(width, height);

        for (int i = 0; i < screenContainers.size(); i++) {
            screenContainers.get(i).setCellSize(width, height);
        }
        opControl.onOrientationChanged(newConfig.orientation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes delayed page-change, mode-change and load tasks as well as queued ticks, so none
        // runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        stopRefresh();
        playerMap.clear();
        screenContainers.clear();

        // The receiver is registered in onCreate, so it is unregistered here once.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    /**
     * 计算容器大小、位置
     */
    private void measureWindows() {
        WINDOW_MODE windowMode = mLiveViewFrameLayout.getWindowMode();
        for (int i = 0; i < screenContainers.size(); i++) {
            final ScreenItemContainer container = screenContainers.get(i);
            // Each cell's play info text is its window serial.
            container.setPlayInfo("" + container.getWindowSerial());

            //位置计算
            int windowSerial = container.getWindowSerial();
            // A serial maps to page, row and column: with 2 rows and 2 columns, serial 6 is page 6
            // / 4 = 1, row (6 % 4) / 2 = 1, column 6 % 4 % 2 = 0.
            int screenIndex = windowSerial / (windowMode.mRowCount * windowMode.mColumnCount);
            int rowIndex = windowSerial % (windowMode.mRowCount * windowMode.mColumnCount) / windowMode.mColumnCount;
            int columnIndex = windowSerial % (windowMode.mRowCount * windowMode.mColumnCount) % windowMode.mColumnCount;

            LogUtil.debugLog("measureWindows", screenIndex + "  " + rowIndex + "  " + columnIndex);

            container.setScreenIndex(screenIndex);
            container.setRowIndex(rowIndex);
            container.setColumnIndex(columnIndex);

            container.setCGRect(mLiveViewFrameLayout.getWindowRect(screenIndex, columnIndex, rowIndex));

        }
        // One layout pass is requested after all rectangles are set, not one per cell.
        mLiveViewFrameLayout.requestLayout();
    }

    /**
     * 绑定播放器
     */
    private void bindPlayer(final BaseDmInfo channelDmInfo, ScreenItemContainer container, boolean iPlay) {

        BaseLiveView player = null;
        // Type 35 becomes a RealPlayPresenter and any other type a LocalLiveView, each only when
        // both its device and its channel are found.
        if (channelDmInfo.mDeviceType == 35) {
            CameraInfoEx camInfo =
                    CameraChannelManager.getInstance().getCamera(channelDmInfo.mDeviceId, channelDmInfo.mChannelNo);
            DeviceInfoEx deviceInfo = null;
            if (camInfo != null) {
                deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(camInfo.getDeviceSerial());
            }
            if (camInfo != null && deviceInfo != null) {
                player = new RealPlayPresenter(this, mLiveViewFrameLayout, container, deviceInfo, camInfo);
            }
        } else {
            LocalDevice deviceInfo =
                    LocalDeviceManager.getInstance().getDevice(channelDmInfo.mDeviceDbId);
            LocalChannel channelInfo = null;
            if (deviceInfo != null) {
                channelInfo = deviceInfo.getChannel(channelDmInfo.mChannelType, channelDmInfo.mChannelNo);
            }
            if(deviceInfo != null && channelInfo != null) {
                player = new LocalLiveView(this, mLiveViewFrameLayout, container, deviceInfo, channelInfo);
            }
        }

        // On success the cell's tag holds the channel data and the pair goes into playerMap; on
        // failure neither happens, so the cell stays empty.
        if (null != player) {
            // A channel flagged to play is created with PTZ hidden; one not flagged to play is
            // created with PTZ shown.
            player.setPtzVisible(!iPlay);
            player.applyName(null, true);
            container.setTag(channelDmInfo);
            playerMap.put(container, player);
        }
    }

    /**
     * 选择窗口
     *
     * @param windowSerial :窗口编号
     */
    private void selectWindow(final int windowSerial) {
        //选择新的窗口
        for (int i = 0; i < screenContainers.size(); i++) {
            ScreenItemContainer container = screenContainers.get(i);
            // Exactly the cell with this serial becomes current and highlighted, and the highlight
            // is shown only in grid modes; if no cell has the serial, every cell is deselected and
            // the current cell is left unchanged.
            if (container.getWindowSerial() == windowSerial) {
                container.setViewSelected(mLiveViewFrameLayout.getWindowMode() != WINDOW_MODE.MODE_ONE);
                mLiveViewFrameLayout.setCurrentContainer(container);
                opControl.setCurrentLiveView(playerMap.get(container));
            } else {
                container.setViewSelected(false);
            }
        }
    }

    /**
     * 当前页全部停止(bStart 为 true)或全部播放
     */
    private void playAll(boolean bStart) {
        List<BaseLiveView> allPlayer = new ArrayList<>();
        for (ScreenItemContainer container : playerMap.keySet()) {
            // Only cells attached to a parent and on the current page are affected, so players on
            // hidden pages keep their state.
            if (container.getParent() != null &&
                    mLiveViewFrameLayout.getCurrentPage() == container.getScreenIndex()) {
                BaseLiveView player = playerMap.get(container);
                if (null != player) {
                    allPlayer.add(player);
                }
            }
        }
        // Players are collected first and acted on afterwards; true stops every player and false
        // starts live play on every one.
        for (BaseLiveView player : allPlayer) {
            player.setPtzVisible(false);
            if (bStart) {
                player.stopPlay();
            } else {
                player.startLiveWithUrl(null, true);
            }
        }
    }

    /**
     * 返回事件处理
     */
    @Override
    public void onBackPressed() {
        // The control bar can veto leaving; once it agrees, finish is called first and the
        // clean-up below runs in the same call.
        if (!opControl.canExit()) {
            return;
        } else {
            finish();
        }
        // Must be set before the explicit onStop call below, so rotated players take the
        // floating-window handover branch there.
        finishing = true;
        LiveViewManager.INTANCE.clearAll();
        ArrayList<MemoryChannel> localChannels = new ArrayList<>();

        List<Map.Entry<ScreenItemContainer, BaseLiveView>> newList =
                new ArrayList<Map.Entry<ScreenItemContainer, BaseLiveView>>(playerMap.entrySet());
        // Sorting by window serial makes the saved channel list and the floating-window set follow
        // grid order, not HashMap order.
        Collections.sort(newList, new Comparator<Map.Entry<ScreenItemContainer, BaseLiveView>>() {
            @Override public int compare(Map.Entry<ScreenItemContainer, BaseLiveView> o1,
                    Map.Entry<ScreenItemContainer, BaseLiveView> o2) {
                return o1.getKey().getWindowSerial() - o2.getKey().getWindowSerial();
            }
        });
        // A LinkedHashMap keeps the sorted order, so the floating window receives its players in
        // grid order.
        LinkedHashMap<ScreenItemContainer, BaseLiveView> floatSet = new LinkedHashMap<>();
        for (int i = 0; i < newList.size(); i++) {
            if (mLiveViewFrameLayout.getCurrentPage() == newList.get(i).getKey().getScreenIndex()) {
                LiveViewItem itemBase = newList.get(i).getValue();
                ChannelInfo metaInfo = (ChannelInfo) itemBase.getChannelEntity();
                // Cloud players are saved with their string device id and -1 as the numeric id;
                // local players have their device id parsed as an integer and an empty string as
                // the id.
                if (itemBase instanceof RealPlayPresenter) {
                    localChannels.add(new MemoryChannel(metaInfo.getDeviceKind(), -1L, metaInfo.getDeviceId(),
                            metaInfo.getChannelNo(), metaInfo.getChannelType(), -1));
                } else {
                    localChannels.add(new MemoryChannel(metaInfo.getDeviceKind(),
                            Integer.parseInt(metaInfo.getDeviceId()), "", metaInfo.getChannelNo(),
                            metaInfo.getChannelType(), -1));
                }

                // Only rotated players on the current page go to the floating window, and only
                // when this screen came from one.
                if (itemBase.isRotated() && floatWindow) {
                    floatSet.put(newList.get(i).getKey(), newList.get(i).getValue());
                }
            }
        }
        //float set
        if (floatSet.size() > 0) {
            LiveViewManager.INTANCE.addAllLiveScreenWindow(floatSet);
        }

        AccountHolder.getInstance().clearMemoryChannels();
        AccountHolder.getInstance().addMemoryChannels(localChannels);

        // The event carries 4 when leaving a screen restored from the floating window and 1
        // otherwise.
        EventBus.getDefault()
                .post(new RefreshChannelListViewEvent(floatWindow ? 4:1));
        handler.removeCallbacksAndMessages(null);
        stopRefresh();
        // onStop is run now, with finishing set, so current-page players are either handed to the
        // floating window or stopped before the page is pre-inflated again.
        onStop();

        // Prepares a fresh page in the cache queue, which the next onCreate tries before inflating
        // the layout.
        RealPlayerViewCacheQueue.INSTANCE.preInflateView();

        opControl.release();
    }

    /**
     * 窗口分页修改
     */
    @Override
    public final void onWindowModeChanged(WINDOW_MODE newMode) {

        // Switching to any grid mode calls changeQuality on every player except the current
        // cell's, then resets the control bar's play state.
        if (newMode == WINDOW_MODE.MODE_FOUR || newMode == WINDOW_MODE.MODE_NINE
                || newMode == WINDOW_MODE.MODE_TWELVE
                || newMode == WINDOW_MODE.MODE_SIXTEEN) {

            for (ScreenItemContainer key : playerMap.keySet()) {
                if (key != mLiveViewFrameLayout.getCurrentContainer()) {
                    playerMap.get(key).changeQuality(0, true, null, true);
                }
            }
            opControl.resetPlayState();
        }


        ScreenItemContainer container = mLiveViewFrameLayout.getCurrentContainer();
        if (container != null) {
            container.setViewSelected(mLiveViewFrameLayout.getWindowMode() != WINDOW_MODE.MODE_ONE);
        }

        // If the current cell has no player, for example one dropped in onStart, the first window
        // is selected instead.
        if (!playerMap.containsKey(mLiveViewFrameLayout.getCurrentContainer())) {
            selectWindow(0);
        }


        // The per-player refresh waits 100 ms so the frame layout can apply the new mode before
        // surfaces are cleared and pages compared.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (ScreenItemContainer container : playerMap.keySet()) {
                    LiveViewItem liveViewItem = playerMap.get(container);
                    if (liveViewItem != null) {
                        liveViewItem.resumeView();
                        if (mLiveViewFrameLayout.getWindowMode() != WINDOW_MODE.MODE_ONE) {
                            liveViewItem.clearSurface();
                        }

                        if (mLiveViewFrameLayout.getCurrentPage() != container.getScreenIndex()) {
                            liveViewItem.stopPlay();
                            container.getmSurfaceView().setVisibility(View.GONE);
                        } else {

                            container.getmSurfaceView().setVisibility(View.VISIBLE);

                            liveViewItem.setPtzVisible(false);
                            liveViewItem.applyName(null, false);
                            liveViewItem.refreshPlay();
                        }
                    }
                }
            }
        }, 100);

        // Sound is on only in single-window mode; in every grid mode each player is muted.
        boolean isSingle = mLiveViewFrameLayout.getWindowMode() == WINDOW_MODE.MODE_ONE;
        for (ScreenItemContainer container1 : playerMap.keySet()) {
            LiveViewItem liveViewItem = playerMap.get(container1);
            if (liveViewItem != null) {
                liveViewItem.setSound(isSingle);
            }
        }
    }

    /**
     * 主动开启、停止自动刷新
     */
    @Override
    public final void onRefreshToggled(boolean bEnable) {
        // Turning refresh on restarts the one-second timer from a fresh tick; turning it off also
        // drops any tick already queued.
        if (bEnable) startRefresh();
        else stopRefresh();
    }

    /**
     * 刷新流量
     */
    @Override
    public final void onFlowRefresh() {
        //updateFlow
        opControl.updateFlow(getTotalFlow(), NetStatusUtil.isNetworkAvailable());
    }

    /**
     * 收藏分组
     */
    @Override
    public final void onFavoriteNamed(String deviceGroup) {
        //排序
        List<Map.Entry<ScreenItemContainer, BaseLiveView>> newList =
                new ArrayList<Map.Entry<ScreenItemContainer, BaseLiveView>>(playerMap.entrySet());
        // Window serial order puts the group's channels in the same order they appear on the grid.
        Collections.sort(newList, new Comparator<Map.Entry<ScreenItemContainer, BaseLiveView>>() {
            @Override public int compare(Map.Entry<ScreenItemContainer, BaseLiveView> o1,
                    Map.Entry<ScreenItemContainer, BaseLiveView> o2) {
                return o1.getKey().getWindowSerial() - o2.getKey().getWindowSerial();
            }
        });
        DeviceGroup group = new DeviceGroup(deviceGroup);
        for (int i = 0; i < newList.size(); i++) {
            // Only channels on the current page go into the new group.
            if (mLiveViewFrameLayout.getCurrentPage() == newList.get(i).getKey().getScreenIndex()) {
                DeviceChannel deviceChannel = null;
                ChannelInfo metaInfo = (ChannelInfo) newList.get(i).getValue().getChannelEntity();
                // Kind 0 is looked up as a local device by its parsed numeric id and kind 1 in the
                // cloud device manager; any other kind leaves deviceChannel null.
                if (metaInfo.getDeviceKind() == 0) {
                    LocalDevice localDevice = LocalDeviceManager.getInstance()
                            .getDevice(Integer.parseInt(metaInfo.getDeviceId()));
                    if (localDevice != null) {
                        deviceChannel = new DeviceChannel(-1L, metaInfo.getDeviceId(), metaInfo.getDeviceKind(),
                                Integer.parseInt(metaInfo.getDeviceId()), metaInfo.getChannelNo(),
                                metaInfo.getChannelType());
                    }
                } else if (metaInfo.getDeviceKind() == 1) {
                    DeviceInfoEx deviceInfo =
                            DeviceInfoManager.getInstance().getDeviceInfoEx(metaInfo.getDeviceId());
                    if (deviceInfo != null) {
                        deviceChannel = new DeviceChannel(1L, metaInfo.getDeviceId(),
                                metaInfo.getDeviceKind(), -1L, metaInfo.getChannelNo(), metaInfo.getChannelType());
                    }
                }
                group.addChannel(deviceChannel);
            }
        }
        // The success toast is shown after addGroup without checking a result.
        FavoriteManager.getInstance().addGroup(group);
        showToast(R.string.favorite_success);
    }

    /**
     * 收藏到某个分组
     */
    @Override
    public final void onFavoriteToGroup(DeviceGroup item) {
        //排序
        List<Map.Entry<ScreenItemContainer, BaseLiveView>> newList =
                new ArrayList<Map.Entry<ScreenItemContainer, BaseLiveView>>(playerMap.entrySet());
        Collections.sort(newList, new Comparator<Map.Entry<ScreenItemContainer, BaseLiveView>>() {
            @Override public int compare(Map.Entry<ScreenItemContainer, BaseLiveView> o1,
                    Map.Entry<ScreenItemContainer, BaseLiveView> o2) {
                return o1.getKey().getWindowSerial() - o2.getKey().getWindowSerial();
            }
        });
        List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();
        for (int i = 0; i < newList.size(); i++) {
            // Only the current page's channels are sent, in window serial order.
            if (mLiveViewFrameLayout.getCurrentPage() == newList.get(i)
                    .getKey()
                    .getScreenIndex()) {
                channelInfos.add((ChannelInfo) newList.get(i).getValue().getChannelEntity());
            }
        }
        // addChannels returns 0 on success, 1 when too many channels were chosen and 2 when they
        // already exist; any other code shows no toast.
        switch (FavoriteManager.getInstance().addChannels(item.id, channelInfos)) {
            case 0:
                showToast(R.string.favorite_success);
                break;
            case 1:
                showToast(R.string.kSelectTooManyChannels);
                break;
            case 2:
                showToast(R.string.favorite_exsit);
                break;
            default:
                break;
        }
    }

    /**************控制栏事件处理相关******************/
    @Override public void onPlayAllButton(View view) {
        // The button's tag must be a Boolean; the logged event carries the cell count per page,
        // for example 9 for a 3×3 grid.
        if (view.getTag() instanceof Boolean) {
            OblatixLog.log(new LogEvent(110018,
                    mLiveViewFrameLayout.getWindowMode().mRowCount * mLiveViewFrameLayout.getWindowMode().mColumnCount + ""));
            // The tag is negated before playAll, where true means stop: a tag of true starts every
            // current-page player, and false stops them.
            playAll(!((Boolean) view.getTag()).booleanValue());
        }
    }

    /**
     * WindowItem点击监听
     */
    final class ControlClickListener implements View.OnClickListener {

        /**
         * The cell this listener was attached to; its player is looked up at click time, so a
         * player added or dropped later is still handled.
         */
        private ScreenItemContainer container;

        public ControlClickListener(ScreenItemContainer container) {
            this.container = container;
        }

        @Override public void onClick(View view) {
            LiveViewItem player = playerMap.get(container);
            // The clicked cell becomes current first, so the control bar follows the window the
            // user touched.
            selectWindow(container.getWindowSerial());
            opControl.setCurrentLiveView(player);
            // The status view's tag must be a LiveViewEnum; cells are created with LIVEVIEW_INIT,
            // and only stop, encrypt and failure states hide PTZ and reapply the name.
            switch ((LiveViewEnum) view.getTag()) {
                case LIVEVIEW_STOP://停止
                case LIVEVIEW_ENCTYPT:
                case LIVEVIEW_FAILURE://重试
                    if (player != null) {
                        player.setPtzVisible(false);
                        player.applyName(null, true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**************播放、网络、流量相关******************/
    /**
     * 获取全部流量
     */
    private long getTotalFlow() {
        // Sums getFlow across every mapped player, including those on hidden pages; an empty map
        // gives 0.
        long totalFlow = 0;
        for (ScreenItemContainer key : playerMap.keySet()) {
            totalFlow += playerMap.get(key).getFlow();
        }
        return totalFlow;
    }


    /**
     * 网路变化接收器
     */
    final class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            LogUtil.debugLog("updateRateFlow", intent.getAction());
            // Flow is reported with the availability held from before this broadcast; the stored
            // value is then refreshed and message 19 replays the visible windows.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                //flow
                opControl.updateFlow(getTotalFlow(), netAvailable);
                //网络状态
                netAvailable = NetStatusUtil.isNetworkAvailable();
                handler.sendEmptyMessage(19);
            }
        }
    }


}
