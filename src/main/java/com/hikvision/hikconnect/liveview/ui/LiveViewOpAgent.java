/*
 * Drives the live-view screen's UI for a presenter. It binds the activity's views with ButterKnife
 * and turns button clicks into calls on presenter or opListener, which this class uses but does
 * not declare. It applies the presenter's requests back onto the buttons, popups, PTZ overlay and
 * the grid of ScreenItemContainer windows. Window geometry is rebuilt by relayoutWindows (also
 * reached from applyWindowMode): refreshWindowSerials recomputes each container's page, row and
 * column, then layoutWindows sizes and places them. onOrientationChanged stores orientation in
 * isLandscape, which most other methods read, and adjustWindowForOrientation sets smallWindowMode,
 * which hides the talk, PTZ and quality buttons. Status changes from containers on the current
 * page are posted through the handler as StatusUpdateTask runs that refresh the play-all button,
 * and three Timer fields auto-hide the overlay, the flow text and the page indicator after 3
 * seconds.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.filesmgt.ImagesManagerActivity;
import com.hikvision.hikconnect.liveview.LiveViewContant;
import com.hikvision.hikconnect.liveview.manager.ElectronZoomHelper;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.realplay.TalkTypeDialog;
import com.hikvision.hikconnect.util.RotateViewUtil;
import com.hikvision.hikconnect.widget.IndexProgressBar;
import com.hikvision.hikconnect.widget.LIVE_MORE_MODE;
import com.hikvision.hikconnect.widget.LiveMoreDialog;
import com.hikvision.hikconnect.widget.realplay.LiveQualityLocalWindow;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;
import com.hikvision.hikconnect.widget.realplay.PtzControlCircle;
import com.hikvision.hikconnect.widget.realplay.PtzHorizontalAbilityLayout;
import com.hikvision.hikconnect.widget.realplay.PtzHorizontalControlCircle;
import com.hikvision.hikconnect.widget.realplay.RealPlayOperationLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.util.WINDOW_MODE;
import com.videogo.widget.RotateProgressBar;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AccountManager;
import unnamed.AppSettings;
import unnamed.CustomDialog;
import unnamed.CustomQualityPopup;
import unnamed.DeviceGroup;
import unnamed.DevicePlayPopup;
import unnamed.DevicePopup;
import unnamed.FavoriteManager;
import unnamed.FavoritePopup;
import unnamed.FlowStatistics;
import unnamed.LoadingDialog;
import unnamed.LocalChannelPopup;
import unnamed.LocalLiveView;
import unnamed.LogEvent;
import unnamed.LiveViewItem;
import unnamed.NameTag;
import unnamed.PopupListener;
import unnamed.QualityManager;
import unnamed.QualityPopup;
import unnamed.RealPlayPresenter;
import unnamed.WeakReferenceHandler;

/**
 * 实况窗口操作器
 */

