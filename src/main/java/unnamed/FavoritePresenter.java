/*
 * Handles channel selection when building or extending a favorite group. Devices and channels are
 * toggled into checkCamerasAndChannels, and onItemClick and onChildClick cap that list plus
 * favoriteCameras at 32. getCameraList hides channels already in favoriteCameras, and filterItems,
 * hasCheckedCamera, onItemClick and onChildClick all go through it. setManager picks the mode
 * onDataLoaded acts on: MANAGER_FAVORITE merges the checked channels into favoriteCameras for a
 * FavoriteListView, while CREATE_FAVORITE checks the counts and opens the name dialog.
 * createNameDialog saves the group through FavoriteManager, posts a refresh event and finishes the
 * hosting activity.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.cameralist.CameraFragmentActivity;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragmentContact;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragmentPresent;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.ui.component.CustomToast;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.util.Utils;
import com.videogosdk.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class FavoritePresenter implements ChannelListHelper {

    /**
     * Mode read by onDataLoaded and onCameraListChanged; it starts in MANAGER_FAVORITE until
     * setManager replaces it.
     */
    private ChannelListFragmentPresent.ChannelListManagerEnum mChannelListManagerEnum =
            ChannelListFragmentPresent.ChannelListManagerEnum.MANAGER_FAVORITE;
    private long groupId;
    Context context;
    /**
     * One prompt dialog shared by the whole presenter; createNameDialog swaps its message to
     * report an empty or already used name before showing it.
     */
    CustomDialog nameDialog;
    private ChannelListFragmentContact.Presenter view;
    private ChannelListFragmentPresent presenter;
    /**
     * Channels the user has ticked in this screen, kept free of duplicates by addCheckedCamera; a
     * channel is identified by serial, channel number and channel type.
     */
    List<ChannelInfo> checkCamerasAndChannels;
    /**
     * Channels already in the favorite being managed; getCameraList hides them from the list and
     * they count toward the 32-channel cap.
     */
    private List<ChannelInfo> favoriteCameras;

    public FavoritePresenter(Context context,
                             ChannelListFragmentContact.Presenter view,
                             ChannelListFragmentPresent channelListFragmentPresenter) {
        this.context = context;
        this.view = view;
        this.presenter = channelListFragmentPresenter;
        checkCamerasAndChannels = new ArrayList();
        favoriteCameras = new ArrayList();
        // The dialog starts with the favorites-full text, but createNameDialog overwrites the
        // message before every show.
        String strPrompt = this.context.getResources().getString(R.string.kErrorFavoriteNumFull);
        CustomDialog.CustomDialogBuilder mCustomDialogBuilder =
                new CustomDialog.CustomDialogBuilder(this.context);
        mCustomDialogBuilder.setTitle(com.mcu.PeopleFu.R.string.kPrompt);
        mCustomDialogBuilder.message = strPrompt;
        mCustomDialogBuilder.setPositiveButton(com.mcu.PeopleFu.R.string.kConfirm,
                new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // Confirming the prompt opens a new, empty name dialog, so the user can type a
                // name again after an error.
                createNameDialog().show();
            }
        });
        nameDialog = mCustomDialogBuilder.create();
        // Clears favoriteSelected on every device, so no device appears selected from an earlier
        // visit when this screen opens.
        resetDeviceStates();
    }

    @Override
    public final List<Object> filterItems(List<Object> items) {
        // Non-device items such as section headers pass through unchanged. A device is kept only
        // if at least one channel is left after getCameraList removes its already-favorited
        // channels.
        List<Object> favoriteitems = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof IDeviceInfo) {
                IDeviceInfo deviceInfo = (IDeviceInfo) item;
                if (deviceInfo.getChannelCount() > 0) {
                    List<ChannelInfo> channels = getCameraList(deviceInfo);
                    if (channels.size() > 0) {
                        favoriteitems.add(deviceInfo);
                    }
                }
            } else {
                favoriteitems.add(item);
            }
        }
        return favoriteitems;
    }

    @Override
    public void addRecentDevice(List<Object> items) {
    }

    @Override
    public void addCollectionItems(List<Object> items) {
    }

    @Override
    public void addCheckedCamera(ChannelInfo cameraInfoExt) {
        // Marks the object being added, because the entry stored below is this instance, not the
        // older matching one.
        cameraInfoExt.setFavoriteChecked(true);
        for (ChannelInfo item : checkCamerasAndChannels) {
            // An earlier entry for the same serial, channel number and type is dropped, so the
            // list never holds a channel twice. Calling break right after remove stops the
            // for-each before its iterator can throw ConcurrentModificationException.
            if (cameraInfoExt.getDeviceSerial().equals(item.getDeviceSerial()) &&
                    cameraInfoExt.getChannelNo() == item.getChannelNo() &&
                    cameraInfoExt.getChannelType() == item.getChannelType()) {
                checkCamerasAndChannels.remove(item);
                break;
            }
        }
        // Appended at the end, so a re-added channel moves to the tail of the selection order.
        checkCamerasAndChannels.add(cameraInfoExt);
    }

    @Override
    public void addMyDeviceHeader(List<Object> items) {
    }

    @Override
    public void removeCheckedCamera(ChannelInfo cameraInfoExt) {
        // The flag is cleared on the passed object even when no matching entry is in the list.
        cameraInfoExt.setFavoriteChecked(false);
        for (ChannelInfo item : checkCamerasAndChannels) {
            if (cameraInfoExt.getDeviceSerial().equals(item.getDeviceSerial()) &&
                    cameraInfoExt.getChannelNo() == item.getChannelNo() &&
                    cameraInfoExt.getChannelType() == item.getChannelType()) {
                checkCamerasAndChannels.remove(item);
                break;
            }
        }
    }

    @Override public final void onDataLoaded(PresenterView votingView) {
        switch (mChannelListManagerEnum) {
            case MANAGER_FAVORITE:
                if (votingView != null) {
                    // favoriteCameras may be the list onCameraListChanged received, so this addAll
                    // appends to that caller's list itself.
                    favoriteCameras.addAll(checkCamerasAndChannels);
                    ((FavoriteListView) votingView).filterItems(favoriteCameras);
                }
                break;
            case CREATE_FAVORITE:
                OblatixLog.log(new LogEvent(100005));
                ArrayList<DeviceGroup> deviceGroups = FavoriteManager.getInstance().getFavorites();
                // Checks run in this order: too many channels, then a full favorites store, then
                // an empty selection; only when all three pass is the name dialog shown.
                if (checkCamerasAndChannels.size() > 32) {
                    Utils.showToast(
                            context,
                            context.getResources().getString(com.mcu.iVMS.R.string.kSelectTooManyChannels)
                    );
                } else if (deviceGroups.size() >= 32) {
                    String strPrompt = context.getResources().getString(
                            R.string.kErrorFavoriteNumFull
                    );
                    Utils.showToast(context, strPrompt);
                } else if (checkCamerasAndChannels.size() == 0) {
                    CustomToast.show(context, com.mcu.iVMS.R.string.kSelectAtLeastOneChannel, 0);
                } else {
                    createNameDialog().show();
                }
                break;
            default:
                break;
        }
    }

    public final CustomDialog createNameDialog() {
        View contentView = LayoutInflater.from(context)
                .inflate(com.mcu.iVMS.R.layout.channel_favorite_inputedit, null);
        // Declared final so both button listeners read the same input field.
        final EditText nameEdit =
                (EditText) contentView.findViewById(com.mcu.iVMS.R.id.channel_favorite_nameedit);
        final CustomDialog.CustomDialogBuilder mCustomDialogBuilder =
                new CustomDialog.CustomDialogBuilder(context);
        mCustomDialogBuilder.setTitle(com.mcu.iVMS.R.string.kFavoriteName);
        mCustomDialogBuilder.contentView = contentView;
        mCustomDialogBuilder.setPositiveButton(com.mcu.PeopleFu.R.string.certain,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                String strName = nameEdit.getText().toString();
                // An empty name reopens the shared prompt with an error instead of saving. Because
                // the prompt's confirm button builds a fresh name dialog, the text typed so far is
                // lost.
                if (TextUtils.isEmpty(strName)) {
                    String mStrPrompt = context.getResources().getString(
                            com.mcu.PeopleFu.R.string.kErrorFavoriteNameNull);
                    nameDialog.setMessage(mStrPrompt);
                    nameDialog.show();
                } else {
                    DeviceGroup deviceGroup = new DeviceGroup(strName);
                    // checkGroupName returning false is taken to mean the name is already used,
                    // and the prompt reports that instead of saving.
                    boolean result = FavoriteManager.getInstance().checkGroupName(deviceGroup);
                    if (!result) {
                        String mStrPrompt = context.getResources().getString(
                                com.mcu.PeopleFu.R.string.kErrorFavoriteNameExist);
                        nameDialog.setMessage(mStrPrompt);
                        nameDialog.show();
                    } else {
                        if (checkCamerasAndChannels.size() == 0) {
                            Utils.showToast(context, com.mcu.iVMS.R.string.kSelectAtLeastOneChannel);
                        } else {
                            String strDeviceList = nameEdit.getText().toString();
                            // Stores the new group with the name and the current checked list. The
                            // refresh event lets other channel lists reload. Finishing casts
                            // context, so this needs the presenter to have been built with a
                            // CameraFragmentActivity.
                            FavoriteManager.getInstance().addGroup(strDeviceList, checkCamerasAndChannels);
                            EventBus.getDefault().post(new RefreshChannelListViewEvent());
                            ((CameraFragmentActivity) context).finish();
                        }
                    }
                }
            }
        });
        mCustomDialogBuilder.setNegativeButton(com.mcu.iVMS.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only clears the typed name; the checked channels stay as they
                        // are.
                        nameEdit.setText("");
                    }
                });
        return mCustomDialogBuilder.create();
    }


    @Override
    public void onItemClick(Object item, ChannelListFragmentContact.Presenter mvpPresenter) {
        boolean isOverChannelSelectLimit = false;
        int numFavorite = 0;
        if (item instanceof IDeviceInfo) {
            IDeviceInfo deviceInfo = (IDeviceInfo) item;
            // True when any not-yet-favorited channel of the device is checked; the click then
            // clears the device instead of selecting it, and the cap check below is skipped.
            boolean isChecked = hasCheckedCamera(deviceInfo);
            // Example: favoriteCameras 20, checked 10, and 5 selectable channels gives 35, which
            // is over 32; maxSize is then 32 - 30 = 2, so only the first two unchecked channels
            // are added.
            if (!isChecked &&
                    favoriteCameras.size() +
                            checkCamerasAndChannels.size() +
                            getCameraList(deviceInfo).size() > 32) {
                Utils.showToast(
                        context, context.getResources().getString(com.mcu.iVMS.R.string.kSelectTooManyChannels));
                List<ChannelInfo> channels = getCameraList(deviceInfo);
                int maxSize = 32 -
                        (checkCamerasAndChannels.size() + favoriteCameras.size());
                for (ChannelInfo channel : channels) {
                    if (maxSize == numFavorite) {
                        break;
                    }
                    if (!channel.isFavoriteChecked()) {
                        addCheckedCamera(channel);
                        numFavorite++;
                    }
                }
                isOverChannelSelectLimit = true;
            }
        }
        if (isOverChannelSelectLimit) {
            // Both branches reload the list and pass the new checked count to setTabIndex so the
            // screen reflects the change.
            mvpPresenter.loadNextPage();
            mvpPresenter.setTabIndex(checkCamerasAndChannels.size());
        } else {
            if (item instanceof IDeviceInfo) {
                IDeviceInfo cameraInfoExt = (IDeviceInfo) item;
                // Toggles the whole device: if none of its channels is checked, all become
                // checked; if any is checked, all are cleared.
                cameraInfoExt.setFavoriteSelected(!hasCheckedCamera(cameraInfoExt));
                List<ChannelInfo> cameraInfos = getCameraList(cameraInfoExt);
                for (ChannelInfo cam : cameraInfos) {
                    cam.setFavoriteChecked(cameraInfoExt.isFavoriteSelected());
                    if (cameraInfoExt.isFavoriteSelected()) {
                        addCheckedCamera(cam);
                    } else {
                        removeCheckedCamera(cam);
                    }
                }
            }
            mvpPresenter.loadNextPage();
            mvpPresenter.setTabIndex(checkCamerasAndChannels.size());
        }
    }

    @Override public final void onChildClick(IDeviceInfo group, int childPosition,
                                             ChannelListFragmentContact.Presenter mvpPresenter) {
        boolean isOverChannelSelectLimit;
        // childPosition indexes the filtered list from getCameraList, so it must come from a list
        // built the same way, without already-favorited channels.
        ChannelInfo mChannelInfo = getCameraList(group).get(childPosition);
        // Only a newly checked channel is blocked at 32; unchecking a channel is allowed even when
        // the cap is reached.
        isOverChannelSelectLimit =
                mChannelInfo != null && !mChannelInfo.isFavoriteChecked() &&
                        checkCamerasAndChannels.size() + favoriteCameras.size() >= 32;
        if (isOverChannelSelectLimit) {
            Utils.showToast(context,
                    context.getResources()
                            .getString(com.mcu.iVMS.R.string.kSelectTooManyChannels));
        }
        if (isOverChannelSelectLimit) {
            mvpPresenter.loadNextPage();
            mvpPresenter.setTabIndex(checkCamerasAndChannels.size());
        } else {
            mChannelInfo.setFavoriteChecked(!mChannelInfo.isFavoriteChecked());
            if (mChannelInfo.isFavoriteChecked()) {
                addCheckedCamera(mChannelInfo);
            } else {
                removeCheckedCamera(mChannelInfo);
            }
            mvpPresenter.loadNextPage();
            mvpPresenter.setTabIndex(checkCamerasAndChannels.size());
        }
    }

    @Override
    public void onCameraListChanged(List<ChannelInfo> channelInfos) {
        // In favorite-management mode the passed list itself becomes favoriteCameras, so later
        // filtering and the cap both follow it.
        if (mChannelListManagerEnum == ChannelListFragmentPresent.ChannelListManagerEnum.MANAGER_FAVORITE) {
            favoriteCameras = channelInfos;
        }
    }

    @Override public final List<ChannelInfo> getCheckedCameras() {
        return checkCamerasAndChannels;
    }


    /**
     * Static, because it touches only the shared device managers, not this presenter's lists; both
     * cloud and local devices are reset.
     */
    private static void resetDeviceStates() {
        List<DeviceInfoEx> deviceInfos = DeviceInfoManager.getInstance().getDeviceList();
        ArrayList<LocalDevice> localDevices = LocalDeviceManager.getInstance().getLocalDevices();
        ArrayList<IDeviceInfo> devices = new ArrayList();
        devices.addAll(deviceInfos);
        devices.addAll(localDevices);
        for (IDeviceInfo device : devices) {
            device.setFavoriteSelected(false);
        }
    }

    /**
     * Walks each device's full channel list, not the filtered one, and clears and removes every
     * channel whose favorite flag is set.
     */
    @Override public final void clearCheckedCameras() {
        List<IDeviceInfo> deviceInfos = new ArrayList<>();
        ArrayList<LocalDevice> mLocalDeviceList = LocalDeviceManager.getInstance().getLocalDevices();
        List<DeviceInfoEx> mDeviceInfoList = DeviceInfoManager.getInstance().getDeviceList();
        deviceInfos.addAll(mLocalDeviceList);
        deviceInfos.addAll(mDeviceInfoList);
        for (IDeviceInfo device : deviceInfos) {
            List<ChannelInfo> channels = device.getChannelList();
            for (ChannelInfo channel : channels) {
                if (channel.isFavoriteChecked()) {
                    channel.setFavoriteChecked(false);
                    removeCheckedCamera(channel);
                }
            }
        }
    }

    @Override public final void onTimeChanged(Calendar calendar) {

    }

    /**
     * 判断设备下的通道是否选中
     * 
     * @param group 设备
     */
    private boolean hasCheckedCamera(IDeviceInfo group) {
        boolean isChecked = false;
        List<ChannelInfo> cameraList = getCameraList(group);
        for (ChannelInfo channel : cameraList) {
            if (channel.isFavoriteChecked()) {
                isChecked = true;
                break;
            }
        }
        return isChecked;
    }

    /**
     * 过滤已经被收藏过的设备通道
     */
    @Override
    public List<ChannelInfo> getCameraList(IDeviceInfo group) {
        // With no favorites known, the device's own channel list is returned; otherwise a new list
        // is built, so callers must not expect changes to it to reach the device.
        List<ChannelInfo> list = group.getChannelList();
        if (favoriteCameras != null && favoriteCameras.size() != 0) {
            List<ChannelInfo> newList = new ArrayList<ChannelInfo>();
            for (ChannelInfo channel : list) {
                boolean isInList = false;
                for (ChannelInfo favorite : favoriteCameras) {
                    // Matching uses channel number and serial only, not channel type. For example,
                    // a favorite with serial S and channel 1 hides channel 1 of device S whatever
                    // its type.
                    if (favorite.getChannelNo() == channel.getChannelNo()
                            && favorite.getDeviceSerial().equals(channel.getDeviceSerial())) {
                        isInList = true;
                        break;
                    }
                }
                if (!isInList) {
                    newList.add(channel);
                }
            }
            list = newList;
        }
        return list;
    }

    @Override
    public void setManager(ChannelListFragmentPresent.ChannelListManagerEnum listManagerEnum, long groupId) {
        this.mChannelListManagerEnum = listManagerEnum;
        // groupId is stored here; within this class nothing else reads it.
        this.groupId = groupId;
    }

    @Override public final String getActionText() {
        // The action label comes from the scan_add string resource.
        String detailText = context.getResources().getString(com.mcu.PeopleFu.R.string.scan_add);
        return detailText;
    }

}
