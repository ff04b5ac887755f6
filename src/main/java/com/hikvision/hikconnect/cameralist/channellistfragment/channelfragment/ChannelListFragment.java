/*
 * Shows a pull-to-refresh expandable list of devices and their channels, and picks its mode in
 * onCreate from the runtime type of the host's presenterView: home page when it is null, or
 * playback selection, multi-screen play, favourite management or first playback. onCreate builds a
 * ChannelListFragmentPresent for that mode, which supplies the list items, the selected channels
 * and the date label. onCreateView then binds the views, registers on EventBus, sets up the
 * refresh header, spacer and adapter, and loads the first items. The presenter calls back into the
 * view methods to switch between the list, no-device, not-logged-in and load-failed layouts, and
 * most EventBus events re-pull items through loadNextPage, which copies them into the adapter. A
 * floating play dialog, inflated from a ViewStub, hosts the shared live-view frame, and a
 * transparent footer of the same height keeps the last rows reachable under it.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.CameraFragmentActivity;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.devicemgt.mangedevice.FavoriteSettingActivity;
import com.hikvision.hikconnect.liveview.LiveViewManager;
import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.hikvision.hikconnect.login.LoginActivity;
import com.hikvision.hikconnect.pre.BaseFragment;
import com.hikvision.hikconnect.pre.entraceguard.EntraceGuardMainActivity;
import com.hikvision.hikconnect.qrcode.QrCodeCaptureActivity;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.hikvision.hikconnect.widget.PullToRefreshHeader;
import com.hikvision.hikconnect.widget.realplay.FloatViewLayout;
import com.mcu.iVMS.base.constant.DeviceConstant;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.device.RecentDeviceInfo;
import com.videogo.eventbus.CameraDoneEvent;
import com.videogo.eventbus.MultiCameraDoneEvent;
import com.videogo.eventbus.MyDeviceDoneEvent;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.eventbus.SetRefreshingChannelListViewEvent;
import com.videogo.eventbus.UpdateCameraActivityLogoutEvent;
import com.videogo.eventbus.UpdateCameraAdapterEvent;
import com.videogo.eventbus.UpdateDeviceDoneEvent;
import com.videogo.eventbus.UpdateDeviceListEvent;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.SwipeDragLayout;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AppPreferences;
import unnamed.AppSettings;
import unnamed.CalendarPopup;
import unnamed.CameraChannelManager;
import unnamed.ChannelInfo;
import unnamed.ChannelListAdapter;
import unnamed.DeviceGroup;
import unnamed.DeviceInfoManager;
import unnamed.DeviceUpdateEvent;
import unnamed.FavoriteListView;
import unnamed.FirstPlaybackView;
import unnamed.LoadingLayout;
import unnamed.LogEvent;
import unnamed.MediaPlayView;
import unnamed.PresenterView;
import unnamed.RegModeManager;
import unnamed.TimeRecordView;
import unnamed.TimeSelectDialog;

/**
 * 通道列表
 */