public class LiveViewOpAgent extends aLiveViewOpAgent implements View.OnClickListener,
        IndexProgressBar.OnIndexChangeListener, PtzControlCircle.OnDirectionListener,
        PtzHorizontalAbilityLayout.OnAbilityClickListener, PtzHorizontalControlCircle.OnDirectionListener {
    private static final String logTag = LiveViewOpAgent.class.getName();
    //*******************   live view layout
    @BindView(R.id.realplay_capture_iv)
    ImageView captureView;            // 截图视图
    @BindView(R.id.realplay_capture_watermark)
    ImageView captureWaterMark;       // watermark图
    @BindView(R.id.liveview_frame_layout)
    LiveViewFrameLayout liveViewLayout;         // 实况窗口布局
    @BindView(R.id.realplay_capture_layout)
    FrameLayout captureLayout;        // 截图布局
    @BindView(R.id.back_btn)
    TextView backButton;              // 返回按钮
    @BindView(R.id.title_view)
    TextView titleView;               // 标题
    @BindView(R.id.title_layout)
    View titleBar;                    // 标题栏
    @BindView(R.id.live_alarm_btn)
    ImageButton mLiveAlarmBtn;               // 告警消息
    /**
     * Not bound by ButterKnife: the constructor builds it in code, and layoutToolbar moves it
     * between mLiveLayout and mLiveViewParentLayout depending on whether the title sits on top.
     */
    TextView pageIndicatorView;       // 页码指示器
    @BindView(R.id.realplay_main_lay)
    RelativeLayout mMainLayout;              // 实况父布局
    @BindView(R.id.liveview_parent_layout)
    RelativeLayout mLiveViewParentLayout;    // 实况顶层
    /**
     * Floating overlay switched by setPopupVisibility, showPopupAutoHide and toggleFlowOrPopup;
     * its visibility is also what the presenter hears through onFullScreenChanged.
     */
    @BindView(R.id.floating_popup_container)
    View multiPopupView;              // 浮层
    //**********  horizontal capility
    @BindView(R.id.livewview_realplay_capility_layout)
    RealPlayOperationLayout mLiveViewCapilityLayout;
    //**********  real play capility layout
    @BindView(R.id.live_capability_bottom)
    RelativeLayout mLiveLayout;
    /**
     * Expanded player area, shown by showPtzPanel and showFishEyePanel and hidden by their hide
     * counterparts; while it is visible in portrait, setPopupVisibility keeps the capability
     * scroll bar hidden.
     */
    @BindView(R.id.realplay_expand_layout)
    View mRealPlayExpandLy;
    /**
     * Small capability strip; its visibility decides which record button set gets the animated
     * switch in updateRecordButton, restoreRecordButton and onCaptureSaved.
     */
    @BindView(R.id.single_function_layout)
    LinearLayout mSmallCapilityLayout;
    @BindView(R.id.small_live_record_btn)
    ImageView mSmallLiveRecordBtn;
    @BindView(R.id.small_live_enlarge_btn)
    ImageButton mSmallLiveEnlargeBtn;
    @BindView(R.id.small_live_sound_btn)
    ImageButton mSmallLiveSoundBtn;
    @BindView(R.id.small_live_capture_btn)
    ImageButton mSmallLiveCaptureBtn;
    /**
     * Divider hidden and shown together with mSmallLiveSoundBtn by the talk popup listeners in
     * showTalkPanel.
     */
    @BindView(R.id.capture_line)
    View mSmallLiveSoundView;
    @BindView(R.id.small_live_record_container)
    View mSmallLiveRecordContainer;
    @BindView(R.id.small_live_record_start_btn)
    ImageView mSmallLiveRecordStartBtn;

    /**
     * Full-screen flow layout whose background must be an AnimationDrawable, because
     * setPopupVisibility casts it and starts or stops it with the overlay.
     */
    @BindView(R.id.realplay_full_flow_rate_layout)
    LinearLayout mRealplayFullFlowLy;
    /**
     * Portrait flow label that shows rate and total together; mFullRateTv and mFullFlowTv below
     * get the same two strings separately, all written by updateFlowStats.
     */
    @BindView(R.id.realplay_full_flow_rate_tv)
    TextView mFlowTv;
    @BindView(R.id.realplay_full_rate_tv)
    TextView mFullRateTv;
    @BindView(R.id.realplay_full_flow_tv)
    TextView mFullFlowTv;
    //**********  sub control toolbar
    @BindView(R.id.live_capture_btn)
    ImageButton mLiveCaptureBtn;
    @BindView(R.id.live_sound_btn)
    ImageButton mLiveSoundBtn;
    @BindView(R.id.live_record_btn)
    ImageButton mLiveRecordBtn;
    @BindView(R.id.live_record_container)
    View mLiveRecordContainer;
    @BindView(R.id.live_record_start_btn)
    ImageButton mLiveRecordStartBtn;
    /**
     * Spinner made visible on a fish-eye click and hidden again by hideFishProgress, which
     * showFishEyePanel and hideFishEyePanel also call.
     */
    @BindView(R.id.pro_fish_eye)
    RotateProgressBar mLiveFishInstallProgressbar;
    @BindView(R.id.live_enlarge_btn)
    ImageButton mLiveEnlargeBtn;
    @BindView(R.id.live_ptz_btn)
    ImageButton mLivePtzBtn;
    @BindView(R.id.live_fisheye_btn)
    ImageButton mLiveFishEyeBtn;
    /**
     * The fish-eye layout and the talk button below each carry their intended visibility as an
     * Integer tag, kept apart from their actual visibility so setPopupVisibility can restore it
     * after landscape hid them.
     */
    @BindView(R.id.live_fisheye_layout)
    View mLiveFishEyeLayout;
    @BindView(R.id.live_talk_btn)
    ImageButton mLiveTalkBtn;
    @BindView(R.id.live_unlock_btn)
    ImageButton mLiveUnLockBtn;
    @BindView(R.id.single_capility_layout)
    View mLiveCaplitityLayout;
    /**
     * Scroll bar holding the single-row capability buttons; it is hidden while the PTZ or fish-eye
     * panel is open and follows the overlay in landscape.
     */
    @BindView(R.id.capability_scrollview)
    HorizontalScrollView mLiveCapilityBar;         // 横向显示滚动条
    @BindView(R.id.live_quality_btn)
    ImageButton mLiveQualityBtn;
    @BindView(R.id.live_mirror_btn)
    ImageButton mLiveMirrorBtn;
    @BindView(R.id.live_play_btn)
    ImageButton mLivePlayBtn;
    /**
     * Its tag holds the Boolean isPlayAll last passed to updatePlayAllButton, and the button
     * itself is handed to opListener.onPlayAllButton on click.
     */
    @BindView(R.id.live_play_all_btn)
    ImageButton mLivePlayAllBtn;
    //**********  window mode
    @BindView(R.id.window_mode_one)
    TextView windowModeOne;
    @BindView(R.id.window_mode_four)
    TextView windowModeFour;
    @BindView(R.id.window_mode_nine)
    TextView windowModeNine;
    @BindView(R.id.window_mode_twelve)
    TextView windowModeTwelve;
    @BindView(R.id.window_mode_sixteen)
    TextView windowModeSixteen;
    @BindView(R.id.horizontal_mode_one)
    TextView mHorizontalModeOne;
    @BindView(R.id.horizontal_mode_four)
    TextView mHorizontalModeFour;
    @BindView(R.id.horizontal_mode_nine)
    TextView mHorizontalModeNine;
    @BindView(R.id.horizontal_mode_twelve)
    TextView mHorizontalModeTwelve;
    @BindView(R.id.horizontal_mode_sixteen)
    TextView mHorizontalModeSixteen;
    @BindView(R.id.ptz_ability_warning_iv)
    ImageView mWarningDotIv;

    /**
     * Host activity: ButterKnife binds from it, and it supplies resources, configuration, display
     * metrics, requested orientation and runOnUiThread for the Timer callbacks.
     */
    Activity activity;
    /**
     * WeakReferenceHandler built on the activity; it carries the delayed orientation reset, the
     * capture-preview hiding and StatusUpdateTask posts, and releaseTimers clears every callback
     * and message on it.
     */
    private Handler handler;
    /**
     * The caller's list, stored as given; refreshWindowSerials and layoutWindows rewrite each
     * container's page, row, column, cell size and rectangle.
     */
    private List<ScreenItemContainer> screenItemContainers;

    /**
     * Talk popups created by showTalkPanel; hideTalkPanel dismisses them and stopAllWindows clears
     * their listener and releases their controller.
     */
    private DevicePopup devicePopup;
    private LocalChannelPopup localChannelPopup;

    // ptz public
    private View horizontalPtzLayout;                        // 横向ptz父布局
    /**
     * Last value from setPtzAbilityVisible; onFishEyeClicked uses it to bring back the horizontal
     * ability layout that onAbilityClicked hides.
     */
    private boolean ptzAbilityVisible = false;               // Ptz能力可见性标识
    /**
     * Written only by onOrientationChanged, true for ORIENTATION_LANDSCAPE; click handling, popup
     * choice, toolbar visibility and control visibility all branch on it.
     */
    private boolean isLandscape = false;                     // 横屏标识
    private PtzHorizontalControlCircle ptzControlCircle = null;      // Ptz控制盘
    private PtzHorizontalAbilityLayout horizontalAbilityLayout;      // Ptz能力布局
    /**
     * Animates the swap between the idle and recording record buttons inside a record container.
     */
    private RotateViewUtil rotateViewUtil = null;      // 旋转View

    /**
     * Timer and task pairs: popupTimer with popupHideTask hides the overlay, flowTimer with
     * flowHideTask hides the flow label, and pageIndicatorTimer hides the page number. A cancelled
     * Timer cannot schedule new tasks, so the cancel helpers null both fields and the next show
     * creates fresh ones; each Timer runs on its own thread, so its task moves to the UI thread
     * with runOnUiThread.
     */
    private Timer popupTimer = null;              // 菜单隐藏
    private Timer pageIndicatorTimer = null;      // 页码指示器隐藏
    private Timer flowTimer = null;               // 横屏流量显示
    private TimerTask flowHideTask = null;        // 隐藏流量
    private TimerTask popupHideTask = null;       // 隐藏菜单

    // quality
    private DevicePlayPopup devicePlayPopup = null;                 // 设备播放质量
    /**
     * Four quality popups split by item type and orientation: devicePlayPopup and
     * localQualityWindow are the portrait device and local ones, devicePopupWindow and
     * localPopupWindow the landscape ones; hideQualityWindow nulls each field after dismissing it.
     */
    private LiveQualityLocalWindow localQualityWindow = null;       // 本地播放质量
    private QualityPopup devicePopupWindow = null;
    private CustomQualityPopup localPopupWindow = null;
    /**
     * Built once in the constructor and reused for both favorite-name errors; showFavoriteDialog
     * swaps its message, and its confirm button reopens the naming dialog.
     */
    private CustomDialog errorDialog;

    // favorite
    private FavoritePopup favoriteAdder = null;       // 收藏弹框

    /**
     * True while portrait sixteen-window mode leaves too little height (see
     * adjustWindowForOrientation); updateControls then hides the PTZ, talk and quality buttons.
     */
    private boolean smallWindowMode = false;          // 窗口模式
    /**
     * Set by a record click and cleared 3000 ms later, so further record taps in that window are
     * dropped.
     */
    private boolean recordClickLocked = false;        // 录像按钮锁

    /**
     * Updated by the system UI visibility listener, true while the hide-navigation flag is clear,
     * and passed to Utils.getDisplayMetrics for every size calculation here; it is false until the
     * first callback.
     */
    private boolean systemUiVisible;                  // 系统ui可见性
    /**
     * lastFlowTime and lastTotalBytes hold the previous sample for updateFlowStats; both start at
     * 0, so the first call counts every byte reported so far as new flow. totalFlowBytes sums the
     * clamped deltas for this object's lifetime.
     */
    private long lastFlowTime;                        // 最近流量时间
    private long lastTotalBytes = 0;                  // 上一次流量大小
    private long totalFlowBytes = 0;                  // 总流量
    /**
     * Selected window count saved by layoutWindows so relayoutWindows can lay out again with the
     * same count.
     */
    private int screenCount;

    /**
     * Current talk-type dialog; its own dismiss listener nulls this field.
     */
    private TalkTypeDialog talkTypeDialog;

    private LoadingDialog loadingDialog;

    /**
     * Last posted status task; PlayStatusListener removes it from the handler before posting a new
     * one.
     */
    private StatusUpdateTask statusUpdateTask = null;

    /**
     * 计算实况窗口高度
     */
    private int computeVideoHeight() {
        // Portrait height is the cell width times the mode ratio times the row count, with the
        // width divided by the column count in integers first: a 1080-pixel width in a mode of 2
        // columns, 2 rows and ratio 0.5625 gives 540 × 0.5625 × 2 = 607.5, cast to 607. Landscape
        // fills the screen height below the visible frame's top.
        WINDOW_MODE windowMode = liveViewLayout.getWindowMode();
        DisplayMetrics dm = Utils.getDisplayMetrics(activity, systemUiVisible);
        int width = dm.widthPixels;
        int height;
        Configuration configuration = activity.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 计算每个显示单元格, 窗口横比第 * 窗口纵比 * 行
            height = (int) ((width / windowMode.mColumnCount) * windowMode.ratio * windowMode
                    .mRowCount);
        } else {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The top of the window's visible display frame is taken as the status bar height and
            // subtracted from the screen height.
            int statusBarHeight = frame.top;

            // 横屏方向的实况窗口需要填满屏幕
            height = dm.heightPixels - statusBarHeight;
        }
        return height;
    }

    /**
     * 构造方法
     */
    public LiveViewOpAgent(Activity activity, List<ScreenItemContainer> screenItemContainers) {
        // Only the list reference is kept; layoutWindows later adds each container to
        // liveViewLayout if it has no parent.
        this.activity = activity;
        this.screenItemContainers = screenItemContainers;
        // Every line below reads @BindView fields, so binding must come first and the activity's
        // content view must already hold these ids; it also wires the @OnClick list to onClick.
        ButterKnife.bind(this, activity);
        mLiveViewCapilityLayout.setOnOperationListener(this);

        // 实例化
        rotateViewUtil = new RotateViewUtil();
        // The handler is created once here and shared by all delayed posts in this class.
        handler = new WeakReferenceHandler(activity);

        // ******************* horizontal ptz  layout
        // 布局初始化
        horizontalPtzLayout = LayoutInflater.from(this.activity).inflate(R.layout.horzontal_ptz_layout, null);
        ImageView backView = (ImageView) horizontalPtzLayout.findViewById(R.id.close_ptz_iv);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing removes the overlay first and then tells the presenter the PTZ view is
                // hidden.
                hidePtzView();
                presenter.onPtzHidden();
            }
        });
        // ptz控制盘
        ptzControlCircle = (PtzHorizontalControlCircle) horizontalPtzLayout.findViewById(R.id.ptz_control_circle);
        ptzControlCircle.setDirectionListener(this);
        // ptz能力
        horizontalAbilityLayout = (PtzHorizontalAbilityLayout) horizontalPtzLayout
                .findViewById(R.id.ptz_horizontal_ability_layout);
        // The ability layout gets a fixed command pair and the zoom title, and this object
        // receives its presses as the listener.
        horizontalAbilityLayout.setCommand(new int[]{9, 10});
        horizontalAbilityLayout.setTitleName(R.string.kPtzZoom);
        horizontalAbilityLayout.setOnAbilityClickListener(this);

        // *************** page indicator view
        pageIndicatorView = new TextView(this.activity);
        pageIndicatorView.setTextColor(this.activity.getResources().getColor(R.color
                .white));
        pageIndicatorView.setBackgroundResource(R.color.transparent);
        // TextView.setTextSize takes sp while getDimension returns pixels, so the dimension is
        // converted with px2sp to keep the intended size.
        pageIndicatorView.setTextSize(Utils.px2sp(this.activity, this.activity
                .getResources().getDimension(R.dimen.f5)));
        pageIndicatorView.setGravity(Gravity.CENTER);

        // Initial layout with the title on top; it also attaches the page indicator, so it must
        // follow the indicator setup above.
        layoutToolbar(true);

        String errorTip = this.activity.getResources().getString(R.string.kErrorFavoriteNumFull);
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this.activity);
        builder.setTitle(R.string.kPrompt);
        builder.message = errorTip;
        builder.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming an error reopens the naming dialog so another name can be entered.
                showFavoriteDialog();
            }
        });
        errorDialog = builder.create();

        liveViewLayout.setOnWindowModeChangeListener(new LiveViewFrameLayout.OnWindowModeChangeListener() {
            @Override
            public void onWindowModeChanged(WINDOW_MODE windowMode) {
                // Single-window mode disables play-all. Any other mode enables it after scanning
                // the current page: if a window there has failed or stopped, the button shows the
                // play-all icon, otherwise the pause-all icon.
                switch (windowMode) {
                    case MODE_ONE:
                        updatePlayAllButton(false, false);
                        break;
                    default:
                        boolean isExist = false;
                            for (ScreenItemContainer container : LiveViewOpAgent.this.screenItemContainers) {
                                if (container.getScreenIndex() == liveViewLayout.getCurrentPage()) {
                                    if (container.getLiveViewEnum() == LiveViewEnum.LIVEVIEW_FAILURE
                                            || container.getLiveViewEnum() == LiveViewEnum.LIVEVIEW_STOP) {
                                        isExist = true;
                                        break;
                                    }
                                }
                            }
                        updatePlayAllButton(true, isExist);
                        break;
                }
            }
        });
        liveViewLayout.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // A clear hide-navigation flag means the navigation bar is showing; the stored
                // flag feeds later display-metric lookups.
                systemUiVisible = (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
            }
        });
    }

    /**
     * 应用窗口模式
     */
    @Override
    public void applyWindowMode(float ratio, boolean fish, boolean modeOne, boolean
            isChange) {
        // 更新播放状态
        for (ScreenItemContainer container : screenItemContainers) {
            // Only containers on the current page get a PlayStatusListener, and all others get
            // null, so status changes off-screen do not touch the play-all button. This runs
            // before the early return below, so listeners are refreshed even when the layout stays
            // as it is.
            if (container.getScreenIndex() == liveViewLayout.getCurrentPage()) {
                container.setOnPlayStatusChangeListener(new PlayStatusListener());
            } else {
                container.setOnPlayStatusChangeListener(null);
            }
        }

        // With isChange true and a ratio equal to the current mode's ratio, the method stops here;
        // for example a request of 0.5625 while the current mode already uses 0.5625. With
        // isChange false the layout is always rebuilt.
        if (isChange && ratio == liveViewLayout.getWindowMode().ratio) {
            return;
        }

        // The ratio is written into the MODE_ONE enum constant, which every WINDOW_MODE user
        // shares, so later single-window heights use it even while another mode is current.
        WINDOW_MODE.MODE_ONE.ratio = ratio;

        // modeOne forces single-window mode and tells the presenter, passing true, before the
        // relayout.
        if (modeOne) {
            liveViewLayout.setWindowMode(WINDOW_MODE.MODE_ONE);
            presenter.onWindowModeChanged(liveViewLayout.getWindowMode(), true);
        }

        // 摆列窗口
        relayoutWindows();
        adjustWindowForOrientation();

        // The flag is passed inverted: fish true sets the layout's fish-eye flag to false, and
        // fish false sets it to true.
        if (fish) {
            liveViewLayout.setOpenFishEye(false);
        } else {
            liveViewLayout.setOpenFishEye(true);
        }

    }

    /**
     * 隐藏鱼眼进度
     */
    @Override
    public void hideFishProgress() {
        mLiveFishInstallProgressbar.setVisibility(View.INVISIBLE);
    }

    /**
     * Dismisses the favorite popup and the portrait quality popups, then detaches the talk popups;
     * clearing each listener before releasing its controller keeps late callbacks from reaching
     * the toolbar. The fields keep their references afterwards.
     */
    @Override
    public void stopAllWindows() {
        if (favoriteAdder != null) {
            favoriteAdder.dismissPopup();
        }

        if (devicePlayPopup != null) {
            devicePlayPopup.dismiss();
        }

        if (localQualityWindow != null) {
            localQualityWindow.dismiss();
        }

        if (devicePopup != null) {
            devicePopup.listener = null;
            devicePopup.controller.release();
        }

        if (localChannelPopup != null) {
            localChannelPopup.listener = null;
            localChannelPopup.controller.release();
        }
    }

    @Override
    public void updateFishEyeMode(int windowIndex) {
        // Window index 0, 1 and 2 each pick their own fish-eye icon and disable enlarge; any other
        // index, such as -1, restores the plain fish-eye icon and re-enables enlarge. The mapping
        // matches applyFishEyeMode.
        switch (windowIndex) {
            case 0:
                setEnlargeEnabled(false);
                mLiveFishEyeBtn.setBackgroundResource(R.drawable.live_4ptz_selector);
                break;
            case 1:
                setEnlargeEnabled(false);
                mLiveFishEyeBtn.setBackgroundResource(R.drawable.live_180panorama_selector);
                break;
            case 2:
                setEnlargeEnabled(false);
                mLiveFishEyeBtn.setBackgroundResource(R.drawable.live_360panorama_selector);
                break;
            default:
                setEnlargeEnabled(true);
                mLiveFishEyeBtn.setBackgroundResource(R.drawable.live_fisheye_selector);
        }
    }

    @Override
    public void setPtzAbilityVisible(boolean ptzSupported) {
        // The flag is stored even when the layout is missing, so onFishEyeClicked still sees the
        // latest value.
        ptzAbilityVisible = ptzSupported;
        if(horizontalAbilityLayout != null)
            horizontalAbilityLayout.setVisibility(ptzSupported ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setWarningDotVisible(boolean visible) {
        if(mWarningDotIv != null)
            mWarningDotIv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Clearing the handler drops a pending StatusUpdateTask, the capture-preview hiding and the
     * delayed return to sensor orientation; the overlay and flow timers are cancelled too, while
     * the page indicator timer is left alone.
     */
    @Override
    public void releaseTimers() {
        handler.removeCallbacksAndMessages(null);
        cancelPopupTimer();
        cancelFlowTimer();
    }

    /**
     * 显示收藏窗
     */
    public void showFavoriteDialog() {

        // Builds a fresh naming dialog on each call; the add-to-existing link is shown only when
        // FavoriteManager already holds at least one favorite.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.channel_favorite_live, null);
        final EditText nameEdit = (EditText) layout.findViewById(R.id.channel_favorite_nameedit);
        final TextView addFavoriteView = (TextView) layout.findViewById(R.id.add_favorite_tv);
        addFavoriteView.setVisibility(FavoriteManager.getInstance()
                .getFavorites().size() == 0 ? View.GONE : View.VISIBLE);
        CustomDialog.CustomDialogBuilder customBuilder = new CustomDialog.CustomDialogBuilder(activity);
        customBuilder.setTitle(R.string.kFavoriteName);
        customBuilder.contentView = layout;
        customBuilder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logs a numbered event, then validates: an empty name and a name that
                // checkGroupName rejects both go to the shared errorDialog, whose confirm button
                // calls this method again. Only an accepted name reaches
                // opListener.onFavoriteNamed, and only when a listener is set.
                OblatixLog.log(new LogEvent(110024));
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    String errorTip = activity.getResources().getString(R.string.kErrorFavoriteNameNull);
                    errorDialog.setMessage(errorTip);
                    errorDialog.show();
                } else {
                    DeviceGroup deviceGroup = new DeviceGroup(nameEdit.getText().toString());
                    if (FavoriteManager.getInstance().checkGroupName(deviceGroup)) {
                        if (opListener != null) {
                            opListener.onFavoriteNamed(nameEdit.getText().toString());
                        }
                    } else {
                        String errorTip = activity.getResources().getString(R.string.kErrorFavoriteNameExist);
                        errorDialog.setMessage(errorTip);
                        errorDialog.show();
                    }
                }
            }
        });
        customBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only clears the text field.
                nameEdit.setText("");
            }
        });

        final CustomDialog favoriteDialog = customBuilder.create();
        // The link closes this dialog and opens a FavoritePopup over mMainLayout; it is kept in
        // favoriteAdder so stopAllWindows can dismiss it.
        addFavoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OblatixLog.log(new LogEvent(110025));
                favoriteDialog.dismiss();
                favoriteAdder = new FavoritePopup(activity, mMainLayout, opListener);
            }
        });
        favoriteDialog.show();
        addFavoriteView.setTextColor(activity.getResources().getColor(R.color.common_dialog_btn_selector));
    }

    // **********************  ptz control listener

    /**
     * 处理PTZ能力按键事件
     */
    @Override
    public void onAbilityClick(int iCommand, boolean isStop) {
        // isStop false hides the control circle while an ability key is held and true shows it
        // again; either way the command and the flag go on to presenter.onPtzDirection.
        LogUtil.debugLog(logTag, "iCommand : " + iCommand + ",isUp : " + isStop);
        if (ptzControlCircle != null) {
            ptzControlCircle.setVisibility(isStop ? View.VISIBLE : View.INVISIBLE);
        }
        presenter.onPtzDirection(iCommand, isStop);
    }

    @Override
    public void onZoomChanged(int value) {
        // Zoom values reach the presenter as PTZ speed changes.
        presenter.onPtzSpeedChanged(value);
    }

    // *************************    listener

    @Override
    @OnClick({R.id.realplay_capture_iv, R.id.small_live_sound_btn, R.id.live_sound_btn,
            R.id.small_live_capture_btn, R.id.live_capture_btn, R.id.small_live_record_btn,
            R.id.small_live_record_start_btn, R.id.live_record_btn, R.id.live_record_start_btn,
            R.id.small_live_enlarge_btn, R.id.live_enlarge_btn, R.id.back_btn, R.id.live_more_tv,
            R.id.window_mode_one, R.id.horizontal_mode_one, R.id.window_mode_four, R.id.horizontal_mode_four,
            R.id.window_mode_nine, R.id.horizontal_mode_nine, R.id.window_mode_twelve,
            R.id.horizontal_mode_twelve, R.id.window_mode_sixteen, R.id.horizontal_mode_sixteen,
            R.id.live_unlock_btn, R.id.live_quality_btn, R.id.live_play_btn, R.id.live_ptz_btn,
            R.id.live_talk_btn, R.id.live_play_all_btn, R.id.live_alarm_btn, R.id.live_mirror_btn,
            R.id.live_fisheye_btn, R.id.horizontal_back_iv})
    public void onClick(View v) {
        // One handler for every id in the @OnClick list; an id without a case does nothing.
        // Portrait and landscape copies of a button share a case.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.back_btn:
                activity.onBackPressed();
                break;
            case R.id.live_more_tv:
                presenter.onMoreClick();
                break;
            case R.id.realplay_capture_iv:
                // Opening the image manager also clears and hides the capture preview, so it is
                // gone when the user comes back.
                Intent intent = new Intent(activity, ImagesManagerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                captureView.setImageURI(null);
                captureLayout.setVisibility(View.GONE);
                break;
            case R.id.horizontal_back_iv:
                // Forces portrait, then after 2000 ms hands orientation back to the sensor;
                // without that delayed post the activity would stay locked in portrait.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }, 2000);
                break;
            case R.id.small_live_sound_btn:  // 声音
            case R.id.live_sound_btn:
                // In landscape, sound, enlarge and play taps restart the overlay's 3-second hide
                // timer so the overlay stays up while the user keeps interacting.
                if (isLandscape) {
                    showPopupAutoHide();
                }
                OblatixLog.log(new LogEvent(110019));
                presenter.onSoundClick();
                break;
            case R.id.small_live_capture_btn:
            case R.id.live_capture_btn:
                OblatixLog.log(new LogEvent(110006));
                presenter.onCaptureClick();
                break;
            case R.id.small_live_record_btn:
            case R.id.small_live_record_start_btn:
            case R.id.live_record_btn:
            case R.id.live_record_start_btn:
                // Debounce: the first tap locks for 3000 ms through a post on the tapped view.
                // Taps at 0 ms and 1500 ms give one presenter call, and a tap at 3100 ms gives a
                // second.
                if (!recordClickLocked) {
                    recordClickLocked = true;
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recordClickLocked = false;
                        }
                    }, 3000);
                    OblatixLog.log(new LogEvent(110007));
                    presenter.onRecordClick();
                }
                break;
            case R.id.live_play_all_btn:
                // The play-all view is passed as is, so the listener can read its Boolean tag set
                // by updatePlayAllButton.
                if(opListener != null) {
                    opListener.onPlayAllButton(v);
                }
                break;
            case R.id.live_alarm_btn:
                presenter.onAlarmOutputClick();
                break;
            case R.id.small_live_enlarge_btn:
            case R.id.live_enlarge_btn:
                if (isLandscape) {
                    showPopupAutoHide();
                }
                OblatixLog.log(new LogEvent(110020));
                presenter.onZoomClick();
                break;
            case R.id.live_play_btn:
                if (isLandscape) {
                    showPopupAutoHide();
                }
                presenter.onPlayClick();
                break;
            case R.id.window_mode_one:
            case R.id.horizontal_mode_one:
                // Each mode case does nothing when that mode is already active; otherwise it logs,
                // switches liveViewLayout and tells the presenter, passing true.
                if (liveViewLayout.getWindowMode() != WINDOW_MODE.MODE_ONE) {
                    OblatixLog.log(new LogEvent(110012));
                    liveViewLayout.setWindowMode(WINDOW_MODE.MODE_ONE);
                    presenter.onWindowModeChanged(liveViewLayout.getWindowMode(), true);
                }
                break;
            case R.id.window_mode_four:
            case R.id.horizontal_mode_four:
                if (liveViewLayout.getWindowMode() != WINDOW_MODE.MODE_FOUR) {
                    OblatixLog.log(new LogEvent(110013));
                    liveViewLayout.setWindowMode(WINDOW_MODE.MODE_FOUR);
                    presenter.onWindowModeChanged(liveViewLayout.getWindowMode(), true);
                }
                break;
            case R.id.window_mode_nine:
            case R.id.horizontal_mode_nine:
                if (liveViewLayout.getWindowMode() != WINDOW_MODE.MODE_NINE) {
                    OblatixLog.log(new LogEvent(110014));
                    liveViewLayout.setWindowMode(WINDOW_MODE.MODE_NINE);
                    presenter.onWindowModeChanged(liveViewLayout.getWindowMode(), true);
                }
                break;
            case R.id.window_mode_twelve:
            case R.id.horizontal_mode_twelve:
                if (liveViewLayout.getWindowMode() != WINDOW_MODE.MODE_TWELVE) {

                    OblatixLog.log(new LogEvent(110015));
                    liveViewLayout.setWindowMode(WINDOW_MODE.MODE_TWELVE);
                    presenter.onWindowModeChanged(liveViewLayout.getWindowMode(), true);
                }
                break;
            case R.id.window_mode_sixteen:
            case R.id.horizontal_mode_sixteen:
                if (liveViewLayout.getWindowMode() != WINDOW_MODE.MODE_SIXTEEN) {
                    OblatixLog.log(new LogEvent(110016));
                    liveViewLayout.setWindowMode(WINDOW_MODE.MODE_SIXTEEN);
                    presenter.onWindowModeChanged(liveViewLayout.getWindowMode(), true);
                }
                break;
            case R.id.live_mirror_btn:
                OblatixLog.log(new LogEvent(110009));
                presenter.onMirrorClick();
                break;
            case R.id.live_unlock_btn:
                OblatixLog.log(new LogEvent(110003));
                presenter.onUnlockClick();
                break;
            case R.id.live_quality_btn:
                OblatixLog.log(new LogEvent(110010));
                presenter.onQualityClick();
                break;
            case R.id.live_fisheye_btn:
                OblatixLog.log(new LogEvent(110008));
                // The spinner shows before the presenter call and stays until hideFishProgress
                // runs.
                mLiveFishInstallProgressbar.setVisibility(View.VISIBLE);
                presenter.onFishEyeClick();
                break;
            case R.id.live_ptz_btn:
                // In landscape the overlay timer is cancelled and the overlay hidden before the
                // horizontal PTZ overlay is attached, and the presenter gets true. In portrait the
                // overlay hide timer restarts and the presenter gets false.
                if (isLandscape) {
                    cancelPopupTimer();
                    setPopupVisibility(View.GONE);
                    showHorizontalPtz();
                    presenter.onPtzClick(true);
                } else {
                    OblatixLog.log(new LogEvent(110004));
                    showPopupAutoHide();
                    presenter.onPtzClick(false);
                }
                break;
            case R.id.live_talk_btn:
                OblatixLog.log(new LogEvent(110005));
                // The talk button stays disabled until showTalkPanel, hideTalkPanel or a talk-type
                // dismissal without a choice enables it again.
                mLiveTalkBtn.setEnabled(false);
                presenter.onTalkClick();
                break;
        }
    }

    @Override
    public void updateFlowStats(final long bytes, final boolean downloading) {
        // Elapsed time is a long integer division before the float cast, so it counts whole
        // seconds. For example, 500000 bytes against a previous 200000 after 2500 ms gives flow
        // 300000, delTime 2 and speed 150000 B/s, shown as 146.48 k/s.
        long curTime = System.currentTimeMillis();
        float delTime = (float) ((curTime - lastFlowTime) / 1000);
        long flow = bytes - lastTotalBytes;
        // A sample below the previous one counts as zero flow.
        if (flow < 0) {
            flow = 0;
        }

        // Under one elapsed second the divisor rounds to 0, and the guard uses 1 instead, so the
        // whole delta counts as one second's flow.
        long speed = flow / (Math.round(delTime) == 0 ? 1 : Math.round(delTime)); // 流速度

        // 本次流量统计
        FlowStatistics flowStatistics = FlowStatistics.getInstance();
        // Each delta goes into either the stream counters or the download counters of the shared
        // FlowStatistics, and the counters are saved on every call.
        if (!downloading) {
            flowStatistics.streamFlow += flow;
            flowStatistics.appFlow += flow;
            flowStatistics.userFlow += flow;
        } else {
            flowStatistics.downloadStreamFlow += flow;
            flowStatistics.downloadAppFlow += flow;
            flowStatistics.downloadUserFlow += flow;
        }
        flowStatistics.save();

        LogUtil.debugLog(logTag, speed + "  " + bytes + "  " + (lastTotalBytes));
        // Flow is already non-negative here, so only a negative elapsed time, from the clock
        // moving back, could make the speed negative; it is clamped to 0.
        if (speed < 0) {
            speed = 0;
        }

        float kb = (float) speed / 1024f;
        String flowStr = String.format("%.2f k/s ", kb);
        // Totals switch units at 1024³ bytes: 1610612736 bytes shows "1.50 GB " and 5242880 bytes
        // shows "5.00 MB ".
        totalFlowBytes += flow;
        String totalFlowStr;
        if (totalFlowBytes >= (1024 * 1024 * 1024)) {
            float totalGb = (float) totalFlowBytes / (1024f * 1024f * 1024f);
            totalFlowStr = String.format("%.2f GB ", totalGb);
        } else {
            float totalMb = (float) totalFlowBytes / (1024f * 1024f);
            totalFlowStr = String.format("%.2f MB ", totalMb);
        }

        mFlowTv.setText(flowStr + " " + totalFlowStr);
        mFullRateTv.setText(flowStr);
        mFullFlowTv.setText(totalFlowStr);

        // The new sample becomes the baseline for the next call, with the time read again after
        // the UI updates.
        lastTotalBytes = bytes;
        lastFlowTime = System.currentTimeMillis();
    }

    /**
     * 显示菜单并自动隐藏
     */
    private void showPopupAutoHide() {
        cancelPopupTimer();
        if (presenter != null) {
            // The presenter is told the overlay's visibility as it stands now; this method never
            // makes the overlay visible itself, its callers do.
            presenter.onFullScreenChanged(multiPopupView.getVisibility() == View.VISIBLE);
        }
        popupTimer = new Timer();
        popupHideTask = new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hidePopupNow();
                    }
                });
            }
        };
        // After 3000 ms the task runs on the Timer's thread and posts hidePopupNow to the UI
        // thread, where views may be touched.
        popupTimer.schedule(popupHideTask, 3000);
    }

    /**
     * 隐藏菜单
     */
    private void hidePopupNow() {
        // Skips work when the activity is finishing or the overlay is not showing; after hiding,
        // the presenter hears whether the flow label is still visible.
        if (!activity.isFinishing() && multiPopupView != null
                && multiPopupView.getVisibility() == View.VISIBLE) {
            setPopupVisibility(View.GONE);
            if (presenter != null) {
                presenter.onFullScreenChanged(mFlowTv.getVisibility() == View.VISIBLE);
            }
        }
    }

    @Override
    public void showLoading() {
        // One LoadingDialog is created lazily and reused for every later show.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToastRes(int res) {
        Utils.showToast(activity, res);
    }

    @Override
    public void showToast(String text) {
        Utils.showToast(activity, text);
    }

    @Override
    public void updatePlayButton(boolean isPlay) {
        // true sets the play icon and false the pause icon, the same mapping updateControls uses
        // for a playing item.
        if (isPlay) {
            mLivePlayBtn.setBackgroundResource(R.drawable.live_play_selector);
        } else {
            mLivePlayBtn.setBackgroundResource(R.drawable.live_pause_selector);
        }
    }

    @Override
    public void updateSoundButton(boolean isOpen) {
        if (isOpen) {
            mLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_open_selector);
            mSmallLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_open_selector);
        } else {
            mLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_off_selector);
            mSmallLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_off_selector);
        }
    }

    @Override
    public void updateRecordButton(boolean isRecording) {
        // Whichever record set is on screen, chosen by the small capability strip's visibility,
        // gets the animated swap; the other set is switched directly, so both end in the same
        // state.
        if (isRecording) {
            if (isSmallCapabilityVisible()) {
                rotateViewUtil.rotateSwitch(mSmallLiveRecordContainer, mSmallLiveRecordBtn, mSmallLiveRecordStartBtn);
                mLiveRecordBtn.setVisibility(View.GONE);
                mLiveRecordStartBtn.setVisibility(View.VISIBLE);
            } else {
                rotateViewUtil.rotateSwitch(mLiveRecordContainer, mLiveRecordBtn, mLiveRecordStartBtn);
                mSmallLiveRecordBtn.setVisibility(View.GONE);
                mSmallLiveRecordStartBtn.setVisibility(View.VISIBLE);
            }
        } else {
            if (isSmallCapabilityVisible()) {
                rotateViewUtil.rotateSwitch(mSmallLiveRecordContainer, mSmallLiveRecordStartBtn, mSmallLiveRecordBtn);
                mLiveRecordBtn.setVisibility(View.VISIBLE);
                mLiveRecordStartBtn.setVisibility(View.GONE);
            } else {
                rotateViewUtil.rotateSwitch(mLiveRecordContainer, mLiveRecordStartBtn, mLiveRecordBtn);
                mSmallLiveRecordBtn.setVisibility(View.VISIBLE);
                mSmallLiveRecordStartBtn.setVisibility(View.GONE);
            }
        }
    }

    private boolean isSmallCapabilityVisible() {
        return mSmallCapilityLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showPtzPanel(boolean local) {
        // local decides whether the control circle supports eight directions. In portrait the
        // expanded area and small strip appear, and in both orientations the live view moves below
        // the title while the ability keys replace the capability bar.
        LogUtil.debugLog(logTag, "createPtzFragment local : " + local);
        if (ptzControlCircle != null) {
            ptzControlCircle.setSupportEightDirection(local);
        }

        if (!isLandscape) {
            mRealPlayExpandLy.setVisibility(View.VISIBLE);
            mSmallCapilityLayout.setVisibility(View.VISIBLE);
        }
        layoutToolbar(false);
        mLiveCapilityBar.setVisibility(View.GONE);
        mLiveViewCapilityLayout.setAbilityKeysVisible(true);
    }

    @Override
    public void hidePtzPanel() {
        // Undoes showPtzPanel; the capability bar is restored only in portrait because in
        // landscape setPopupVisibility owns it.
        mLiveViewCapilityLayout.setAbilityKeysVisible(false);
        layoutToolbar(true);
        if (!isLandscape)
            mLiveCapilityBar.setVisibility(View.VISIBLE);
        mLivePtzBtn.setSelected(false);
        mRealPlayExpandLy.setVisibility(View.GONE);
        mSmallCapilityLayout.setVisibility(View.GONE);
    }

    private void showCaptureTip(boolean isCapture) {
        // Once the one-time tip has been shown, the preview only hides after 4000 ms. Otherwise
        // the flag is set first so the tip appears only once, and the tip is placed beside the
        // preview in landscape or above the capability row in portrait.
        if (AppSettings.captureTipShown.get()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    captureLayout.setVisibility(View.GONE);
                }
            }, 4000);
        } else {
            AppSettings.captureTipShown.set(Boolean.valueOf(true));
            final View toastView = LayoutInflater.from(activity).inflate(R.layout
                    .capture_toast, null);
            TextView tip = (TextView) toastView.findViewById(R.id.capture_tv);
            if (isCapture) {
                tip.setText(R.string.live_capture_tip);
            } else {
                tip.setText(R.string.live_record_tip);
            }
            if (isLandscape) {
                // At a density of 3, 15 dp is 45 px, so a 300 × 200 preview gives x = 345 and y =
                // 155; the overlay is then hidden so the tip is not covered.
                int x = Utils.dip2px(activity, 15.0F) + captureLayout.getMeasuredWidth();
                int y = captureLayout.getMeasuredHeight() - Utils.dip2px(activity, 15.0F);
                Utils.showViewToast(activity, x, y, toastView);
                hidePopupNow();
            } else {
                int x = Utils.dip2px(activity, 15.0F);
                int y = mLiveCaplitityLayout.getMeasuredHeight() - Utils.dip2px(activity, 15.0F);
                Utils.showViewToast(activity, x, y, toastView);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    captureLayout.setVisibility(View.GONE);
                }
            }, 4000);
        }
    }

    /**
     * Removing a view that is not a child does nothing, so this is harmless when the PTZ overlay
     * is not attached.
     */
    @Override
    public void hidePtzView() {
        if (horizontalPtzLayout != null)
            mMainLayout.removeView(horizontalPtzLayout);
    }

    @Override
    public void showFishEyePanel() {
        // Shows the fish-eye keys and ends the progress spinner; the expanded area appears only in
        // portrait.
        mLiveViewCapilityLayout.setFishEyeKeysVisible(true);
        hideFishProgress();
        if (!isLandscape) {
            mRealPlayExpandLy.setVisibility(View.VISIBLE);
        }
        layoutToolbar(false);
        mLiveCapilityBar.setVisibility(View.GONE);

        // Fish-eye forces single-window mode and tells the presenter with false, unlike the true
        // that the mode buttons pass.
        if (liveViewLayout.getWindowMode() != WINDOW_MODE.MODE_ONE) {
            // 单窗口模式
            liveViewLayout.setWindowMode(WINDOW_MODE.MODE_ONE);
            presenter.onWindowModeChanged(liveViewLayout.getWindowMode(), false);
        }
    }

    @Override
    public void hideFishEyePanel() {
        mLiveViewCapilityLayout.setFishEyeKeysVisible(false);
        layoutToolbar(true);
        if (!isLandscape)
            mLiveCapilityBar.setVisibility(View.VISIBLE);
        hideFishProgress();
        mRealPlayExpandLy.setVisibility(View.GONE);
    }

    @Override
    public void showMoreDialog(boolean shareSupported, boolean reportSupported,
                               boolean presetSupported) {

        // Portrait is locked while the dialog is open; sensor rotation is handed back in
        // onModeSelected before the chosen action runs.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LiveMoreDialog mLiveMoreDialog = new LiveMoreDialog(activity, shareSupported,
                reportSupported, presetSupported,
                new LiveMoreDialog.OnModeSelectListener() {
                    @Override
                    public void onModeSelected(LIVE_MORE_MODE mode) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        switch (mode) {
                            case PLAYBACK:
                                OblatixLog.log(new LogEvent(110011));
                                presenter.onPlaybackClick();
                                break;
                            case DEVICE_SHARE:
                                presenter.onShareClick();
                                break;
                            case DEVICE_SETTING:
                                OblatixLog.log(new LogEvent(110002));
                                presenter.onSettingsClick();
                                break;
                            case DEVICE_FAVOURITE:
                                OblatixLog.log(new LogEvent(110022));
                                showFavoriteDialog();
                                break;
                            case INSTRUCTION:
                                OblatixLog.log(new LogEvent(110023));
                                presenter.onInstructionClick();
                                break;
                            default:
                                break;
                        }
                    }
                });
        mLiveMoreDialog.show();
    }

    @Override
    public void showUnlockFailed() {
        // 开锁失败
        hideLoading();
        // Retry calls presenter.onUnlockClick again, and cancel only dismisses the dialog.
        new AlertDialog.Builder(activity).setMessage(R.string.video_intercom_failed_in_unlock).setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.onUnlockClick();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void updateControls(LiveViewItem liveViewItem) {
        // Three branches: null only resets the play icon, LocalLiveView gets a fixed button set,
        // and every other item is cast to RealPlayPresenter and narrowed by its capabilities.
        if (liveViewItem == null) {
            mLivePlayBtn.setBackgroundResource(R.drawable.live_play_selector);
        } else if (liveViewItem instanceof LocalLiveView) {
            // A playing local item shows the pause icon, and any other state shows the play icon.
            if (liveViewItem.getLiveViewStatus() == LiveViewEnum.LIVEVIEW_PLAYING) {
                mLivePlayBtn.setBackgroundResource(R.drawable.live_pause_selector);
            } else {
                mLivePlayBtn.setBackgroundResource(R.drawable.live_play_selector);
            }
            // The alarm button is always visible for a local item; enableControls and
            // disableControls decide whether it is enabled.
            mLiveAlarmBtn.setVisibility(View.VISIBLE);

            // smallWindowMode hides PTZ, talk and quality. Otherwise the talk button is visible
            // only in portrait, but its tag still records VISIBLE.
            if (!smallWindowMode) {
                mLivePtzBtn.setVisibility(View.VISIBLE);
                if (isLandscape) {
                    mLiveTalkBtn.setVisibility(View.GONE);
                } else {
                mLiveTalkBtn.setVisibility(View.VISIBLE);
                }
                mLiveTalkBtn.setTag(View.VISIBLE);
                mLiveQualityBtn.setVisibility(View.VISIBLE);
            } else {
                mLivePtzBtn.setVisibility(View.GONE);
                mLiveTalkBtn.setVisibility(View.GONE);
                mLiveTalkBtn.setTag(View.GONE);
                mLiveQualityBtn.setVisibility(View.GONE);
            }

            // For local items the fish-eye layout and its tag follow orientation: hidden in
            // landscape, visible in portrait.
            if (isLandscape) {
                mLiveFishEyeLayout.setVisibility(View.GONE);
                mLiveFishEyeLayout.setTag(View.GONE);
            } else {
                mLiveFishEyeLayout.setVisibility(View.VISIBLE);
                mLiveFishEyeLayout.setTag(View.VISIBLE);
            }

            mLiveCaptureBtn.setVisibility(View.VISIBLE);
            mSmallLiveCaptureBtn.setVisibility(View.VISIBLE);
            mLiveRecordContainer.setVisibility(View.VISIBLE);
            mSmallLiveRecordContainer.setVisibility(View.VISIBLE);
            mLiveRecordBtn.setVisibility(View.VISIBLE);
            mSmallLiveRecordBtn.setVisibility(View.VISIBLE);
            // Mirror and unlock are always hidden for local items.
            mLiveMirrorBtn.setVisibility(View.GONE);
            mLiveUnLockBtn.setVisibility(View.GONE);
            // The sound icon follows the global soundEnabled flag in AccountManager, not the item.
            if (AccountManager.getInstance().soundEnabled) {
                mLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_open_selector);
                mSmallLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_open_selector);
            } else {
                mLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_off_selector);
                mSmallLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_off_selector);
            }

            // isLoading true shows the recording-state buttons and hides the idle record buttons
            // in both sets.
            if (liveViewItem.isLoading()) {
                mLiveRecordStartBtn.setVisibility(View.VISIBLE);
                mSmallLiveRecordStartBtn.setVisibility(View.VISIBLE);
                mLiveRecordBtn.setVisibility(View.GONE);
                mSmallLiveRecordBtn.setVisibility(View.GONE);
            } else {
                mLiveRecordStartBtn.setVisibility(View.GONE);
                mSmallLiveRecordStartBtn.setVisibility(View.GONE);
                mLiveRecordBtn.setVisibility(View.VISIBLE);
                mSmallLiveRecordBtn.setVisibility(View.VISIBLE);
            }

            // The item's play state decides enabled state last, after all visibility is set.
            if (liveViewItem.getLiveViewStatus() == LiveViewEnum.LIVEVIEW_PLAYING) {
                enableControls(liveViewItem);
            } else {
                disableControls(liveViewItem);
            }

            applyFishEyeMode(liveViewItem.getWindowIndex());
        } else {
            // Without both camera and device info, the final else disables play, sound and enlarge
            // and leaves visibility untouched.
            CameraInfoEx cameraInfoEx = ((RealPlayPresenter) liveViewItem).getCameraInfo();
            DeviceInfoEx deviceInfo = ((RealPlayPresenter) liveViewItem).getDeviceInfo();
            if (cameraInfoEx != null && deviceInfo != null) {
                // Buttons are first made visible by default, and the checks below can only narrow
                // or override them, so the order of these blocks decides the result.
                mLiveCaptureBtn.setVisibility(View.VISIBLE);
                mSmallLiveCaptureBtn.setVisibility(View.VISIBLE);
                mLiveRecordContainer.setVisibility(View.VISIBLE);
                mSmallLiveRecordContainer.setVisibility(View.VISIBLE);
                mLiveRecordBtn.setVisibility(View.VISIBLE);
                mSmallLiveRecordBtn.setVisibility(View.VISIBLE);
                if (isLandscape) {
                    mLiveTalkBtn.setVisibility(View.GONE);
                } else {
                    mLiveTalkBtn.setVisibility(View.VISIBLE);
                }
                mLiveTalkBtn.setTag(View.VISIBLE);

                mLiveQualityBtn.setVisibility(View.VISIBLE);
                mLivePtzBtn.setVisibility(View.VISIBLE);
                mLiveUnLockBtn.setVisibility(View.VISIBLE);
                mLiveMirrorBtn.setVisibility(View.VISIBLE);

                if (isLandscape) {
                    mLiveFishEyeLayout.setVisibility(View.GONE);
                } else {
                    mLiveFishEyeLayout.setVisibility(View.VISIBLE);
                }
                mLiveFishEyeLayout.setTag(View.VISIBLE);

                // PLAYING and START show the pause icon; STOP, INIT and ENCTYPT show the play
                // icon; any other state leaves the icon as it was.
                if (liveViewItem.getLiveViewStatus() == LiveViewEnum.LIVEVIEW_PLAYING ||
                        liveViewItem.getLiveViewStatus() == LiveViewEnum.LIVEVIEW_START) {
                    mLivePlayBtn.setBackgroundResource(R.drawable.live_pause_selector);
                } else if (liveViewItem.getLiveViewStatus() == LiveViewEnum.LIVEVIEW_STOP
                        || liveViewItem.getLiveViewStatus() == LiveViewEnum.LIVEVIEW_INIT
                        || liveViewItem.getLiveViewStatus() == LiveViewEnum.LIVEVIEW_ENCTYPT) {
                    mLivePlayBtn.setBackgroundResource(R.drawable.live_play_selector);
                }
                if (AccountManager.getInstance().soundEnabled) {
                    mLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_open_selector);
                    mSmallLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_open_selector);
                } else {
                    mLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_off_selector);
                    mSmallLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_off_selector);
                }
                // Unlike local items, the alarm button shows only when the item reports an alarm.
                mLiveAlarmBtn.setVisibility(liveViewItem.hasAlarm() ? View.VISIBLE : View.GONE);

                updateQualityButton(liveViewItem);

                // Device items need both isLoading and the PLAYING state before the
                // recording-state buttons show.
                if (liveViewItem.isLoading() && liveViewItem.getLiveViewStatus() == LiveViewEnum
                        .LIVEVIEW_PLAYING) {
                    mLiveRecordStartBtn.setVisibility(View.VISIBLE);
                    mSmallLiveRecordStartBtn.setVisibility(View.VISIBLE);
                    mLiveRecordBtn.setVisibility(View.GONE);
                    mSmallLiveRecordBtn.setVisibility(View.GONE);
                } else {
                    mLiveRecordStartBtn.setVisibility(View.GONE);
                    mSmallLiveRecordStartBtn.setVisibility(View.GONE);
                    mLiveRecordBtn.setVisibility(View.VISIBLE);
                    mSmallLiveRecordBtn.setVisibility(View.VISIBLE);
                }

                // Talk needs support and no small-window mode; the tag mirrors the decision so
                // setPopupVisibility restores the right state.
                if (liveViewItem.isTalkSupported() && !smallWindowMode) {
                    if (isLandscape) {
                        mLiveTalkBtn.setVisibility(View.GONE);
                    } else {
                        mLiveTalkBtn.setVisibility(View.VISIBLE);
                    }
                    mLiveTalkBtn.setTag(View.VISIBLE);
                } else {
                    mLiveTalkBtn.setVisibility(View.GONE);
                    mLiveTalkBtn.setTag(View.GONE);
                }

                // This replaces the fish-eye defaults set above: only a selected item in portrait
                // keeps the layout visible.
                if (liveViewItem.isSelected() && !isLandscape) {
                    mLiveFishEyeLayout.setVisibility(View.VISIBLE);
                    mLiveFishEyeLayout.setTag(View.VISIBLE);
                } else {
                    mLiveFishEyeLayout.setVisibility(View.GONE);
                    mLiveFishEyeLayout.setTag(View.GONE);
                }

                applyFishEyeMode(liveViewItem.getWindowIndex());

                // PTZ needs support and no small-window mode.
                if (liveViewItem.isPtzSupported() && !smallWindowMode) {
                    mLivePtzBtn.setVisibility(View.VISIBLE);
                } else {
                    mLivePtzBtn.setVisibility(View.GONE);
                }

                // 开门控制
                if (AppSettings.userMode.get().intValue() == 1) {
                    if (liveViewItem.isUnlockSupported()) {
                        mLiveUnLockBtn.setVisibility(View.VISIBLE);
                    } else {
                        mLiveUnLockBtn.setVisibility(View.GONE);
                    }
                } else {
                    mLiveUnLockBtn.setVisibility(View.GONE);
                }

                // Quality is hidden for the device type "VIS" and in small-window mode.
                if ("VIS".equals(deviceInfo.deviceType) || smallWindowMode) {
                    mLiveQualityBtn.setVisibility(View.GONE);
                } else {
                    mLiveQualityBtn.setVisibility(View.VISIBLE);
                }

                if (liveViewItem.isMirrorSupported()) {
                    mLiveMirrorBtn.setVisibility(View.VISIBLE);
                } else {
                    mLiveMirrorBtn.setVisibility(View.GONE);
                }

                // When the item has capability data, each unsupported feature is hidden again,
                // overriding the earlier choices; supported ones keep their earlier visibility,
                // except mirror, which is decided again.
                if (liveViewItem.hasCapabilities()) {
                    if (!liveViewItem.isCaptureSupported()) {
                        mLiveCaptureBtn.setVisibility(View.GONE);
                        mSmallLiveCaptureBtn.setVisibility(View.GONE);
                    }

                    if (!liveViewItem.isRecordSupported()) {
                        mLiveRecordContainer.setVisibility(View.GONE);
                        mSmallLiveRecordContainer.setVisibility(View.GONE);
                        mLiveRecordBtn.setVisibility(View.GONE);
                        mSmallLiveRecordBtn.setVisibility(View.GONE);
                    }

                    if (!liveViewItem.isTalkSupported()) {
                        mLiveTalkBtn.setVisibility(View.GONE);
                        mLiveTalkBtn.setTag(View.GONE);
                    }

                    if (!liveViewItem.isQualitySupported()) {
                        mLiveQualityBtn.setVisibility(View.GONE);
                    }

                    if (!liveViewItem.isPtzSupported()) {
                        mLivePtzBtn.setVisibility(View.GONE);
                    }

                    if (liveViewItem.isMirrorSupported()) {
                        mLiveMirrorBtn.setVisibility(View.VISIBLE);
                    } else {
                        mLiveMirrorBtn.setVisibility(View.GONE);
                    }
                }

                // Enabled state comes last, after all visibility decisions.
                if (liveViewItem.getLiveViewStatus() == LiveViewEnum.LIVEVIEW_PLAYING) {
                    enableControls(liveViewItem);
                } else {
                    disableControls(liveViewItem);
                }
            } else {
                // Missing camera or device info leaves a disabled play button showing the play
                // icon.
                mLivePlayBtn.setBackgroundResource(R.drawable.live_play_selector);
                mLivePlayBtn.setEnabled(false);
                mLiveSoundBtn.setEnabled(false);
                mSmallLiveSoundBtn.setEnabled(false);
                setEnlargeEnabled(false);
            }
        }
    }

    @Override
    public void showCapture(String file) {
        // The preview shows the file without the watermark, and the tip uses the capture text.
        captureLayout.setVisibility(View.VISIBLE);
        captureWaterMark.setVisibility(View.GONE);
        captureView.setImageURI(Uri.fromFile(new File(file)));
        showCaptureTip(true);
    }


    @Override
    public void showTalkPanel(LiveViewItem liveViewItem) {
        // Touch on the live view is blocked while a talk popup is open; hideTalkPanel allows it
        // again.
        setTouchAllowed(false);
        View title_layout = activity.findViewById(R.id.title_layout);
        if (liveViewItem instanceof RealPlayPresenter) {
            RealPlayPresenter deviceItem = (RealPlayPresenter) liveViewItem;
            mLiveTalkBtn.setEnabled(true);
            if (deviceItem != null && deviceItem.getDeviceInfo() != null) {
                // The popup's offset is title height plus live view height plus 40 dp; for example
                // 150 + 810 + 120 = 1080 pixels at a density of 3.
                devicePopup = new DevicePopup(activity, mMainLayout, title_layout.getHeight() + liveViewLayout.getHeight() + Utils.dip2px
                        (activity, 40.0F), deviceItem, new PopupListener() {
                    @Override
                    public void onStateChanged(boolean expanded) {
                        // Expanding moves the live view below the title, hides the small sound
                        // button and divider, and shows the small capability strip; collapsing
                        // reverses all three.
                        layoutToolbar(!expanded);
                        if (expanded) {
                            mSmallLiveSoundBtn.setVisibility(View.GONE);
                            mSmallLiveSoundView.setVisibility(View.GONE);
                            mSmallCapilityLayout.setVisibility(View.VISIBLE);
                        } else {
                            mSmallLiveSoundBtn.setVisibility(View.VISIBLE);
                            mSmallLiveSoundView.setVisibility(View.VISIBLE);
                            mSmallCapilityLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        } else if (liveViewItem instanceof LocalLiveView) {
            // Local items get a LocalChannelPopup at the same offset, with the same expand and
            // collapse handling.
            mLiveTalkBtn.setEnabled(true);
            localChannelPopup = new LocalChannelPopup(activity, mMainLayout, title_layout.getHeight() + Utils.dip2px(activity, 40.0F) + liveViewLayout
                    .getHeight(), (LocalLiveView) liveViewItem, new PopupListener() {
                @Override
                public void onStateChanged(boolean expanded) {
                    layoutToolbar(!expanded);
                    if (expanded) {
                        mSmallLiveSoundBtn.setVisibility(View.GONE);
                        mSmallLiveSoundView.setVisibility(View.GONE);
                        mSmallCapilityLayout.setVisibility(View.VISIBLE);
                    } else {
                        mSmallLiveSoundBtn.setVisibility(View.VISIBLE);
                        mSmallLiveSoundView.setVisibility(View.VISIBLE);
                        mSmallCapilityLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void hideTalkPanel(LiveViewItem liveViewItem) {
        // Dismisses whichever talk popups exist without nulling them; talk stays enabled only when
        // the item is still playing.
        setTouchAllowed(true);
        if (devicePopup != null) {
            devicePopup.dismiss();
        }

        if (localChannelPopup != null) {
            localChannelPopup.dismiss();
        }

        if (liveViewItem != null && liveViewItem.getLiveViewStatus() == LiveViewEnum
                .LIVEVIEW_PLAYING) {
            mLiveTalkBtn.setEnabled(true);
        } else {
            mLiveTalkBtn.setEnabled(false);
        }
    }

    @Override
    public void restoreRecordButton() {
        // Returns both record sets to idle, animating only the set on screen.
        if (isSmallCapabilityVisible()) {
            rotateViewUtil.rotateSwitch(mSmallLiveRecordContainer, mSmallLiveRecordStartBtn, mSmallLiveRecordBtn);
            mLiveRecordStartBtn.setVisibility(View.GONE);
            mLiveRecordBtn.setVisibility(View.VISIBLE);
        } else {
            rotateViewUtil.rotateSwitch(mLiveRecordContainer, mLiveRecordStartBtn, mLiveRecordBtn);
            mSmallLiveRecordStartBtn.setVisibility(View.GONE);
            mSmallLiveRecordBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCaptureSaved(String file) {
        // Resets the record buttons like restoreRecordButton, then shows the file in the preview
        // with the watermark visible and the record tip text.
        if (isSmallCapabilityVisible()) {
            rotateViewUtil.rotateSwitch(mSmallLiveRecordContainer, mSmallLiveRecordStartBtn, mSmallLiveRecordBtn);
            mLiveRecordStartBtn.setVisibility(View.GONE);
            mLiveRecordBtn.setVisibility(View.VISIBLE);
        } else {
            rotateViewUtil.rotateSwitch(mLiveRecordContainer, mLiveRecordStartBtn, mLiveRecordBtn);
            mSmallLiveRecordStartBtn.setVisibility(View.GONE);
            mSmallLiveRecordBtn.setVisibility(View.VISIBLE);
        }

        captureLayout.setVisibility(View.VISIBLE);
        captureWaterMark.setVisibility(View.VISIBLE);
        captureView.setImageURI(Uri.fromFile(new File(file)));
        showCaptureTip(false);
    }

    @Override
    public void updateCameraNames(String titleStr) {
        // Only containers on the current page are updated, and hidden names are cleared on every
        // page. A container without a NameTag ends the whole loop, so later containers keep their
        // old labels.
        titleView.setText(titleStr);
        for (int j = 0; j < screenItemContainers.size(); j++) {

            ScreenItemContainer container = screenItemContainers.get(j);
            if (container.isNameHidden) {
                container.getmCameraNameTv().setVisibility(View.GONE);
                continue;
            }

            if (container.getScreenIndex() != liveViewLayout.getCurrentPage()) continue;
            NameTag tag = (NameTag) container.getmCameraNameTv().getTag();
            if (tag == null) {
                return;
            }

            // Enlarged windows and single-window mode clear the text, and the label is hidden when
            // tag.enabled is true; in multi-window mode the tag's name is shown.
            if (container.isEnlarged || liveViewLayout.getWindowMode() == WINDOW_MODE.MODE_ONE) {
                container.getmCameraNameTv().setText("");
                if (tag.enabled) {
                    container.getmCameraNameTv().setVisibility(View.GONE);
                } else {
                    container.getmCameraNameTv().setVisibility(View.VISIBLE);
                }
            } else {
                container.getmCameraNameTv().setVisibility(View.VISIBLE);
                container.getmCameraNameTv().setText(tag.name);
            }
        }
    }

    @Override
    public void setPtzOpen(boolean isOpen) {
        // The flag is passed inverted: isOpen true sets the layout's PTZ flag to false.
        liveViewLayout.setOpenPtz(!isOpen);
    }

    private void setTouchAllowed(boolean allowed) {
        liveViewLayout.setAllowTouch(allowed);
    }

    @Override
    public void zoomTo(float zoom) {
        // Scales the base rectangle and keeps the current view centered. With a 1000 × 500 base,
        // zoom 2 and a current rect of (0, 0, 1000, 500), the new size is 2000 × 1000, left = 0 −
        // 500 and top = 0 − 250, giving (−500, −250, 1500, 750) before limitRect clamps it to the
        // base.
        ElectronZoomHelper zoomHelper = liveViewLayout.zoomHelper;
        float width = zoomHelper.baseRect.width() * zoom;
        float height = zoomHelper.baseRect.height() * zoom;
        // 以当前显示区域中心为基准缩放
        float left = zoomHelper.zoomRect.left - (width - zoomHelper.zoomRect.width()) / 2.0F;
        float top = zoomHelper.zoomRect.top - (height - zoomHelper.zoomRect.height()) / 2.0F;
        zoomHelper.zoomRect.set(left, top, width + left, height + top);
        ElectronZoomHelper.limitRect(zoomHelper.baseRect, zoomHelper.zoomRect);
        // The scale is stored before listeners are notified, so they read the new value.
        zoomHelper.currentScale = zoom;
        zoomHelper.notifyZoomChange();
    }

    @Override
    public void adjustWindowForOrientation() {
        // Only portrait is handled; in landscape smallWindowMode keeps whatever value it had.
        Configuration configuration = activity.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (liveViewLayout.getWindowMode() == WINDOW_MODE.MODE_SIXTEEN && !smallWindowMode) {
                DisplayMetrics dm = Utils.getDisplayMetrics(activity, systemUiVisible);
                // In portrait sixteen-window mode the leftover height is the screen height minus
                // the width and the Utils.dip2px(activity, 44.0F) term. Below 600 the agent switches to
                // small-window mode. For example, 1600 - (1080 + 132) = 388 turns it on.
                int size = dm.heightPixels - (dm.widthPixels + Utils.dip2px(activity, 44.0F));
                if (size < 600) {
                    // Entering small-window mode hides quality, talk and PTZ; the talk tag is set
                    // to GONE as well so setPopupVisibility keeps it hidden.
                    smallWindowMode = true;
                    mLiveRecordBtn.setBackgroundResource(R.drawable.live_record_selector);
                    mSmallLiveRecordBtn.setBackgroundResource(R.drawable.live_record_selector);
                    mLiveRecordStartBtn.setBackgroundResource(R.drawable.live_video_btn_1);
                    mSmallLiveRecordStartBtn.setBackgroundResource(R.drawable.live_video_btn_1);
                    mLiveFishEyeBtn.setBackgroundResource(R.drawable.live_fisheye_selector);

                    mLiveQualityBtn.setVisibility(View.GONE);
                    mLiveTalkBtn.setVisibility(View.GONE);
                    mLiveTalkBtn.setTag(View.GONE);
                    mLivePtzBtn.setVisibility(View.GONE);
                }
            } else if (smallWindowMode) {
                // Leaving small-window mode resets the flag and icons only; the buttons hidden on
                // entry are not shown here, and updateControls decides them from smallWindowMode.
                smallWindowMode = false;
                mLiveRecordBtn.setBackgroundResource(R.drawable.live_record_selector);
                mSmallLiveRecordBtn.setBackgroundResource(R.drawable.live_record_selector);
                mLiveRecordStartBtn.setBackgroundResource(R.drawable.live_video_btn_1);
                mSmallLiveRecordStartBtn.setBackgroundResource(R.drawable.live_video_btn_1);
                mLiveFishEyeBtn.setBackgroundResource(R.drawable.live_fisheye_selector);
            }
        }
    }

    @Override
    public void layoutWindows(int pageIndex, int selectedCount) {
        // Sizes the grid for pageIndex and shows only nearby containers; the height uses the same
        // formula as computeVideoHeight.
        screenCount = selectedCount;
        WINDOW_MODE windowMode = liveViewLayout.getWindowMode();

        // ******** 设置实况窗口大小
        DisplayMetrics dm = Utils.getDisplayMetrics(activity, systemUiVisible);
        int width = dm.widthPixels;

        int height;

        Configuration configuration = activity.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            height = (int) ((width / windowMode.mColumnCount) * windowMode.ratio * windowMode
                    .mRowCount);
        } else {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;

            // 横屏方向的实况窗口需要填满屏幕
            height = dm.heightPixels - statusBarHeight;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liveViewLayout
                .getLayoutParams();

        // Layout params are written only when the height changed, which avoids a needless
        // relayout.
        if (layoutParams.height != height) {
            layoutParams.height = height;
            liveViewLayout.setLayoutParams(layoutParams);
            // 顶层布局指定窗口的高度
            layoutParams = (RelativeLayout.LayoutParams) mLiveViewParentLayout.getLayoutParams();
            layoutParams.height = height;
        }
        // windows 每个窗口宽度与高度
        int tmpWidth = width / windowMode.mColumnCount;
        int tmpHeight = height / windowMode.mRowCount;

        // Cell size is an integer split of width and height: 1080 × 1080 in a 3 × 3 mode gives 360
        // × 360 cells, and any remainder pixels are dropped.
        liveViewLayout.setCellSize(tmpWidth, tmpHeight);

        // 设置总页数
        int tmpScreenCount = LiveViewContant.getScreenCount(selectedCount, windowMode);

        // The total page count comes from the selected count and the mode.
        liveViewLayout.setScreenCount(tmpScreenCount);

        // 根据实际需要控制显示播放内容的ItemView个数
        int tmpCount = windowMode.mRowCount * windowMode.mColumnCount;
        // Containers from one page before to one page after pageIndex stay visible. With four
        // windows per page, page 1 keeps indices 0 to 11, and page 0 gives −4 to 8, so indices 0
        // to 7.
        int index_start = (pageIndex - 1) * tmpCount;
        int index_end = (pageIndex + 2) * tmpCount;

        LogUtil.debugLog("有效索引", index_start + "  " + index_end);
        for (int index = 0; index < screenItemContainers.size(); index++) {
            ScreenItemContainer container = screenItemContainers.get(index);
            container.setCellSize(tmpWidth, tmpHeight);
            // 设置每一个窗口的位置
            container.setCGRect(liveViewLayout.getWindowRect
                    (container.getScreenIndex(), container.getColumnIndex(), container
                            .getRowIndex()));

            // A container is added to the layout once, the first time it has no parent.
            if (container.getParent() == null) {
                liveViewLayout.addView(container);
            }

            // 将不需要显示的item影藏
            if (index >= index_start && index < index_end) {
                // Visible containers move to pageIndex, and only those whose screen index is the
                // current page get a status listener.
                container.setVisibility(View.VISIBLE);
                container.moveToScreen(pageIndex);

                if (container.getScreenIndex() == liveViewLayout.getCurrentPage()) {
                    container.setOnPlayStatusChangeListener(new PlayStatusListener());
                } else {
                    container.setOnPlayStatusChangeListener(null);
                }
            } else {
                // Containers outside the range are hidden and detached from status updates.
                container.setVisibility(View.GONE);
                container.setOnPlayStatusChangeListener(null);
            }
        }
    }

    @Override
    public void updatePlayAllButton(boolean enabled, boolean isPlayAll) {
        // 播放/暂停全部
        LogUtil.debugLog("updatePlayAllStatus", "isEnable : " + enabled + ",isPlayAll : " + isPlayAll);
        // Single-window mode always disables play-all, whatever enabled says.
        if (liveViewLayout.getWindowMode() == WINDOW_MODE.MODE_ONE) {
            mLivePlayAllBtn.setEnabled(false);
        } else {
            mLivePlayAllBtn.setEnabled(enabled);
        }
        // The Boolean tag lets the click listener tell play-all from pause-all; true shows the
        // play-all icon and false the pause-all icon.
        mLivePlayAllBtn.setTag(isPlayAll);
        if (isPlayAll) {
            mLivePlayAllBtn.setBackgroundResource(R.drawable.live_play_all_selector);
        } else {
            mLivePlayAllBtn.setBackgroundResource(R.drawable.live_pause_all_selector);
        }
    }

    @Override
    public void relayoutWindows() {
        // Keeps the current window on screen across a mode change: its serial (0 when there is no
        // current container) gives the page index in the new mode. Serials are then remapped, the
        // grid laid out with the saved count and the page made current.
        int serial = 0;
        ScreenItemContainer containerView = liveViewLayout.getCurrentContainer();
        if (containerView != null) {
            serial = containerView.getWindowSerial();
        }
        int tmpPageIndex = LiveViewContant.getPageIndex(serial, liveViewLayout
                .getWindowMode());
        LogUtil.debugLog("索引==", tmpPageIndex + "  " + serial);
        refreshWindowSerials();
        layoutWindows(tmpPageIndex, screenCount);
        liveViewLayout.setCurrentPage(tmpPageIndex);
        // Scrolls straight to the page; page 2 on a 1080-pixel screen puts the scroller's final X
        // at 2160, with Y fixed at 0.
        DisplayMetrics dm = Utils.getDisplayMetrics(activity, systemUiVisible);
        int width = dm.widthPixels;
        // 滚动到当前页
        liveViewLayout.scroller.setFinalX(tmpPageIndex * width);
        liveViewLayout.scroller.setFinalY(0);
        // Unlike layoutWindows, the height is applied here every time.
        int height = computeVideoHeight();
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) liveViewLayout.getLayoutParams();
        layoutParams.height = height;
        liveViewLayout.setLayoutParams(layoutParams);
        // 顶层布局指定窗口的高度
        layoutParams = (RelativeLayout.LayoutParams) mLiveViewParentLayout.getLayoutParams();
        layoutParams.height = height;

        // 更新按钮状态
        windowModeOne.setSelected(false);
        windowModeFour.setSelected(false);
        windowModeNine.setSelected(false);
        windowModeTwelve.setSelected(false);
        windowModeSixteen.setSelected(false);

        mHorizontalModeOne.setSelected(false);
        mHorizontalModeFour.setSelected(false);
        mHorizontalModeNine.setSelected(false);
        mHorizontalModeTwelve.setSelected(false);
        mHorizontalModeSixteen.setSelected(false);

        // Both rows of mode buttons were cleared above, so only the pair for the current mode ends
        // up selected; a mode outside the five cases leaves none selected.
        switch (liveViewLayout.getWindowMode()) {
            case MODE_ONE:
                // 单窗口模式
                windowModeOne.setSelected(true);
                mHorizontalModeOne.setSelected(true);
                break;
            case MODE_FOUR:
                // 四窗口模式
                windowModeFour.setSelected(true);
                mHorizontalModeFour.setSelected(true);
                break;
            case MODE_NINE:
                // 九窗口模式
                windowModeNine.setSelected(true);
                mHorizontalModeNine.setSelected(true);
                break;
            case MODE_TWELVE:
                // 12窗口模式
                windowModeTwelve.setSelected(true);
                mHorizontalModeTwelve.setSelected(true);
                break;
            case MODE_SIXTEEN:
                // 16窗口模式
                windowModeSixteen.setSelected(true);
                mHorizontalModeSixteen.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowModeSelected(WINDOW_MODE windowMode) {
        // The tag records whether the mode was already active. Only a real change saves the
        // previous mode for restoreWindowMode and tells the presenter with false.
        if (liveViewLayout.getWindowMode() == windowMode) {
            liveViewLayout.setTag(true);
        } else {
            liveViewLayout.setTag(false);
            liveViewLayout.setLastWindowMode(liveViewLayout.getWindowMode());
            liveViewLayout.setWindowMode(windowMode);
            presenter.onWindowModeChanged(liveViewLayout.getWindowMode(), false);
        }
    }

    @Override
    public void restoreWindowMode() {
        // Restores the saved mode unless onWindowModeSelected found no change; a null tag counts
        // as a change.
        if (liveViewLayout.getTag() == null || !(boolean) liveViewLayout.getTag()) {
            liveViewLayout.setWindowMode(liveViewLayout.getLastWindowMode());
            presenter.onWindowModeChanged(liveViewLayout.getWindowMode(), false);
        }
    }

    @Override
    public void resetPlayViews() {
        // Only the zoom scale is reset to 1; the zoom rectangle is left as it is.
        liveViewLayout.zoomHelper.currentScale = 1f;
    }

    @Override
    public void showQualityWindow(LiveViewItem liveViewItem) {
        // Picks one of four popups by item type and orientation. The landscape ones also hide the
        // overlay and cancel its timer so the overlay does not reappear behind them; the portrait
        // listeners ignore state changes.
        OblatixLog.log(new LogEvent(110021));
        if (liveViewItem instanceof RealPlayPresenter) {
            if (isLandscape) {
                devicePopupWindow = new QualityPopup(activity, mMainLayout, (RealPlayPresenter) liveViewItem);
                hidePopupNow();
                cancelPopupTimer();
            } else {
                devicePlayPopup = new DevicePlayPopup(activity, mMainLayout, (RealPlayPresenter) liveViewItem, new PopupListener() {
                    @Override
                    public void onStateChanged(boolean expanded) {

                    }
                });
            }
        } else {
            if (isLandscape) {
                localPopupWindow = new CustomQualityPopup(activity, (View) liveViewLayout.getParent(),
                        liveViewLayout, (LocalLiveView) liveViewItem);
                hidePopupNow();
                cancelPopupTimer();
            } else {
                localQualityWindow = new LiveQualityLocalWindow(activity,
                        (View) liveViewLayout.getParent(), liveViewLayout, (LocalLiveView)
                        liveViewItem, new PopupListener() {
                    @Override
                    public void onStateChanged(boolean expanded) {
                    }
                });
            }
        }
    }

    @Override
    public void hideQualityWindow(LiveViewItem liveViewItem) {
        // Each open popup is dismissed, the quality icon refreshed and the field nulled.
        // Exceptions from destroy are printed and swallowed so the field is still cleared, and the
        // landscape device popup also hides the overlay.
        if (liveViewItem instanceof RealPlayPresenter) {
            if (devicePlayPopup != null) {
                devicePlayPopup.dismiss();
                updateQualityButton(liveViewItem);
                try{
                    devicePlayPopup.destroy();
                }catch(Exception e){
                    e.printStackTrace();
                }
                devicePlayPopup = null;
            }

            if(devicePopupWindow != null){
                devicePopupWindow.dismissPopup();
                updateQualityButton(liveViewItem);
                hidePopupNow();
                devicePopupWindow = null;
            }
        } else if (liveViewItem instanceof LocalLiveView) {
            if (localQualityWindow != null) {
                localQualityWindow.dismiss();
                localQualityWindow = null;
            }

            if (localPopupWindow != null) {
                localPopupWindow.dismissPopup();
                localPopupWindow = null;
            }
        }
    }

    @Override
    public void hideDeviceWindows(LiveViewItem liveViewItem) {
        // Closes both device quality popups whatever the item type and refreshes the button for
        // the given item; unlike hideQualityWindow it leaves the overlay alone.
        if (devicePlayPopup != null) {
            devicePlayPopup.dismiss();
            updateQualityButton(liveViewItem);
            try{
                devicePlayPopup.destroy();
            }catch(Exception e){
                e.printStackTrace();
            }
            devicePlayPopup = null;
        }

        if (devicePopupWindow != null) {
            devicePopupWindow.dismissPopup();
            updateQualityButton(liveViewItem);
            devicePopupWindow = null;
        }
    }

    @Override
    public void onOrientationChanged(int orientation, boolean focused) {
        // isLandscape is set first because toggleFlowOrPopup and setPopupVisibility branch on it.
        // In landscape, focused opens the horizontal PTZ overlay and otherwise the overlay
        // toggles; the title hides and the portrait quality popups are dismissed.
        isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        mLiveViewCapilityLayout.setOrientation(orientation);
        if (isLandscape) {
            // 横屏ui
            if (focused){
                showHorizontalPtz();
            } else {
                toggleFlowOrPopup();
            }
            titleBar.setVisibility(View.GONE);
            if(localQualityWindow != null)
                localQualityWindow.dismiss();
            if (devicePlayPopup != null) {
                devicePlayPopup.dismiss();
            }
        } else {
            // 竖屏ui
            toggleFlowOrPopup();
            // Portrait removes the PTZ overlay, restores the title, hides the overlay and
            // dismisses the landscape quality popups.
            hidePtzView();
            titleBar.setVisibility(View.VISIBLE);
            setPopupVisibility(View.GONE);
            if (devicePopupWindow != null) {
                devicePopupWindow.dismissPopup();
            }
            if (localPopupWindow != null) {
                localPopupWindow.dismissPopup();
            }
        }
    }

    @Override
    public void toggleFlowOrPopup() {
        // Portrait hides the overlay and toggles the flow label with a 3-second auto-hide.
        // Landscape always hides the flow label and toggles the overlay instead.
        if (!isLandscape) {
            if (multiPopupView != null) {
                setPopupVisibility(View.GONE);
                cancelPopupTimer();
            }
            if (mFlowTv.getVisibility() == View.VISIBLE) {
                mFlowTv.setVisibility(View.GONE);
                cancelFlowTimer();
            } else {
                mFlowTv.setVisibility(View.VISIBLE);
                if (presenter != null) {
                    presenter.onFullScreenChanged(mFlowTv.getVisibility() == View.VISIBLE);
                }
                mFlowTv.setVisibility(View.VISIBLE);
                // A new Timer per show; cancelFlowTimer is what stops an earlier one when the
                // label is toggled off.
                flowTimer = new Timer();
                flowHideTask = new TimerTask() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When the label hides on its own, the presenter hears the
                                // overlay's visibility, since the overlay alone then decides
                                // full-screen state.
                                if (!activity.isFinishing()) {
                                    if (mFlowTv.getVisibility() == View.VISIBLE) {
                                        mFlowTv.setVisibility(View.GONE);
                                        if (presenter != null) {
                                            presenter.onFullScreenChanged(multiPopupView != null && multiPopupView
                                                    .getVisibility() == View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        });
                    }
                };
                flowTimer.schedule(flowHideTask, 3000);
            }
        } else {
            mFlowTv.setVisibility(View.GONE);
            cancelFlowTimer();
            if (multiPopupView != null) {
                if (multiPopupView.getVisibility() == View.VISIBLE) {
                    setPopupVisibility(View.GONE);
                    cancelPopupTimer();
                } else {
                    setPopupVisibility(View.VISIBLE);
                    showPopupAutoHide();
                }
            }
        }
    }

    @Override
    public void showTalkTypeDialog() {
        // A fresh dialog per call. Dismissing it without a selection re-enables the talk button
        // that onClick disabled, and a selected mode goes to presenter.onTalkTypeSelected.
        talkTypeDialog = new TalkTypeDialog(activity);
        talkTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (talkTypeDialog != null && !talkTypeDialog.selected)
                    mLiveTalkBtn.setEnabled(true);
                talkTypeDialog = null;
            }
        });
        talkTypeDialog.listener = new TalkTypeDialog.OnTalkTypeSelectListener() {
            @Override
            public void onTalkTypeSelected(int mode) {
                presenter.onTalkTypeSelected(mode);
            }
        };
        talkTypeDialog.show();
    }

    @Override
    public void showPageIndicator() {
        // Any earlier hide timer is cancelled first. One page or fewer hides the indicator;
        // otherwise page index 1 of 3 shows "2/3", and the indicator hides after 3000 ms.
        if (pageIndicatorTimer != null) {
            pageIndicatorTimer.cancel();
            pageIndicatorTimer = null;
        }
        if (liveViewLayout.getScreenCount() <= 1) {
            pageIndicatorView.setVisibility(View.GONE);
        } else {
            pageIndicatorView.setVisibility(View.VISIBLE);
            pageIndicatorView.setText((liveViewLayout
                    .getCurrentPage() + 1) + "/" + liveViewLayout
                    .getScreenCount());
            pageIndicatorTimer = new Timer();
            pageIndicatorTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pageIndicatorView.setVisibility(View.GONE);
                        }
                    });
                }
            }, 3000);
        }
    }

    private void cancelPopupTimer() {
        // Both the Timer and its task are cancelled and nulled, since a cancelled Timer cannot
        // schedule again.
        if (popupTimer != null) {
            popupTimer.cancel();
            popupTimer = null;
        }

        if (popupHideTask != null) {
            popupHideTask.cancel();
            popupHideTask = null;
        }
    }

    private void cancelFlowTimer() {
        if (flowTimer != null) {
            flowTimer.cancel();
            flowTimer = null;
        }

        if (flowHideTask != null) {
            flowHideTask.cancel();
            flowHideTask = null;
        }
    }

    /**
     * 布局工具栏
     *
     * @param isTitleTop 是否标题在上方
     */
    private void layoutToolbar(boolean isTitleTop) {
        // isTitleTop true puts the indicator in mLiveLayout above the live view and centers the
        // live view. False places the live view below the title and puts the indicator at the
        // bottom inside it. Both branches size the live view with computeVideoHeight.
        LogUtil.debugLog(logTag, "isTop : " + isTitleTop);
        if (isTitleTop) {
            // page indicator view
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.liveview_parent_layout);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.bottomMargin = Utils.dip2px(activity, 10.0F);
            // make sure indicator view has no parent
            if (pageIndicatorView.getParent() != null) {
                ((ViewGroup) pageIndicatorView.getParent()).removeView(pageIndicatorView);
            }
            mLiveLayout.addView(pageIndicatorView, layoutParams);

            //设置实况窗口布局参数
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, computeVideoHeight());
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mLiveViewParentLayout.setLayoutParams(layoutParams);
        } else {
            //设置实况窗口布局参数
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, computeVideoHeight());
            layoutParams.addRule(RelativeLayout.BELOW, R.id.title_layout);
            mLiveViewParentLayout.setLayoutParams(layoutParams);

            // page index layout
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.bottomMargin = Utils.dip2px(activity, 10.0F);

            if (pageIndicatorView.getParent() != null) {
                ((ViewGroup) pageIndicatorView.getParent()).removeView(pageIndicatorView);
            }
            // Inside the live view the indicator sits 10 dp above its bottom edge, centered.
            mLiveViewParentLayout.addView(pageIndicatorView, layoutParams);
        }
    }

    /**
     * 摆列窗口序号
     */
    private void refreshWindowSerials() {
        // Each serial maps to page, row and column for the current mode. In a 3 × 3 mode, serial
        // 13 gives page 13 / 9 = 1, row (13 % 9) / 3 = 1 and column 4 % 3 = 1.
        WINDOW_MODE windowMode = liveViewLayout.getWindowMode();
        //设置所有的窗体序号
        for (int index = 0; index < screenItemContainers.size(); index++) {
            ScreenItemContainer container = screenItemContainers.get(index);
            container.setPlayInfo("" + container.getWindowSerial());
            int windowSerial = container.getWindowSerial();
            // 获取容器View所在窗口的索引
            int tmpWindowIndex = windowSerial / (windowMode.mRowCount * windowMode
                    .mColumnCount);
            // 获取容器View所在行的索引
            int tmpRowIndex = (windowSerial % (windowMode.mRowCount * windowMode
                    .mColumnCount)) / windowMode.mColumnCount;
            // 获取容器View所在列的索引
            int tmpColumnIndex = (windowSerial % (windowMode.mRowCount * windowMode
                    .mColumnCount)) % windowMode.mColumnCount;
            Log.d("measureWindows", tmpWindowIndex + "  " + tmpRowIndex + "  " + tmpColumnIndex);
            container.setScreenIndex(tmpWindowIndex);
            container.setRowIndex(tmpRowIndex);
            container.setColumnIndex(tmpColumnIndex);

            container.setCGRect(liveViewLayout.getWindowRect(tmpWindowIndex, tmpColumnIndex,
                    tmpRowIndex));
        }

        // One layout request after all rectangles are set, rather than one per container.
        liveViewLayout.requestLayout();
    }

    /**
     * 打开横屏的PTZ
     */
    private void showHorizontalPtz() {
        // Marks PTZ selected and attaches the shared PTZ overlay only if it has no parent, so
        // repeated calls do not add it twice.
        mLivePtzBtn.setSelected(true);

        if (horizontalPtzLayout.getParent() == null) {
            mMainLayout.addView(horizontalPtzLayout);
        }
    }

    private void applyFishEyeMode(int windowIndex) {
        // Same index-to-icon mapping as updateFishEyeMode: 0, 1 and 2 disable enlarge, and
        // anything else restores the default icon and enables it.
        switch (windowIndex) {
            case 0:
                setEnlargeEnabled(false);
                mLiveFishEyeBtn.setBackgroundResource(R.drawable.live_4ptz_selector);
                break;
            case 1:
                setEnlargeEnabled(false);
                mLiveFishEyeBtn.setBackgroundResource(R.drawable.live_180panorama_selector);
                break;
            case 2:
                setEnlargeEnabled(false);
                mLiveFishEyeBtn.setBackgroundResource(R.drawable.live_360panorama_selector);
                break;
            default:
                setEnlargeEnabled(true);
                mLiveFishEyeBtn.setBackgroundResource(R.drawable.live_fisheye_selector);
                break;
        }
    }

    private void setEnlargeEnabled(boolean enabled) {
        // Both enlarge buttons always change together.
        mLiveEnlargeBtn.setEnabled(enabled);
        mSmallLiveEnlargeBtn.setEnabled(enabled);
    }

    /**
     * 播放中，启用操作按钮
     */
    private void enableControls(LiveViewItem liveViewItem) {
        // PTZ follows isPtzForbidden and alarm follows isAlarmEnabled. Quality starts enabled only
        // in single-window mode, and for device items updateQualityButton then applies its own
        // rule.
        mLivePtzBtn.setEnabled(!liveViewItem.isPtzForbidden());
        mLiveTalkBtn.setEnabled(true);
        mLiveCaptureBtn.setEnabled(true);
        mSmallLiveCaptureBtn.setEnabled(true);
        mLiveRecordBtn.setEnabled(true);
        mLiveRecordStartBtn.setEnabled(true);
        mSmallLiveRecordStartBtn.setEnabled(true);
        mSmallLiveRecordBtn.setEnabled(true);
        mLiveFishEyeBtn.setEnabled(true);
        mLiveAlarmBtn.setEnabled(liveViewItem.isAlarmEnabled());
        mLiveMirrorBtn.setEnabled(true);
        mLivePlayBtn.setEnabled(true);
        mLiveSoundBtn.setEnabled(true);
        mSmallLiveSoundBtn.setEnabled(true);
        setEnlargeEnabled(true);
        if (liveViewLayout.getWindowMode() == WINDOW_MODE.MODE_ONE) {
            mLiveQualityBtn.setEnabled(true);
        } else {
            mLiveQualityBtn.setEnabled(false);
        }
        updateQualityButton(liveViewItem);
    }

    /**
     * 未播放，禁用操作按钮
     */
    private void disableControls(LiveViewItem liveViewItem) {
        // Everything but play and alarm is disabled. Play stays usable for local items and for
        // device items whose device is online, so playback can be restarted.
        mLivePtzBtn.setEnabled(false);
        mLiveTalkBtn.setEnabled(false);
        mLiveCaptureBtn.setEnabled(false);
        mSmallLiveCaptureBtn.setEnabled(false);
        mLiveRecordBtn.setEnabled(false);
        mLiveRecordStartBtn.setEnabled(false);
        mSmallLiveRecordStartBtn.setEnabled(false);
        mSmallLiveRecordBtn.setEnabled(false);
        mLiveQualityBtn.setEnabled(false);
        mLiveFishEyeBtn.setEnabled(false);
        mLiveAlarmBtn.setEnabled(liveViewItem.isAlarmEnabled());
        mLiveMirrorBtn.setEnabled(false);
        mLiveSoundBtn.setEnabled(false);
        mSmallLiveSoundBtn.setEnabled(false);
        setEnlargeEnabled(false);
        if (liveViewItem instanceof LocalLiveView) {
            mLivePlayBtn.setEnabled(true);
        } else {
            DeviceInfoEx deviceInfoEx = ((RealPlayPresenter) liveViewItem).getDeviceInfo();
            if (deviceInfoEx != null && deviceInfoEx.isOnline()) {
                mLivePlayBtn.setEnabled(true);
            } else {
                mLivePlayBtn.setEnabled(false);
            }
        }
        updateQualityButton(liveViewItem);
    }

    /**
     * 更新清晰度按钮
     */
    private void updateQualityButton(LiveViewItem liveViewItem) {
        // Without a channel entity nothing changes. For a local item the e field of its
        // LocalChannel chooses the icon: 0 gives HD and any other value SD.
        if (liveViewItem.getChannelEntity() != null) {
            if (liveViewItem instanceof LocalLiveView) {
                int streamType = ((LocalChannel) liveViewItem.getChannelEntity()).e;
                QualityManager.getInstance();
                if (streamType == 0) {
                    mLiveQualityBtn.setBackgroundResource(R.drawable.live_hd_selector);
                } else {
                    mLiveQualityBtn.setBackgroundResource(R.drawable.live_sd_selector);
                }
            } else if (liveViewItem instanceof RealPlayPresenter) {
                CameraInfoEx cameraInfoEx = ((RealPlayPresenter) liveViewItem).getCameraInfo();
                // Device items allow quality only when the camera has video levels and
                // single-window mode is active.
                if (cameraInfoEx.hasVideoLevels() && liveViewLayout.getWindowMode() == WINDOW_MODE.MODE_ONE) {
                    mLiveQualityBtn.setEnabled(true);
                } else {
                    mLiveQualityBtn.setEnabled(false);
                }
                // Level 0 shows the basic icon, 1 SD and 2 HD; any other level keeps the current
                // icon.
                if (cameraInfoEx.getVideoLevel() == 0) {
                    mLiveQualityBtn.setBackgroundResource(R.drawable.live_basic_selector);
                } else if (cameraInfoEx.getVideoLevel() == 1) {
                    mLiveQualityBtn.setBackgroundResource(R.drawable.live_sd_selector);
                } else if (cameraInfoEx.getVideoLevel() == 2) {
                    mLiveQualityBtn.setBackgroundResource(R.drawable.live_hd_selector);
                }
            }
        }
    }

    private void setPopupVisibility(int visibility) {
        // In landscape the capability bar follows the overlay, while talk and fish-eye are always
        // hidden.
        multiPopupView.setVisibility(visibility);
        if (isLandscape) {
            mLiveCapilityBar.setVisibility(visibility);
            // 横屏情况下，关闭菜单就隐藏对讲按钮与鱼眼按钮
            mLiveTalkBtn.setVisibility(View.GONE);
            mLiveFishEyeLayout.setVisibility(View.GONE);
        } else {
            // 默认播放器放大状态的界面
            if (mRealPlayExpandLy.getVisibility() == View.VISIBLE) {
                // In portrait the capability bar stays hidden under the expanded area, and talk
                // and fish-eye return to the visibility stored in their Integer tags.
                mLiveCapilityBar.setVisibility(View.GONE);
            } else {
                mLiveCapilityBar.setVisibility(View.VISIBLE);
            }
            if (mLiveTalkBtn.getTag() instanceof Integer) {
                mLiveTalkBtn.setVisibility(((Integer) mLiveTalkBtn.getTag()).intValue());
            }
            if (mLiveFishEyeLayout.getTag() instanceof Integer) {
                mLiveFishEyeLayout.setVisibility(((Integer) mLiveFishEyeLayout.getTag()).intValue());
            }
        }
        // The flow layout's frame animation runs only while the overlay is visible.
        AnimationDrawable frameAnimation = (AnimationDrawable) mRealplayFullFlowLy.getBackground();
        if (visibility == View.VISIBLE) {
            frameAnimation.start();
        } else {
            frameAnimation.stop();
        }
    }

    @Override
    public void onAbilityClicked(int command) {
        // A pressed ability hides the horizontal ability layout before the command goes to the
        // presenter.
        if (horizontalAbilityLayout != null) {
            horizontalAbilityLayout.setVisibility(View.GONE);
        }
        presenter.onAbilityClicked(command);
    }

    @Override
    public void onFishEyeClicked(int command) {
        // A fish-eye command brings the ability layout back only if PTZ abilities were marked
        // visible.
        if (horizontalAbilityLayout != null) {
            horizontalAbilityLayout.setVisibility(ptzAbilityVisible ? View.VISIBLE : View.GONE);
        }
        presenter.onFishEyeClicked(command);
    }


    /**
     * Coalesces status changes: a task still waiting on the handler is removed and replaced, so a
     * burst of changes before the UI thread runs leads to one update with the latest state.
     */
    final class PlayStatusListener implements ScreenItemContainer.OnPlayStatusChangeListener {

        @Override
        public void onPlayStatusChanged(ScreenItemContainer container, LiveViewEnum
                viewEnum) {
            LogUtil.debugLog("onPlayStatusChangeListener", container.getWindowSerial() + "   " +
                    viewEnum);
            if (statusUpdateTask != null) {
                handler.removeCallbacks(statusUpdateTask);
            }
            // The new task is stored in statusUpdateTask during the post, so the next change can
            // remove it.
            handler.post(statusUpdateTask = new StatusUpdateTask(viewEnum));
        }
    }

    /**
     * Holds the status that triggered the update and, when run on the handler, recomputes the
     * play-all button from the containers on the current page.
     */
    final class StatusUpdateTask implements Runnable {
        private LiveViewEnum state;
        StatusUpdateTask(LiveViewEnum viewEnum) {
            state = viewEnum;
        }

        @Override
        public void run() {
            // Offline or encrypted: if every window on the current page is offline or encrypted,
            // play-all is disabled. Otherwise it is enabled, and a failed or stopped window there
            // shows the play-all icon.
            switch (state) {
                case LIVEVIEW_OFFLINE:
                case LIVEVIEW_ENCTYPT:{
                    boolean isOK = false;
                    for (ScreenItemContainer screenItemContainer :
                            screenItemContainers) {
                        if (screenItemContainer.getScreenIndex() ==
                                liveViewLayout.getCurrentPage()) {
                            if (screenItemContainer.getLiveViewEnum() !=
                                    LiveViewEnum.LIVEVIEW_ENCTYPT
                                    && screenItemContainer.getLiveViewEnum() !=
                                    LiveViewEnum.LIVEVIEW_OFFLINE) {
                                isOK = true;
                                break;
                            }
                        }
                    }
                    if (isOK) {
                        boolean isExist = false;
                        for (ScreenItemContainer screenItemContainer :
                                screenItemContainers) {
                            if (screenItemContainer.getScreenIndex() ==
                                    liveViewLayout.getCurrentPage()) {
                                if (screenItemContainer.getLiveViewEnum() ==
                                        LiveViewEnum.LIVEVIEW_FAILURE
                                        || screenItemContainer.getLiveViewEnum() ==
                                        LiveViewEnum.LIVEVIEW_STOP) {
                                    isExist = true;
                                    break;
                                }
                            }
                        }
                        updatePlayAllButton(true, isExist);
                    } else {
                        updatePlayAllButton(false, false);
                    }
                    break;
                }
                // A failed or stopped window always enables play-all with the play-all icon,
                // without scanning.
                case LIVEVIEW_FAILURE:
                case LIVEVIEW_STOP:
                    updatePlayAllButton(true, true);
                    break;
                default:
                    // Any other state enables play-all after a scan. A page with one playing and
                    // one stopped window shows the play-all icon, and a page where all windows
                    // play shows pause-all; single-window mode still disables the button inside
                    // updatePlayAllButton.
                    boolean isExist = false;
                    for (ScreenItemContainer screenItemContainer : screenItemContainers) {
                        if (screenItemContainer.getScreenIndex() == liveViewLayout
                                .getCurrentPage()) {
                            if (screenItemContainer.getLiveViewEnum() == LiveViewEnum
                                    .LIVEVIEW_FAILURE
                                    || screenItemContainer.getLiveViewEnum() ==
                                    LiveViewEnum.LIVEVIEW_STOP) {
                                isExist = true;
                                break;
                            }
                        }

                    }
                    updatePlayAllButton(true, isExist);
                    break;
            }
        }
    }
}
