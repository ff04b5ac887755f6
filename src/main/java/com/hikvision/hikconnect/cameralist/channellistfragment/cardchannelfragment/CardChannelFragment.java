/*
 * Shows the card-style channel list: a pull-to-refresh ListView fed by a CameraListPresenter, plus
 * alternative layouts for no devices (two variants) and for a failed load. onCreateView binds the
 * views, registers on EventBus, and creates the presenter and then the adapter from the
 * presenter's items. The presenter calls back through contract methods that switch which layout is
 * visible or drive the refresh state. EventBus handlers on the main thread reload items through
 * selectAll. onDestroyView unbinds the views, which nulls them, so many callbacks first check a
 * bound view for null.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.cardchannelfragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.login.LoginActivity;
import com.hikvision.hikconnect.pre.BaseFragment;
import com.hikvision.hikconnect.qrcode.QrCodeCaptureActivity;
import com.hikvision.hikconnect.util.CameraListUtils;
import com.hikvision.hikconnect.widget.PullToRefreshHeader;
import com.mcu.iVMS.base.constant.DeviceConstant;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.MemoryChannel;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.eventbus.CameraDoneEvent;
import com.videogo.eventbus.MultiCameraDoneEvent;
import com.videogo.eventbus.MyDeviceDoneEvent;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.eventbus.SetRefreshingChannelListViewEvent;
import com.videogo.eventbus.UpdateCameraActivityLogoutEvent;
import com.videogo.eventbus.UpdateCameraAdapterEvent;
import com.videogo.eventbus.UpdateDeviceDoneEvent;
import com.videogo.eventbus.UpdateDeviceListEvent;
import com.videogo.util.LogUtil;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import unnamed.AccountManager;
import unnamed.CameraListPresenter;
import unnamed.CardChannelAdapter;
import unnamed.DeviceChannel;
import unnamed.DeviceGroup;
import unnamed.DeviceInfoManager;
import unnamed.DeviceUpdateEvent;
import unnamed.CameraChannelManager;
import unnamed.ChannelInfo;
import unnamed.LoadingLayout;
import unnamed.RegModeManager;

public class CardChannelFragment extends BaseFragment implements CardChannelFragmentContact.Presenter, CardChannelAdapter.OnItemActionListener {
    @BindView(R.id.cameralist_elv)
    PullToRefreshExpandableListView mCameraListElv;
    @BindView(R.id.cameralist_lv)
    PullToRefreshListView mCameraListLv;
    @BindView(R.id.cameralist_layout)
    RelativeLayout mCamearListLayout;
    @BindView(R.id.no_device_notlogin_layout)
    LinearLayout mNoDeviceNotloginLayout;
    @BindView(R.id.login_tv)
    TextView mLoginTv;
    @BindView(R.id.no_device_login_layout)
    LinearLayout mNoDeviceLoginLayout;
    @BindView(R.id.retry_btn)
    Button mRetryBtn;
    @BindView(R.id.left_line)
    View mLeftLine;
    @BindView(R.id.clear_select_iv)
    ImageView mClearSelectIv;
    @BindView(R.id.min_select_tv)
    TextView mMinSelectTv;
    @BindView(R.id.select_date_layout)
    LinearLayout mDateSelectLayout;
    @BindView(R.id.start_preview_tv)
    TextView mStartPreviewTv;
    @BindView(R.id.date_select_tv)
    TextView mDateSelectTv;
    @BindView(R.id.start_liveview_layout)
    RelativeLayout mStartLiveviewLayout;
    @BindView(R.id.add_device_iv)
    ImageView mAddDeviceIv;
    @BindView(R.id.favorite_add_iv)
    ImageView mFavoriteAddIv;
    @BindView(R.id.get_device_fail_layout)
    LinearLayout mGetDeviceFailLayout;
    @BindView(R.id.add_local_tv)
    TextView mAddLocalTv;

    private Unbinder unbinder;
    /**
     * Item list last read from the presenter by selectAll, then pushed into the adapter by
     * refreshDeviceList.
     */
    private List<Object> deviceList;
    private CardChannelAdapter cameraAdapter;
    /**
     * Footer inflated from the not-login layout. stopPreview adds it under the list; loadDevices
     * and clearSelection remove it. Its login link opens LoginActivity through clickListener.
     */
    private View notLoginFooter;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            switch (view.getId()) {
                case R.id.login_tv:
                    openActivity(LoginActivity.class);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Package-private so RefreshListener in the same package can call it. It is assigned in
     * onCreateView.
     */
    CardChannelFragmentContact.View2 presenter;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.camera_list_fragment, container, false);
        // Binding must come first, because every setup line below dereferences a bound field.
        this.unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so the event handlers only run while
        // the view exists.
        EventBus.getDefault().register(this);
        // The presenter must exist before the adapter, because the adapter is built from
        // presenter.getChannelItems().
        this.presenter = new CameraListPresenter(this, getActivity());
        this.mCameraListLv.setLoadingLayoutCreator(new PullLayoutCreator(this));
        // Both pull directions are allowed, but the footer pull stays disabled until
        // UpdateDeviceListEvent turns it on.
        this.mCameraListLv.setMode(IPullToRefresh.Mode.BOTH);
        this.mCameraListLv.setOnRefreshListener(new RefreshListener(this));
        this.mCameraListLv.setFooterRefreshEnabled(false);
        // Inflated without a parent because it is attached later as a list footer. The padding is
        // 80 pixels above and below.
        this.notLoginFooter = getActivity().getLayoutInflater().inflate(R.layout.camera_list_nodevice_notlogin, null);
        this.notLoginFooter.findViewById(R.id.add_local_tips).setVisibility(View.GONE);
        this.notLoginFooter.setVisibility(View.VISIBLE);
        this.notLoginFooter.setPadding(0, 80, 0, 80);
        ((TextView) this.notLoginFooter.findViewById(R.id.login_tv)).setOnClickListener(this.clickListener);
        // The expandable list and the date and live-view bars are hidden here, and nothing else in
        // this class shows them.
        this.mCameraListElv.setVisibility(View.GONE);
        this.mDateSelectLayout.setVisibility(View.GONE);
        this.mStartLiveviewLayout.setVisibility(View.GONE);
        this.cameraAdapter = new CardChannelAdapter(getActivity(), this.presenter.getChannelItems());
        // Item actions come back through the OnItemActionListener methods below.
        this.cameraAdapter.listener = this;
        this.mCameraListLv.setAdapter(this.cameraAdapter);
        // Fills the adapter at once with whatever items the presenter already holds.
        selectAll();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.hideLoading();
    }

    @Override
    public final void refreshData() {
        // Shows only mNoDeviceLoginLayout. The guard skips the work once the views are unbound.
        if (this.mCamearListLayout != null) {
            this.mCamearListLayout.setVisibility(View.GONE);
            this.mNoDeviceNotloginLayout.setVisibility(View.GONE);
            this.mGetDeviceFailLayout.setVisibility(View.GONE);
            this.mNoDeviceLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void loadDevices() {
        // Shows only mNoDeviceNotloginLayout and detaches the not-login footer from the list.
        if (this.mCameraListLv != null) {
            this.mCamearListLayout.setVisibility(View.GONE);
            this.mNoDeviceLoginLayout.setVisibility(View.GONE);
            this.mGetDeviceFailLayout.setVisibility(View.GONE);
            this.mNoDeviceNotloginLayout.setVisibility(View.VISIBLE);
            this.mCameraListLv.getRefreshableView().removeFooterView(this.notLoginFooter);
        }
    }

    @Override
    public final void stopPreview() {
        if (this.mCameraListLv != null) {
            this.mCamearListLayout.setVisibility(View.VISIBLE);
            this.mNoDeviceLoginLayout.setVisibility(View.GONE);
            this.mGetDeviceFailLayout.setVisibility(View.GONE);
            this.mNoDeviceNotloginLayout.setVisibility(View.GONE);
            this.notLoginFooter.setVisibility(View.VISIBLE);
            // The footer is added only while the list holds exactly one footer view. After adding,
            // the count is two, so repeated calls do not stack the footer.
            if (this.mCameraListLv.getRefreshableView().getFooterViewsCount() == 1) {
                this.mCameraListLv.getRefreshableView().addFooterView(this.notLoginFooter);
            }
        }
    }

    @Override
    public final void clearSelection() {
        // Starts the refresh spinner, drops the footer and shows only the list. Both the retry and
        // refresh clicks come through here.
        if (this.mCameraListLv != null) {
            this.mCameraListLv.setRefreshing(true);
            this.mCameraListLv.getRefreshableView().removeFooterView(this.notLoginFooter);
            this.mCamearListLayout.setVisibility(View.VISIBLE);
            this.mNoDeviceNotloginLayout.setVisibility(View.GONE);
            this.mGetDeviceFailLayout.setVisibility(View.GONE);
            this.mNoDeviceLoginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void selectAll() {
        // Re-reads the presenter's items each time, so the adapter always gets the presenter's
        // current list.
        this.deviceList = this.presenter.getChannelItems();
        refreshDeviceList();
    }

    @Override
    public final boolean isEditMode() {
        // Reports whether the load-failed layout is showing, and returns false once the views are
        // unbound.
        return this.mGetDeviceFailLayout != null && this.mGetDeviceFailLayout.getVisibility() == View.VISIBLE;
    }

    private void refreshDeviceList() {
        if (this.cameraAdapter != null) {
            this.cameraAdapter.setData(this.deviceList);
            this.cameraAdapter.notifyDataSetChanged();
            // A pending selection stored on AccountManager is applied only once: the list scrolls
            // to its adapter position, then the field is cleared so later refreshes do not jump
            // there again.
            if (AccountManager.getInstance().pendingSelection != null) {
                this.mCameraListLv.getRefreshableView().setSelection(this.cameraAdapter.getPosition(AccountManager.getInstance().pendingSelection));
                AccountManager.getInstance().pendingSelection = null;
            }
        }
    }

    @Override
    public final void startPreview() {
        if (this.mCameraListLv != null) {
            // Ends any running refresh and restores both pull directions, which undoes the
            // end-only mode set by UpdateDeviceListEvent.
            this.mCameraListLv.onRefreshComplete();
            this.mCameraListLv.setMode(IPullToRefresh.Mode.BOTH);
        }
    }

    @Override
    public final void releaseResources() {
        // Shows the load-failed layout and hides the list layout and both no-device layouts.
        if (this.mStartLiveviewLayout != null) {
            this.mCamearListLayout.setVisibility(View.GONE);
            this.mNoDeviceLoginLayout.setVisibility(View.GONE);
            this.mGetDeviceFailLayout.setVisibility(View.VISIBLE);
            this.mNoDeviceNotloginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void clearSelectedChannels() {
        // Makes the same layout switch as clearSelection, but without starting a refresh or
        // touching the footer.
        this.mCamearListLayout.setVisibility(View.VISIBLE);
        this.mNoDeviceLoginLayout.setVisibility(View.GONE);
        this.mGetDeviceFailLayout.setVisibility(View.GONE);
        this.mNoDeviceNotloginLayout.setVisibility(View.GONE);
    }

    @Override
    public final boolean isAllSelected() {
        // Returns the list's refreshing state, or false when the view is unbound.
        return this.mCameraListLv != null ? this.mCameraListLv.isRefreshing() : false;
    }

    @Override
    public final void setEditMode(boolean isStopUpdate) {
        // Finishes a page load: ends the refresh, reloads the items, and stamps the current time
        // on every loading layout. isStopUpdate comes from UpdateDeviceDoneEvent.isLastPage, so
        // the footer pull is switched off once the last page has arrived.
        startPreview();
        selectAll();
        if (this.mCameraListLv != null) {
            // In Android's DateFormat, kk is the hour from 1 to 24. The text gets a leading colon
            // before it is set on each layout.
            CharSequence date = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
            Iterator it = this.mCameraListLv.getLoadingLayoutProxy().loadingLayouts.iterator();
            while (it.hasNext()) {
                ((PullToRefreshHeader) ((LoadingLayout) it.next())).setLastRefreshTime(":" + date);
            }
        }
        if (this.mCameraListLv != null) {
            this.mCameraListLv.setFooterRefreshEnabled(!isStopUpdate);
        }
    }

    @OnClick({R.id.retry_btn, R.id.refresh_layout, R.id.add_device_iv, R.id.login_tv, R.id.add_local_tv})
    public void onViewClicked(View view) {
        Intent intent;
        // Retry and the refresh area both restart loading through clearSelection. The other ids
        // open other screens.
        switch (view.getId()) {
            case R.id.retry_btn:
                clearSelection();
                return;
            case R.id.refresh_layout:
                clearSelection();
                return;
            case R.id.add_device_iv:
                intent = new Intent(getActivity(), QrCodeCaptureActivity.class);
                intent.putExtra("scan_device_qrcode_type", "scan_device_info");
                startActivity(intent);
                return;
            case R.id.login_tv:
                openActivity(LoginActivity.class);
                return;
            case R.id.add_local_tv:
                // Builds a new local device in IP_DOMAIN registration mode. The mode is set both
                // in RegModeManager and on the device itself, and the device is passed to
                // AddDeiceHomeActivity through its static setter before that activity starts.
                LocalDevice localDevice = new LocalDevice();
                RegModeManager.getInstance().setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue());
                localDevice.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
                AddDeiceHomeActivity.setLocalDevice(localDevice);
                intent = new Intent();
                intent.putExtra("device_action_key", 0);
                intent.setClass(getActivity(), AddDeiceHomeActivity.class);
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onChannelClick(ChannelInfo item) {
        CameraListUtils.startChannelLiveView(getActivity(), item);
    }

    @Override
    public final void onDeviceClick(IDeviceInfo device) {
        this.presenter.showDevice(device);
    }

    @Override
    public final void onGroupClick(DeviceGroup group) {
        this.presenter.showCardState(group);
    }

    @Override
    public final void onDeviceMessageClick(IDeviceInfo device) {
        this.presenter.showMessage(device.getDeviceSerial());
    }

    @Override
    public final void onDeviceAddClick(IDeviceInfo device) {
        this.presenter.addDevice(device);
    }

    @Override
    public final void onChannelsClick(List<DeviceChannel> channels) {
        this.presenter.showChannelList(channels);
    }

    @Override
    public final void onMemoryChannelsClick(List<MemoryChannel> channels) {
        this.presenter.showMemoryChannels(channels);
    }

    @Override
    public final void onDeviceInfoClick(DeviceInfoEx device) {
        this.presenter.showDeviceInfo(device);
    }

    @Override
    public final void onDeviceInfoAddClick(DeviceInfoEx device) {
        this.presenter.addDeviceInfo(device);
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound view fields, and unregistering stops the event handlers that
        // would otherwise use those fields.
        super.onDestroyView();
        this.unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(UpdateCameraAdapterEvent dataEvent) {
        // Unknown serials are ignored. A status of 1 or 2 sets online status 1, and any other
        // status sets 0; for example, status 2 gives 1, and status 0 gives 0.
        DeviceInfoEx device = DeviceInfoManager.getInstance().getDeviceInfoEx(dataEvent.deviceSerial);
        if (device != null) {
            if (dataEvent.status == 1 || dataEvent.status == 2) {
                device.setOnlineStatus(1);
            } else {
                device.setOnlineStatus(0);
            }
            refreshDeviceList();
        }
    }

    public void onEventMainThread(UpdateCameraActivityLogoutEvent event) {
        // Ends any refresh and reloads the items from the presenter.
        startPreview();
        selectAll();
    }

    public void onEventMainThread(UpdateDeviceListEvent updateDeviceListEvent) {
        // An active pull-down is completed only while both directions are allowed. The list then
        // allows only pull-from-end, with the footer pull on, until startPreview restores both
        // directions.
        if (this.mCameraListLv.isRefreshing() && this.mCameraListLv.getMode() == IPullToRefresh.Mode.BOTH) {
            this.mCameraListLv.onRefreshComplete();
        }
        selectAll();
        this.mCameraListLv.setMode(IPullToRefresh.Mode.PULL_FROM_END);
        this.mCameraListLv.setRefreshing(false);
        this.mCameraListLv.setFooterRefreshEnabled(true);
        LogUtil.debugLog("CardChannelFragment", "UpdateDeviceListEvent");
    }

    public void onEventMainThread(UpdateDeviceDoneEvent updateDeviceDoneEvent) {
        // Passing isLastPage makes setEditMode disable the footer pull after the last page.
        setEditMode(updateDeviceDoneEvent.isLastPage);
        LogUtil.debugLog("CardChannelFragment", "UpdateDeviceDoneEvent");
    }

    public void onEventMainThread(MultiCameraDoneEvent multiCameraDoneEvent) {
        selectAll();
        LogUtil.debugLog("CardChannelFragment", "MultiCameraDoneEvent");
    }

    public void onEventMainThread(CameraDoneEvent cameraDoneEvent) {
        LogUtil.debugLog("CardChannelFragment", "CameraDoneEvent");
        startPreview();
    }

    public void onEventMainThread(RefreshChannelListViewEvent refreshChannelListViewEvent) {
        // Type 2 unchecks every channel carried by the event. Type 3 clears one channel's
        // cover-loading flag and resets that channel in CameraChannelManager by serial and channel
        // number. Whatever the type, the presenter is then told the refresh is complete.
        if (refreshChannelListViewEvent.type == 2) {
            for (ChannelInfo channel : refreshChannelListViewEvent.channels) {
                channel.setChecked(false);
            }
        }
        if (refreshChannelListViewEvent.type == 3 && refreshChannelListViewEvent.channel != null) {
            refreshChannelListViewEvent.channel.coverLoading = false;
            CameraChannelManager.getInstance().resetChannel(refreshChannelListViewEvent.channel.getDeviceSerial(), refreshChannelListViewEvent.channel.getChannelNo());
        }
        this.presenter.refreshComplete();
    }

    public void onEventMainThread(SetRefreshingChannelListViewEvent event) {
        // Shows the refresh spinner, and is skipped once the view is unbound.
        if (this.mCameraListLv != null) {
            this.mCameraListLv.setRefreshing(true);
        }
    }

    /**
     * Like MultiCameraDoneEvent, this only reloads the items from the presenter.
     */
    public void onEventMainThread(MyDeviceDoneEvent myDeviceDoneEvent) {
        selectAll();
    }

    public void onEventMainThread(DeviceUpdateEvent coverPicEvent) {
        // Handles only operation types 3, 9, 10 and 12. The list reloads only when the device's
        // adapter position falls within the visible range; for example, with rows 4 to 9 visible,
        // position 6 reloads and position 12 does not.
        if (this.mCameraListLv != null && coverPicEvent.operation != null && (coverPicEvent.operation.type == 3 || coverPicEvent.operation.type == 9 || coverPicEvent.operation.type == 10 || coverPicEvent.operation.type == 12)) {
            int position = this.cameraAdapter.getPosition(coverPicEvent.deviceSerial);
            int firstVisiblePosition = this.mCameraListLv.getRefreshableView().getFirstVisiblePosition();
            int lastVisiblePosition = this.mCameraListLv.getRefreshableView().getLastVisiblePosition();
            if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
                selectAll();
            }
        }
    }
}