public class ChannelListFragment extends BaseFragment implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener
        , ChannelListFragmentContact.Presenter, ChannelListAdapter.ChannelListCallback, CalendarPopup.DismissListener,
        CalendarPopup.DateSelectListener {

    /**
     * Set to true only when the play dialog is tapped to open MultiLiveViewActivity; onStop reads
     * it to skip showLoginView for that one navigation and then resets it to false.
     */
    private boolean floatWindowShown = false;

    /**
     * Null until onCreateView creates it, which is why updateAdapter checks it before copying
     * items.
     */
    private ChannelListAdapter adapter;

    @BindView(R.id.refresh_layout)
    PullToRefreshExpandableListView mCameraListElv;

    @BindView(R.id.camera_list_lv)
    PullToRefreshListView mCameraListLv;

    /**
     * Channels handed to the adapter strategy. onCreate replaces it with converted playback
     * arguments or, in MANAGER_FAVORITE mode, with the very list object held in
     * FavoriteSettingActivity.selectedChannels, so changes made here show up there too.
     */
    private List<ChannelInfo> channelList = new ArrayList<ChannelInfo>();

    /**
     * 未登录提示底部视图
     */
    private View noDeviceNotLoginView;

    /**
     * Snapshot of the presenter's items, taken in loadNextPage and copied into adapter.items in
     * the same order; onGroupClick and onChildClick index it by group position, so the two must
     * stay in step.
     */
    private List<Object> listItems;

    /**
     * Set by the host before onCreate runs; its runtime type selects the list mode, and null means
     * the home page.
     */
    public PresenterView presenterView;

    /**
     * Created in onCreate; every view callback and event handler goes through it, so it must exist
     * before onCreateView.
     */
    ChannelListFragmentContact.View2 channelPresenter;

    /**
     * 页面类型
     */
    private ChannelListFragmentPresent.ChannelListEnum listEnum;
    /**
     * 管理类型
     */
    private ChannelListFragmentPresent.ChannelListManagerEnum managerEnum;
    /**
     * 管理类型下收藏id
     */
    private long favoriteId;


    /**
     * Label prefix from the presenter; setTabIndex appends the selected count in brackets, for
     * example a count of 3 gives the label followed by "(3)".
     */
    private String dateText;

    @BindView(R.id.search_refresh_bar_layout)
    RelativeLayout mCameraListLayout;

    @BindView(R.id.camear_list_layout)
    RelativeLayout mCamearListLayout;

    @BindView(R.id.add_local_tv)
    TextView mAddLocalTv;

    @BindView(R.id.clear_select_iv)
    ImageView mClearSelectIv;

    @BindView(R.id.retry_btn)
    Button mRetryBtn;
    @BindView(R.id.start_preview_tv)
    TextView mStartPreviewTv;
    @BindView(R.id.select_dateitem_layout)
    LinearLayout mDateSelectLayout;
    @BindView(R.id.select_date_tv)
    TextView mDateSelectTv;

    @BindView(R.id.select_time_tv)
    TextView mMinSelectTv;

    @BindView(R.id.nodevice_notlogin_layout)
    LinearLayout mNoDeviceNotloginLayout;

    @BindView(R.id.getdoevice_fail_layout)
    LinearLayout mGetDeviceFailLayout;

    @BindView(R.id.nodevice_login_layout)
    LinearLayout mNoDeviceLoginLayout;

    @BindView(R.id.add_device_iv)
    ImageView mAddDeviceIv;

    @BindView(R.id.allpreivew_add_layout)
    RelativeLayout mStartLiveviewLayout;
    @BindView(R.id.left_line)
    View mLeftLine;
    @BindView(R.id.favorite_add_iv)
    ImageView mFavoriteAddIv;

    @BindView(R.id.login_tv)
    TextView mLoginTv;

    /**
     * Null until reloadDevices inflates mPlayDialogStub; checkLogin checks it for that reason.
     */
    LinearLayout playDialogLayout;

    FrameLayout playFlowLayout;

    @BindView(R.id.play_dialog_stub)
    ViewStub mPlayDialogStub;

    TextView hintTv;

    ImageView closeIv;

    /**
     * Transparent spacer footer sized to the play dialog's height; created in reloadDevices and
     * removed and nulled in checkLogin.
     */
    TextView footerView;

    /**
     * Taken from the arguments or set to the current time in onCreateView; the time picker and the
     * date popup change it in place, and start preview passes it to the presenter.
     */
    private Calendar playbackDate;

    private CalendarPopup calendarPopup;

    private Unbinder unbinder;

    @Override
    public void onResume() {
        super.onResume();
        // Ends the loading indicator that the start-preview click turns on before the next screen
        // opens.
        channelPresenter.hideLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instanceof is false for null, so each branch below needs a host view; without one the
        // page is the home page.
        if (presenterView != null) {
            // 通道选择页面
            if (presenterView instanceof TimeRecordView) {
                listEnum = ChannelListFragmentPresent.ChannelListEnum.PLAYBACK_ENUM;

                // Each parcelled BaseDmInfo is converted to a ChannelInfo, so the playback
                // selection list begins with the channels the caller passed in.
                List<BaseDmInfo> baseList = getArguments().getParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST");
                List<ChannelInfo> list = new ArrayList<>();
                for (BaseDmInfo baseDmInfo : baseList) {
                    list.add(baseDmInfo.convertICameraInfo());
                }
                channelList = list;
                // 多屏播放页面
            } else if (presenterView instanceof MediaPlayView) {
                listEnum = ChannelListFragmentPresent.ChannelListEnum.MEDIAPLAY_ENUM;
                // 收藏管理页面
            } else if (presenterView instanceof FavoriteListView) {
                listEnum = ChannelListFragmentPresent.ChannelListEnum.CHANNELMANAGER_ENUM;
                // Manager mode and favourite id come from the arguments; only MANAGER_FAVORITE
                // preloads the channel list, while the other mode starts from the empty list.
                managerEnum = (ChannelListFragmentPresent.ChannelListManagerEnum) getArguments().
                        getSerializable("com.videogo.EXTRA_FAVORITE_MANAGER_MODE");
                favoriteId = getArguments().getLong("com.videogo.EXTRA_FAVORITE_ID");
                if (managerEnum == ChannelListFragmentPresent.ChannelListManagerEnum.MANAGER_FAVORITE) {
                    channelList = FavoriteSettingActivity.selectedChannels;
                }
            } else if (presenterView instanceof FirstPlaybackView) {
                listEnum = ChannelListFragmentPresent.ChannelListEnum.FIRST_PLAYBACK_ENUM;
            }

            // 默认为主页
        } else {
            listEnum = ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM;
        }
        // The presenter is built only after the mode is known; for screens other than favourite
        // management, managerEnum stays null and favoriteId stays 0 when they are passed on below.
        channelPresenter = new ChannelListFragmentPresent(this, getActivity(), listEnum);

        channelPresenter.updateManagerState(managerEnum, favoriteId);
        channelPresenter.showChannels(channelList);
        // Read once here; setTabIndex reuses it for every count update.
        dateText = channelPresenter.getDateText();

        // Also false when presenterView is null, so filter state is only applied when a host view
        // was set.
        if (presenterView instanceof PresenterView) {
            channelPresenter.showFilterState(presenterView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_list_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView, so the onEventMainThread handlers only run
        // while the views are bound.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            playbackDate = (Calendar) bundle.getSerializable("com.videogo.EXTRA_PLAYBACK_DATE");
        }
        // Without a date in the arguments, playback starts from the current time, normalised
        // through DateTimeUtil.getCalendar.
        if (playbackDate == null) {
            playbackDate = DateTimeUtil.getCalendar(Calendar.getInstance().getTime());
        }
        // 初始化上下加载刷新
        mCameraListElv.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public final LoadingLayout createLoadingLayout(Context context, boolean header) {
                // The same creator serves both ends: the header end gets a PullToRefreshHeader,
                // and the other end gets a normal-style footer.
                if (header) {
                    return new PullToRefreshHeader(context);
                }
                return new PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL);
            }
        });
        mCameraListElv.setMode(IPullToRefresh.Mode.BOTH);
        // 刷新监听
        mCameraListElv.setOnRefreshListener(new IPullToRefresh.OnRefreshListener() {

            @Override
            public final void onRefresh(boolean pullFromStart) {
                // Pulling from the top tells the presenter to hide the empty view, and pulling
                // from the bottom tells it to show it; the presenter decides what each refresh
                // loads.
                if (pullFromStart) {
                    ChannelListFragment.this.channelPresenter.hideEmptyView();
                } else {
                    ChannelListFragment.this.channelPresenter.showEmptyView();
                }
            }
        });
        // Load-more stays off at first; setEditMode turns it on when the presenter reports that
        // more pages remain.
        mCameraListElv.setFooterRefreshEnabled(false);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        // A 10 dp transparent header row leaves a gap above the first group.
        params.height = Utils.dip2px(getActivity(), 10.0F);
        // listview头部加上一点空白
        TextView view1 = new TextView(getActivity());
        view1.setBackgroundColor(Color.TRANSPARENT);
        view1.setLayoutParams(params);
        mCameraListElv.getRefreshableView().addHeaderView(view1);
        // 显示底部登录页面
        noDeviceNotLoginView = getActivity().getLayoutInflater().inflate(R.layout.camera_list_nodevice_notlogin, null);
        noDeviceNotLoginView.findViewById(R.id.add_local_tips).setVisibility(View.GONE);
        noDeviceNotLoginView.setVisibility(View.VISIBLE);
        noDeviceNotLoginView.setPadding(0, 80, 0, 80);
        ((TextView) noDeviceNotLoginView.findViewById(R.id.login_tv)).setOnClickListener(loginClickListener);
        mCameraListElv.getRefreshableView().setGroupIndicator(null);
        mStartPreviewTv.setTextColor(getActivity().getResources().getColor(R.color.gray_text));
        // Starts grey with a count of 0 before the presenter's selection is read at the end of
        // this method.
        mStartPreviewTv.setText(dateText + "(" + 0 + ")");
        mCameraListLv.setVisibility(View.GONE);
        // The presenter decides whether to show the date bar, through setDate, or to hide it,
        // through reloadChannels.
        channelPresenter.showDate(playbackDate);
        // 设备页面和设备回放页面需要隐藏设备收藏按钮，全部展示
        if (listEnum == ChannelListFragmentPresent.ChannelListEnum.PLAYBACK_ENUM ||
                listEnum == ChannelListFragmentPresent.ChannelListEnum.FIRST_PLAYBACK_ENUM ||
                listEnum == ChannelListFragmentPresent.ChannelListEnum.CHANNELMANAGER_ENUM) {
            mFavoriteAddIv.setVisibility(View.GONE);
            mLeftLine.setVisibility(View.GONE);
        }
        // The home page has no start-preview bar, only its add-favourite button.
        if (listEnum == ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM) {
            mStartPreviewTv.setVisibility(View.GONE);
            mClearSelectIv.setVisibility(View.GONE);
            mLeftLine.setVisibility(View.GONE);
        }
        // 添加监听事件
        mCameraListElv.getRefreshableView().setOnGroupClickListener(this);
        mCameraListElv.getRefreshableView().setOnChildClickListener(this);
        // The fragment receives both the adapter's item callbacks and its strategy callbacks, and
        // the ExpandableListView clicks set just above.
        adapter = new ChannelListAdapter(getActivity(), listEnum);
        adapter.strategy.setListener(this);
        adapter.listener = this;
        mCameraListElv.setAdapter(adapter);
        // Fills the list and then updates the start-preview count from the current selection.
        loadNextPage();
        setTabIndex(channelPresenter.getSelectedChannels().size());
        return view;
    }

    /*
     * ViewInterface
     */

    /** Shows the no-device layout. */
    @Override
    public final void loadChannels() {
        // ButterKnife's unbind clears the bound fields, so this check skips the call once the
        // views are gone. This shows the logged-in empty layout and hides all the others.
        if (mCamearListLayout != null) {
            mCamearListLayout.setVisibility(View.GONE);
            mNoDeviceNotloginLayout.setVisibility(View.GONE);
            mGetDeviceFailLayout.setVisibility(View.GONE);
            mNoDeviceLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    /** Shows the not-logged-in layout. */
    @Override
    public final void refreshChannels() {
        // The full-screen not-logged-in layout replaces the list, so the login footer is detached
        // from the list as well.
        if (mCameraListElv != null) {
            mCamearListLayout.setVisibility(View.GONE);
            mNoDeviceLoginLayout.setVisibility(View.GONE);
            mGetDeviceFailLayout.setVisibility(View.GONE);
            mNoDeviceNotloginLayout.setVisibility(View.VISIBLE);
            mCameraListElv.getRefreshableView().removeFooterView(noDeviceNotLoginView);
        }
    }

    /** Shows the list with the login footer under it. */
    @Override
    public final void stopPlayback() {
        // Removing the footer before adding it keeps a single copy and moves it to the end of the
        // list; the spacer is then re-added after it so the spacer stays last, under the login
        // footer.
        if (mCameraListElv != null) {
            mCamearListLayout.setVisibility(View.VISIBLE);
            mNoDeviceLoginLayout.setVisibility(View.GONE);
            mGetDeviceFailLayout.setVisibility(View.GONE);
            mNoDeviceNotloginLayout.setVisibility(View.GONE);
            noDeviceNotLoginView.setVisibility(View.VISIBLE);
            mCameraListElv.setFooterRefreshEnabled(false);
            mCameraListElv.getRefreshableView().removeFooterView(noDeviceNotLoginView);
            mCameraListElv.getRefreshableView().addFooterView(noDeviceNotLoginView);

            if (footerView != null) {
                mCameraListElv.getRefreshableView().removeFooterView(footerView);
                mCameraListElv.getRefreshableView().addFooterView(footerView);
            }
        }
    }

    @Override
    public final void clearSelection() {
        // Starts a visible refresh and shows the list layout without the login footer; the retry
        // and refresh clicks both use this method.
        if (mCameraListElv != null) {
            mCameraListElv.setRefreshing(true);
            mCameraListElv.getRefreshableView().removeFooterView(noDeviceNotLoginView);
            mCamearListLayout.setVisibility(View.VISIBLE);
            mNoDeviceNotloginLayout.setVisibility(View.GONE);
            mGetDeviceFailLayout.setVisibility(View.GONE);
            mNoDeviceLoginLayout.setVisibility(View.GONE);
        }
    }

    /** Ends a refresh: load-more is offered unless the last page is in (cancelLongPress). */
    @Override
    public final void setEditMode(boolean cancelLongPress) {
        // Runs when a device update finishes, for example from UpdateDeviceDoneEvent: a true
        // argument (last page) keeps load-more off, and false enables it. It then ends the
        // refresh, reloads items, recounts the selection and stamps each loading layout with the
        // refresh time.
        cancelSelection();
        if (mCameraListElv != null) {
            mCameraListElv.setFooterRefreshEnabled(!cancelLongPress);
        }
        loadNextPage();
        setTabIndex(channelPresenter.getSelectedChannels().size());
        if (mCameraListElv != null) {
            // 更新时间
            CharSequence date = DateFormat.format("yyyy-MM-dd kk:mm:ss", new java.util.Date());
            for (LoadingLayout layout : mCameraListElv.getLoadingLayoutProxy().loadingLayouts) {
                ((PullToRefreshHeader) layout).setLastRefreshTime(":" + date);
            }
        }
    }

    /** Expands the first group. */
    @Override
    public final void deleteSelected() {
        if (mCameraListElv != null) {
            // Group 0 is the first item in listItems.
            mCameraListElv.getRefreshableView().expandGroup(0);
        }
    }

    /** Shows the list layout. */
    @Override
    public final void applyFilter() {
        // Unlike the other layout switches, this one has no null check, so it needs the views to
        // be bound.
        mCamearListLayout.setVisibility(View.VISIBLE);
        mNoDeviceLoginLayout.setVisibility(View.GONE);
        mGetDeviceFailLayout.setVisibility(View.GONE);
        mNoDeviceNotloginLayout.setVisibility(View.GONE);
    }

    /** True while the list refreshes. */
    @Override
    public final boolean isEditing() {
        if (mCameraListElv != null) {
            // Reports whether a pull-to-refresh is still running, and false once the views are
            // unbound.
            return mCameraListElv.isRefreshing();
        }
        return false;
    }

    /** Shows the date and time picked for playback. */
    @Override
    public final void setDate(Calendar calendar) {
        if (mDateSelectLayout != null) {
            mDateSelectLayout.setVisibility(View.VISIBLE);
            // The time and date go into separate text views, both formatted by DateTimeUtil.
            mMinSelectTv.setText(DateTimeUtil.formatTime(calendar));
            mDateSelectTv.setText(DateTimeUtil.formatDate(calendar));
        }
    }

    /** Hides the date and time bar. */
    @Override
    public final void reloadChannels() {
        if (mDateSelectLayout != null) {
            mDateSelectLayout.setVisibility(View.GONE);
        }
    }

    /** True while the load-failed layout shows. */
    @Override
    public final boolean isLoggedIn() {
        // Returns true only while the load-failed layout is visible, and false when the views are
        // unbound.
        return mGetDeviceFailLayout != null && mGetDeviceFailLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void reloadDevices() {
        // Shows the floating play dialog around the shared live-view frame. The stub still has a
        // parent only before its first inflate, since inflating replaces it, so later calls reuse
        // the inflated views.
        FloatViewLayout liveViewFrameLayout = LiveViewManager.INTANCE.getLiveViewFrameLayout();
        if (mPlayDialogStub.getParent() != null) {
            playDialogLayout = (LinearLayout) mPlayDialogStub.inflate();
            hintTv = (TextView)playDialogLayout.findViewById(R.id.hint_tv);
            closeIv = (ImageView) playDialogLayout.findViewById(R.id.play_dialog_close);
            playFlowLayout = (FrameLayout) playDialogLayout.findViewById(R.id.play_flow_layout);
            closeIv.setOnClickListener(this);
            playFlowLayout.setOnClickListener(this);
        }
        // A view can have only one parent, so the frame is added only when it is not already
        // attached somewhere.
        if (liveViewFrameLayout.getParent() == null) {
            playFlowLayout.addView(liveViewFrameLayout);
        }
        playDialogLayout.setVisibility(View.VISIBLE);
        // The 200 ms delay gives the dialog time to be laid out, so getHeight returns its real
        // height; a transparent footer of that height lets the last rows scroll above the dialog.
        // The footer is created once and only resized on later calls.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                params.height = playDialogLayout.getHeight();
                if (footerView == null) {
                    footerView = new TextView(AccountManager.getInstance().context);
                    footerView.setBackgroundColor(Color.TRANSPARENT);
                    mCameraListElv.getRefreshableView().addFooterView(footerView);
                }
                footerView.setLayoutParams(params);
            }
        }, 200);


        // The hint is shown only the first time ever, because the preference is set before it
        // appears; it hides again after 3 seconds.
        if (!AppPreferences.PLAY_HINT_SHOWN.get()) {
            AppPreferences.PLAY_HINT_SHOWN.set(true);
            hintTv.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hintTv.setVisibility(View.INVISIBLE);
                }
            }, 3000);
        }
    }

    /** Closes the live view windows of the floating play dialog. */
    @Override
    public final void startAddDevice() {
        // Removes every live-view window first and then hides the dialog and spacer through
        // checkLogin.
        LiveViewManager.INTANCE.removeAllView();
        checkLogin();
    }

    @Override
    public final void checkLogin() {
        // Hides the play dialog and its hint, and removes the spacer footer; nulling the spacer
        // makes the next reloadDevices create a fresh one.
        if (playDialogLayout != null) {
            playDialogLayout.setVisibility(View.GONE);
            hintTv.setVisibility(View.INVISIBLE);
        }
        if (footerView != null) {
            mCameraListElv.getRefreshableView().removeFooterView(footerView);
            footerView = null;
        }
    }

    @Override
    public final void loadNextPage() {
        // Pulls items from the presenter, lets it update the add view, then pushes the items into
        // the adapter; most event handlers reload through this method.
        listItems = channelPresenter.getChannelItems();
        channelPresenter.showAddView();
        updateAdapter();
    }

    private void updateAdapter() {
        // Update adapter.
        if (adapter != null) {
            // The adapter's items are replaced, not merged, so stale groups vanish after each
            // load.
            adapter.items.clear();
            adapter.items.addAll(listItems);
            adapter.strategy.setChannels(channelList);
            adapter.notifyDataSetChanged();
            // pendingSelection is a one-shot scroll target: the list jumps to that group once and
            // the field is cleared, so later reloads keep the scroll position.
            if (AccountManager.getInstance().pendingSelection != null) {
                mCameraListElv.getRefreshableView().
                        setSelection(adapter.findGroupPosition(AccountManager.getInstance().pendingSelection));
                AccountManager.getInstance().pendingSelection = null;
            }
        }
    }

    @Override
    public final void cancelSelection() {
        if (mCameraListElv != null) {
            // Ends any running refresh and restores two-way pulling after UpdateDeviceListEvent
            // switched to PULL_FROM_END.
            mCameraListElv.onRefreshComplete();
            mCameraListElv.setMode(IPullToRefresh.Mode.BOTH);
        }
    }

    /** Shows the load-failed layout. */
    @Override
    public final void exportChannels() {
        // Shows the load-failed layout; unlike the other switches, it hides the start-preview bar
        // rather than the list layout.
        if (mStartLiveviewLayout != null) {
            mStartLiveviewLayout.setVisibility(View.GONE);
            mNoDeviceLoginLayout.setVisibility(View.GONE);
            mGetDeviceFailLayout.setVisibility(View.VISIBLE);
            mNoDeviceNotloginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setTabIndex(int count) {
        if (mStartPreviewTv != null) {
            // For example, a count of 0 gives grey text, a disabled button and the label plus
            // "(0)"; a count of 2 gives black text, an enabled button and the label plus "(2)".
            // The clear button follows the same enabled rule.
            mStartPreviewTv.setTextColor(count != 0 ? getActivity().getResources().getColor(R.color.text_black) :
                    getActivity().getResources().getColor(R.color.gray_text));
            mStartPreviewTv.setEnabled(count != 0);
            mStartPreviewTv.setText(dateText + "(" + count + ")");
        }
        if (mClearSelectIv != null) {
            mClearSelectIv.setEnabled(count != 0);
        }
    }

    /*
     * ItemInterface
     */

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // A true result marks the click as handled, so ExpandableListView does not expand or
        // collapse the group itself; a false result leaves that default toggle in place.
        return onItemLongClicked(v, listItems.get(groupPosition));
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Always returns false, after the presenter has handled the device and child position.
        return onItemChecked(childPosition, listItems.get(groupPosition));
    }

    @Override
    public final void onDeviceClicked(IDeviceInfo local) {
        channelPresenter.showItem(local);
    }

    @Override
    public final void onDeviceSettingsClicked(IDeviceInfo device) {
        channelPresenter.showDevice(device);
    }

    @Override
    public final void onItemClicked(Object deviceObj) {
        // Device objects go to removeDevice and groups go to showChannelInfo, each after logging
        // its own event id; any other object is ignored.
        if (deviceObj instanceof IDeviceInfo) {
            OblatixLog.log(new LogEvent(100017));
            IDeviceInfo camera = (IDeviceInfo) deviceObj;
            channelPresenter.removeDevice(camera);
        } else if (deviceObj instanceof DeviceGroup) {
            OblatixLog.log(new LogEvent(100020));
            DeviceGroup groupModel = (DeviceGroup) deviceObj;
            channelPresenter.showChannelInfo(groupModel);
        }
    }

    @Override
    public final void onDeviceShareClicked(IDeviceInfo device) {
        // Opens EntraceGuardMainActivity for the device, identified only by its serial.
        Intent i = new Intent(getActivity(), EntraceGuardMainActivity.class);
        i.putExtra("com.videogo.EXTRA_DEVICE_ID", device.getDeviceSerial());
        startActivity(i);
    }

    @Override
    public final void onGroupToggled(int groupPosition, boolean isExpand) {
        LogUtil.debugLog("ChannelListFragment", "expandLayout" + " position : " + groupPosition + "isExpand : " + isExpand);
        if (mCameraListElv != null) {
            // isExpand is the group's current state, so the call flips it; only expanding is
            // animated.
            if (isExpand) {
                mCameraListElv.getRefreshableView().collapseGroup(groupPosition);
            } else {
                mCameraListElv.getRefreshableView().expandGroup(groupPosition, true);
            }
        }
    }

    @Override
    public final boolean onItemLongClicked(View v, Object item) {
        // Branch order matters: a RecentDeviceInfo is caught before the general IDeviceInfo
        // branch, and a device of type "pyronix" is routed to showMessage before the online check.
        // Offline devices only show an error. When the row's mark_iv is visible, the home page
        // opens the device, but other modes return false and let the group toggle. Any other
        // device opens through showItem.
        boolean handle = true;
        if (item instanceof DeviceGroup) {
            channelPresenter.showItem(item);
        } else if (item instanceof RecentDeviceInfo) {
            channelPresenter.showNoDevice();
        } else if (item instanceof IDeviceInfo) {
            IDeviceInfo deviceInfo = (IDeviceInfo) item;
            if (deviceInfo.getDeviceType() != null && deviceInfo.getDeviceType().equals("pyronix")) {
                channelPresenter.showMessage(deviceInfo.getDeviceSerial());
                //该设备的通道是否在线
            } else if (!deviceInfo.isOnline()) {
                showError(getActivity().getString(R.string.channel_not_link));
            } else if (v.findViewById(R.id.mark_iv).getVisibility() == View.VISIBLE) {
                if (listEnum == ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM) {
                    channelPresenter.showItem((Object) deviceInfo);
                } else {
                    handle = false;
                }
            } else {
                channelPresenter.showItem((Object) deviceInfo);
            }
        } else {
            handle = false;
        }
        return handle;
    }

    @Override
    public final boolean onItemChecked(int childPosition, Object parentItem) {
        if (parentItem instanceof IDeviceInfo) {
            final IDeviceInfo device = (IDeviceInfo) parentItem;
            // Hands the parent device and child index to the presenter and returns false in every
            // case.
            channelPresenter.showDeviceChannel(device, childPosition);
        }
        return false;
    }

    @Override
    public final void onItemShareClicked(Object obj) {
        // Sends the item to the presenter's removeItem.
        channelPresenter.removeItem(obj);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the bound fields are null, which is why the view methods check them;
        // unregistering stops events from reaching views that are gone.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("WrongConstant")
    @OnClick({R.id.add_device_iv, R.id.start_preview_tv, R.id.clear_select_iv, R.id.select_dateitem_layout,
            R.id.select_timeitem_layout, R.id.retry_btn, R.id.refresh_layout, R.id.login_tv, R.id.add_local_tv,
            R.id.favorite_add_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.add_device_iv:
                Intent openCameraIntent = new Intent(getActivity(), QrCodeCaptureActivity.class);
                openCameraIntent.putExtra("scan_device_qrcode_type",
                        "scan_device_info");
                startActivity(openCameraIntent);
                break;
            case R.id.start_preview_tv:
                // The presenter receives the playback date, including any time and date picked
                // below, and the loading indicator stays until onResume.
                channelPresenter.showSelectedDate(playbackDate);
                channelPresenter.showLoading();
                break;
            case R.id.favorite_add_iv:
                // A new favourite: its channels are picked in the channel manager list.
                Intent favoriteIntent = new Intent(getActivity(), CameraFragmentActivity.class);
                favoriteIntent.putExtra("com.videogo.EXTRA_FAVORITE_MANAGER_MODE",
                        ChannelListFragmentPresent.ChannelListManagerEnum.CREATE_FAVORITE);
                startActivity(favoriteIntent);
                break;
            case R.id.clear_select_iv:
                // The presenter clears the selection, then the list is reloaded and the count
                // reset through setTabIndex.
                channelPresenter.showRefreshing();
                loadNextPage();
                setTabIndex(channelPresenter.getSelectedChannels().size());
                break;
            case R.id.select_dateitem_layout:
                OblatixLog.log(new LogEvent(120003));
                // Host screens of the playback kinds are told that the date popup is opening;
                // onCalendarDismiss tells them when it closes.
                if (presenterView != null) {
                    if (presenterView instanceof FirstPlaybackView) {
                        ((FirstPlaybackView) presenterView).onDateSelectShow();
                    }
                    if (presenterView instanceof TimeRecordView) {
                        ((TimeRecordView) presenterView).onDateSelectShow();
                    }
                }
                DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
                // The popup is anchored on the list layout at half the screen height and opens on
                // playbackDate, or on today if playbackDate is null.
                calendarPopup = new CalendarPopup(getActivity(), mCamearListLayout, displayMetrics.heightPixels / 2,
                        playbackDate != null ? playbackDate.getTime() : Calendar.getInstance().getTime(), null);
                // 监听
                calendarPopup.dateListener = this;
                calendarPopup.dismissListener = this;
                break;
            case R.id.select_timeitem_layout:
                OblatixLog.log(new LogEvent(120004));
                TimeSelectDialog.Builder builder = new TimeSelectDialog.Builder(getActivity());
                TimeSelectDialog dateTimePicker = builder.setListener(new TimeSelectDialog.OnTimeSelectListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public final void onTimeSelect(int[] time) {
                        // Pads single digits, so {7, 5} shows "07:05". The picker opens at
                        // playbackDate's current hour and minute and writes the new values back
                        // into that same Calendar.
                        String hour = time[0] + "";
                        String min = time[1] + "";
                        if (hour.length() == 1) {
                            hour = "0" + hour;
                        }
                        if (min.length() == 1) {
                            min = "0" + min;
                        }
                        mMinSelectTv.setText(hour + ":" + min);
                        playbackDate.set(Calendar.HOUR_OF_DAY, time[0]);
                        playbackDate.set(Calendar.MINUTE, time[1]);
                    }

                }).create(playbackDate.get(Calendar.HOUR_OF_DAY),
                        playbackDate.get(Calendar.MINUTE),
                        getActivity().getString(R.string.select_time));
                dateTimePicker.show();
                break;
            case R.id.retry_btn:
                // Both retry and the refresh layout restart loading through clearSelection.
                clearSelection();
                break;
            case R.id.refresh_layout:
                clearSelection();
                break;
            case R.id.login_tv:
                openActivity(LoginActivity.class);
                break;

            case R.id.add_local_tv:
                // IP/domain registration mode is set both in RegModeManager and on the new
                // LocalDevice, which is handed to AddDeiceHomeActivity through a static setter
                // before that activity starts, so it is in place when the activity reads it.
                LocalDevice localDev = new LocalDevice();
                int regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue();
                RegModeManager.getInstance().setRegMode(regMode);
                localDev.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
                AddDeiceHomeActivity.setLocalDevice(localDev);

                Intent intent = new Intent();
                intent.putExtra("device_action_key", 0);
                intent.setClass(getActivity(), AddDeiceHomeActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }


    /**
     * 预览结束更新设备预览状态
     */
    public void onEventMainThread(UpdateCameraAdapterEvent event) {
        // Devices not known to DeviceInfoManager are skipped; status 1 or 2 sets play state 1, and
        // any other status sets 0, and the list then redraws.
        DeviceInfoEx deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(event.deviceSerial);
        if (deviceInfo != null) {
            if (event.status == 1 || event.status == 2) {
                deviceInfo.setPlayState(1);
            } else {
                deviceInfo.setPlayState(0);
            }
            updateAdapter();
        }
    }


    /**
     * 处理帐号已过期广播.
     */
    public void onEventMainThread(UpdateCameraActivityLogoutEvent event) {
        // Ends any refresh and reloads the items.
        cancelSelection();
        loadNextPage();
    }

    /**
     * 处理设备列表更新消息
     */
    public void onEventMainThread(UpdateDeviceListEvent event) {
        // A running two-way refresh is completed first; the list then reloads and switches to
        // pull-from-end. setEditMode restores two-way mode when UpdateDeviceDoneEvent arrives.
        if (mCameraListElv.isRefreshing() && mCameraListElv.getMode() == IPullToRefresh.Mode.BOTH) {
            mCameraListElv.onRefreshComplete();
        }
        loadNextPage();
        mCameraListElv.setMode(IPullToRefresh.Mode.PULL_FROM_END);
        mCameraListElv.setRefreshing(false);
        LogUtil.debugLog("ChannelListFragment", "UpdateDeviceListEvent");
    }

    /**
     * 设备更新完成消息
     */
    public void onEventMainThread(UpdateDeviceDoneEvent event) {
        // isLastPage decides whether load-more stays available.
        setEditMode(event.isLastPage);
        LogUtil.debugLog("ChannelListFragment", "UpdateDeviceDoneEvent");
    }

    /**
     * 通道刷新完成消息
     */
    public void onEventMainThread(MultiCameraDoneEvent event) {
        loadNextPage();
        LogUtil.debugLog("ChannelListFragment", "MultiCameraDoneEvent");
    }

    /**
     * 实时预览更新完成消息
     */
    public void onEventMainThread(CameraDoneEvent event) {
        LogUtil.debugLog("ChannelListFragment", "CameraDoneEvent");
        if (mCameraListElv != null) {
            cancelSelection();
            setTabIndex(channelPresenter.getSelectedChannels().size());
        }
    }

    /**
     * 刷新通道列表消息
     */
    public void onEventMainThread(RefreshChannelListViewEvent event) {
        // 删除其他选中的通道
        if (event.type == 2) {
            // The event type picks one of three actions. Type 2 unchecks each listed channel and
            // drops it from the selection. Type 3 drops one channel, clears its selection flag and
            // resets it in CameraChannelManager. Type 4 re-shows and re-measures the play dialog
            // when the live-view frame has windows. The presenter's hideRefreshing runs after
            // every type.
            for (ChannelInfo tModel : event.channels) {
                tModel.setChecked(false);
                channelPresenter.getSelectedChannels().remove(tModel);
            }
        }
        if (event.type == 3) {
            ChannelInfo camera = event.channel;
            if (camera != null) {
                channelPresenter.getSelectedChannels().remove(camera);
                camera.isSelected = false;
                CameraChannelManager.getInstance().resetChannel(camera.getDeviceSerial(), camera.getChannelNo());
            }
        }

        if (event.type == 4) {
            if (LiveViewManager.INTANCE.getLiveViewFrameLayout().getChildCount() > 0) {
                reloadDevices();
                LiveViewManager.INTANCE.measureWindows();
            }
        }
        channelPresenter.hideRefreshing();
    }

    /**
     * 设置刷新显示
     */
    public void onEventMainThread(SetRefreshingChannelListViewEvent event) {
        if (mCameraListElv != null) {
            // Only starts the refresh animation; the list's refresh listener decides what happens
            // next.
            mCameraListElv.setRefreshing(true);
        }
    }

    /**
     * 设备管理界面更新消息
     */
    public void onEventMainThread(MyDeviceDoneEvent event) {
        loadNextPage();
    }

    public void onEventMainThread(DeviceUpdateEvent event) {
        // Only the listed operation types count, and the list reloads only when the device's group
        // position lies between the first and last visible positions, so updates to devices off
        // screen cause no redraw.
        if (mCameraListElv != null && event.operation != null
                && (event.operation.type == 3 || event.operation.type == 9 || event.operation.type == 10 || event.operation.type == 12)) {
            int groupPosition = adapter.findGroupPosition(event.deviceSerial);
            int firstVisiblePosition = mCameraListElv.getRefreshableView().getFirstVisiblePosition();
            int lastVisiblePosition = mCameraListElv.getRefreshableView().getLastVisiblePosition();
            if (groupPosition >= firstVisiblePosition && groupPosition <= lastVisiblePosition) {
                loadNextPage();
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public final void onDateSelected(PopupWindow popupWindow, Date date) {
        // A date reached without a showing popup is ignored; otherwise the popup is closed first.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            return;
        }
        Calendar theCa = Calendar.getInstance();
        theCa.setTime(date);
        mDateSelectTv.setText(DateTimeUtil.formatDateString(date));
        // Only the year, month and day are copied from the chosen date, so an hour and minute
        // already picked in playbackDate are kept.
        playbackDate.set(Calendar.DAY_OF_YEAR, theCa.get(Calendar.DAY_OF_YEAR));
        playbackDate.set(Calendar.MONTH, theCa.get(Calendar.MONTH));
        playbackDate.set(Calendar.YEAR, theCa.get(Calendar.YEAR));
    }

    @Override
    public final void onCalendarDismiss() {
        // Mirrors onDateSelectShow in onViewClicked, so host screens of the playback kinds can
        // undo what they did when the popup opened.
        if (presenterView != null) {
            if (presenterView instanceof FirstPlaybackView) {
                ((FirstPlaybackView) presenterView).onDateSelectDismiss();
            }
            if (presenterView instanceof TimeRecordView) {
                ((TimeRecordView) presenterView).onDateSelectDismiss();
            }
        }
    }

    @Override
    public void onStop() {
        // Leaving the page closes the live-view dialog through showLoginView, the same call as its
        // close button, unless the remaining count is 16 or more or the user went to the float
        // window. The stop is then recorded, open swipe rows are closed and the flag is reset.
        if (LiveViewManager.INTANCE.getRemainCount() < 16 && !floatWindowShown) {
            channelPresenter.showLoginView();
        }
        AppPreferences.CHANNEL_LIST_STOPPED.set(true);
        SwipeDragLayout.closeAll();
        floatWindowShown = false;
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Handles clicks on the play dialog's close icon and floating frame, both registered
            // in reloadDevices.
            case R.id.play_dialog_close:
                OblatixLog.log(new LogEvent(100022));
                channelPresenter.showLoginView();
                break;
            case R.id.play_flow_layout:
                LogUtil.infoLog("LiveView start", "MultiLiveViewActivity");
                OblatixLog.log(new LogEvent(100021));
                // Set before starting the activity, so the onStop that follows keeps the live
                // views running.
                floatWindowShown = true;
                Intent mIntent = new Intent(getActivity(), MultiLiveViewActivity.class);
                mIntent.putExtra("float_wondow", true);
                getActivity().startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Attached only to the login text inside the login footer view, where the ButterKnife click
     * binding does not reach.
     */
    View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_tv:
                    // 登录界面
                    ChannelListFragment.this.openActivity(LoginActivity.class);
                    break;
                default:
                    break;
            }
        }
    };
}
