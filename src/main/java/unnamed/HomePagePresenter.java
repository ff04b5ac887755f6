/*
 * Backs the home channel list: it adds the recent-device marker, the favorites section and the
 * my-device header to the list items, and turns clicks into live view. With multi-select live view
 * on, device and channel clicks go through interceptAddChannel and interceptAddChannelChild. These
 * check and uncheck channels in checkCamerasAndChannels and forward the change to the owning
 * ChannelListFragmentPresent, whose selected channels are capped at 16. Otherwise a click on an
 * online device or channel opens live view directly. Clicking a favorite group opens
 * MultiLiveViewActivity with those of its channels that can still be found.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragmentContact;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragmentPresent;
import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.hikvision.hikconnect.util.CameraListUtils;
import com.mcu.iVMS.R;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.device.RecentDeviceInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class HomePagePresenter implements ChannelListHelper {
    private Context context;
    private ChannelListFragmentContact.Presenter view;
    private ChannelListFragmentPresent presenter;
    /**
     * Checked channels for live view, kept free of duplicates by addCheckedCamera. The 16-channel
     * limit is checked against presenter.getSelectedChannels(), not this list.
     */
    private List<ChannelInfo> checkCamerasAndChannels;

    public HomePagePresenter(Context context,
                             ChannelListFragmentContact.Presenter view,
                             ChannelListFragmentPresent channelListFragmentPresenter) {
        this.context = context;
        this.view = view;
        this.presenter = channelListFragmentPresenter;
        checkCamerasAndChannels = new ArrayList();
    }

    @Override
    public List<Object> filterItems(List<Object> items) {
        return items;
    }

    @Override
    public void addRecentDevice(List<Object> items) {
        // The recent entry is a single RecentDeviceInfo marker. It is added only when some device
        // exists and the account has at least one collected channel.
        if (hasAnyDevice()) {
            List<?> mDeviceInfoList = CameraListUtils.collectChannels(
                    AccountHolder.getInstance().getChannelInfos());
            if (mDeviceInfoList.size() > 0) {
                items.add(new RecentDeviceInfo());
            }
        }
    }

    @Override
    public void addCollectionItems(List<Object> items) {
        if (hasAnyDevice()) {
            ArrayList<DeviceGroup> collectionGroups = FavoriteManager.getInstance().getFavorites();
            if (collectionGroups.size() > 0) {
                // The collection header is added only for a non-empty favorites list, and an empty
                // list adds no groups.
                ChannelListFragmentPresent.addSectionItem(items,
                        context.getString(R.string.decice_manage_collection));
            }
            items.addAll(collectionGroups);
        }
    }

    private static boolean hasAnyDevice() {
        ArrayList<LocalDevice> iotDeviceList = LocalDeviceManager.getInstance().getLocalDevices();
        List<DeviceInfoEx> videoDevices = DeviceInfoManager.getInstance().getDeviceList();
        // True when at least one local or cloud device exists; the header and section builders
        // above use it.
        return iotDeviceList.size() + videoDevices.size() > 0;
    }


    @Override
    public void addCheckedCamera(ChannelInfo cameraInfoExt) {
        // Uses the checked flag, not the favorite flag used by the favorites screen, so the two
        // selections stay apart.
        cameraInfoExt.setChecked(true);
        LogUtil.debugLog("HomePagePresent",
                "addCheckCameraInfo cameraInfo : " + cameraInfoExt.toString() +
                        " caneraName : " + cameraInfoExt.getName());
        for (ChannelInfo item : checkCamerasAndChannels) {
            // An earlier entry with the same serial, channel number and type is replaced, so each
            // channel is held once. Calling break right after remove avoids
            // ConcurrentModificationException.
            if (cameraInfoExt.getDeviceSerial().equals(item.getDeviceSerial()) &&
                    cameraInfoExt.getChannelNo() == item.getChannelNo() &&
                    cameraInfoExt.getChannelType() == item.getChannelType()) {
                checkCamerasAndChannels.remove(item);
                break;
            }
        }
        checkCamerasAndChannels.add(cameraInfoExt);
    }

    @Override
    public void addMyDeviceHeader(List<Object> items) {
        if (hasAnyDevice()) {
            ChannelListFragmentPresent.addSectionItem(items,
                    context.getString(R.string.my_device));
        }
    }

    @Override
    public void removeCheckedCamera(ChannelInfo cameraInfoExt) {
        cameraInfoExt.setChecked(false);
        for (ChannelInfo item : checkCamerasAndChannels) {
            if (cameraInfoExt.getDeviceSerial().equals(item.getDeviceSerial()) &&
                    cameraInfoExt.getChannelNo() == item.getChannelNo() &&
                    cameraInfoExt.getChannelType() == item.getChannelType()) {
                checkCamerasAndChannels.remove(item);
                break;
            }
        }
    }

    @Override public final void onDataLoaded(PresenterView view) {

    }

    private void addCamerasUpToLimit(List<ChannelInfo> cameras) {
        List<ChannelInfo> selectedCameras = new ArrayList<>();
        // Example: with 12 channels already selected, upperLimit is 4, so only the first four
        // unchecked channels of the device are checked and sent to live view.
        int upperLimit = 16 - presenter.getSelectedChannels()
                .size();
        int chosenCount = 0;
        for (ChannelInfo cam : cameras) {
            if (upperLimit == chosenCount) {
                break;
            }
            if (!cam.isChecked()) {
                selectedCameras.add(cam);
                addCheckedCamera(cam);
                chosenCount++;
            }
        }
        presenter.addToLiveView(selectedCameras);
    }

    @Override
    public void onItemClick(Object item, ChannelListFragmentContact.Presenter mvpPresenter) {
        LogUtil.debugLog("HomePagePresent", "onDeviceClick  " + checkCamerasAndChannels.size());
        if (item instanceof IDeviceInfo) {
            IDeviceInfo dmInfo = (IDeviceInfo) item;
            // Clicks on offline devices do nothing; a device with no channels shows the
            // channel-not-linked toast instead.
            if (dmInfo.isOnline()) {
                if (dmInfo.getChannelCount() == 0) {
                    Utils.showToast(context, com.mcu.PeopleFu.R.string.channel_not_link);
                } else {
                    // The multi-select setting is checked first; direct live view is used only
                    // when multi-select is off.
                    if (AppSettings.MULTI_SELECT_LIVE_VIEW.get()) {
                        dmInfo.getChannelList();
                        interceptAddChannel(dmInfo);
                    } else if (AppSettings.DIRECT_LIVE_VIEW.get()) {
                        CameraListUtils.startDeviceLiveView(context, dmInfo.getChannelList());
                    }
                }
            }
        } else if (item instanceof DeviceGroup) {
            DeviceGroup deviceGroup = (DeviceGroup) item;
            List<DeviceChannel> records = deviceGroup.getChannels();
            // Records whose device or channel can no longer be found are dropped before live view.
            // If none remain, the group's channel info is shown instead.
            records = filterPlayableRecords(records);
            if (records.size() > 0) {
                ArrayList<BaseDmInfo> liveViewDatas = CameraListUtils.toDmInfoList(records);
                Intent intent = new Intent(presenter.context, MultiLiveViewActivity.class);
                // Passes the group's channels as parcelable live view data, with receive-all set
                // to 0 and favorite support turned off for the multi-view screen.
                intent.putParcelableArrayListExtra("live_view_datas", liveViewDatas);
                intent.putExtra("is_receive_all_datats", 0);
                intent.putExtra("is_support_favorite", false);
                presenter.context.startActivity(intent);
            } else {
                presenter.showChannelInfo(deviceGroup);
            }
        }
    }

    private static List<DeviceChannel> filterPlayableRecords(List<DeviceChannel> records) {
        List<DeviceChannel> filtered = new ArrayList<DeviceChannel>();
        for (DeviceChannel record : records) {
            Object device = null;
            Object channel = null;
            // Source type 1 is looked up by serial and channel number in the cloud managers; any
            // other value is treated as a local device, looked up by id and then by channel type
            // and number.
            if (record.sourceType == 1) {
                device = DeviceInfoManager.getInstance().getDeviceInfoEx(record.deviceSerial);
                channel = CameraChannelManager.getInstance().getCamera(record.deviceSerial, record.channelNo);
            } else {
                LocalDevice localDevice = LocalDeviceManager.getInstance().getDevice(record.localDeviceId);
                device = localDevice;
                if (device != null) {
                    channel = localDevice.getChannel(record.channelType, record.channelNo);
                }
            }
            if (channel != null && device != null) {
                filtered.add(record);
            }
        }
        return filtered;
    }

    @Override public final void onChildClick(IDeviceInfo group, int childPosition,
                                             ChannelListFragmentContact.Presenter mvpPresenter) {
        // Indexes the device's full channel list; this presenter hides no channels, unlike the
        // favorites one.
        ChannelInfo mChannelInfo = group.getChannelList().get(childPosition);
        if (AppSettings.MULTI_SELECT_LIVE_VIEW.get()) {
            if (mChannelInfo.isOnline()) {
                interceptAddChannelChild(mChannelInfo);
                // The list is reloaded only after a multi-select toggle; offline channels are
                // ignored in both modes.
                mvpPresenter.loadNextPage();
            }

        } else if (mChannelInfo.isOnline()) {
            CameraListUtils.startChannelLiveView(context, mChannelInfo);
        }
    }

    @Override public final void onCameraListChanged(List<ChannelInfo> channelInfos) {

    }

    @Override public final List<ChannelInfo> getCheckedCameras() {
        return checkCamerasAndChannels;
    }

    /**
     * Every device's channel flag is cleared first, and then the whole list is emptied, so
     * channels whose device is no longer listed are dropped too.
     */
    @Override public final void clearCheckedCameras() {
        List<IDeviceInfo> deviceInfos = CameraListUtils.getDeviceList();
        for (IDeviceInfo device : deviceInfos) {
            List<ChannelInfo> channels = device.getChannelList();
            for (ChannelInfo channel : channels) {
                if (channel.isChecked()) {
                    channel.setChecked(false);
                }
            }
        }
        checkCamerasAndChannels.clear();
    }

    @Override public final void onTimeChanged(Calendar calendar) {

    }

    @Override public final List<ChannelInfo> getCameraList(IDeviceInfo group) {
        return group.getChannelList();
    }

    @Override public final void setManager(ChannelListFragmentPresent.ChannelListManagerEnum listManagerEnum,
                                           long groupId) {

    }

    private void interceptAddChannel(IDeviceInfo cameraInfoExt) {
        boolean isOverChannelSelectLimit = false;
        if (cameraInfoExt instanceof IDeviceInfo) {

            IDeviceInfo mCameraInfoExt = cameraInfoExt;
            LogUtil.debugLog("HomePagePresent", "interceptAddChannel isHaveChannelSelect : " +
                    mCameraInfoExt.isHaveChannelSelect() + " checkCameraListSize : " +
                    presenter.getSelectedChannels().size() +
                    " cameraListSize : " + mCameraInfoExt.getChannelCount());

            // Applies only when no channel of the device is selected yet. Example: 10 selected
            // plus a device with 8 channels gives 18, which is over 16, so the device is filled up
            // to the limit instead.
            if (!mCameraInfoExt.isHaveChannelSelect() && presenter.getSelectedChannels().size() +
                    mCameraInfoExt.getChannelCount() > 16) {
                Utils.showToast(context, context.getResources().getString(
                        com.mcu.PeopleFu.R.string.float_window_max_tip));
                addCamerasUpToLimit(mCameraInfoExt.getChannelList());
                isOverChannelSelectLimit = true;
            }
        }
        if (isOverChannelSelectLimit) {
            view.loadNextPage();
        } else {
            // Toggles the whole device: with no channel selected all are checked and added to live
            // view; with any selected all are cleared and live view is synced.
            cameraInfoExt.setSelected(!cameraInfoExt.isHaveChannelSelect());
            List<ChannelInfo> cameraInfos = cameraInfoExt.getChannelList();
            for (ChannelInfo cam : cameraInfos) {
                cam.setChecked(cameraInfoExt.isSelected());
                if (cameraInfoExt.isSelected()) {
                    addCheckedCamera(cam);
                } else {
                    removeCheckedCamera(cam);
                }
            }
            if (cameraInfoExt.isSelected()) {
                presenter.addToLiveView(cameraInfos);
            } else {
                presenter.syncLiveView(cameraInfos);
            }
            view.loadNextPage();
        }
    }

    private void interceptAddChannelChild(ChannelInfo cameraInfoExt) {
        LogUtil.debugLog("HomePagePresent", "interceptAddChannelChild getCheckedCameraList : " +
                presenter.getSelectedChannels().size());
        boolean isOverChannelSelectLimit = false;
        // Blocks only a new check once 16 channels are already selected; unchecking always goes
        // through.
        isOverChannelSelectLimit = cameraInfoExt != null && 
                !cameraInfoExt.isChecked() &&
                presenter.getSelectedChannels().size() +
                1 > 16;
        if (isOverChannelSelectLimit) {
            Utils.showToast(context, context.getResources().getString(
                    com.mcu.PeopleFu.R.string.float_window_max_tip));
        } else {
            cameraInfoExt.setChecked(!cameraInfoExt.isChecked());
            if (cameraInfoExt.isChecked()) {
                addCheckedCamera(cameraInfoExt);
                List<ChannelInfo> newChannelList = new ArrayList<>();
                newChannelList.add(cameraInfoExt);
                presenter.addToLiveView(newChannelList);
            } else {
                List<ChannelInfo> newChannelList = new ArrayList<>();
                newChannelList.add(cameraInfoExt);
                // On uncheck, live view is synced with the channel, whose checked flag is already
                // cleared, before it is removed from checkCamerasAndChannels.
                presenter.syncLiveView(newChannelList);
                removeCheckedCamera(cameraInfoExt);
            }
        }
    }

    @Override public final String getActionText() {
        // The action label is the start-live-view string.
        return context.getResources().getString(com.mcu.PeopleFu.R.string.kStartLiveView);
    }
}
