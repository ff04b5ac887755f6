/*
 * Keeps one list of checked channels for the playback picker. Device clicks, channel clicks and
 * the channels passed in by the host all go through addCheckedCamera and removeCheckedCamera,
 * which keep each channel's checked flag in step with that list. After every click the view
 * reloads and shows the checked count. onDataLoaded later hands a copy of the list and the last
 * calendar from onTimeChanged to the host.
 */
package unnamed;

import android.content.Context;

import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragmentContact;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragmentPresent;
import com.videogo.device.IDeviceInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Channel list used to pick channels and a day for playback: only devices are listed, a device
 * click checks or unchecks all its channels, a channel click toggles it, and the picked channels
 * go to the host with the chosen day.
 */
public class PlaybackPresenter implements ChannelListHelper {
    final Context context;
    final ChannelListFragmentPresent presenter;
    /**
     * Holds at most one entry per device serial, channel number and channel type, because
     * addCheckedCamera removes any match before it adds.
     */
    final List<ChannelInfo> checkedCameras = new ArrayList<ChannelInfo>();
    private Calendar calendar;

    public PlaybackPresenter(Context context, ChannelListFragmentContact.Presenter view,
                             ChannelListFragmentPresent presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public List<Object> filterItems(List<Object> items) {
        List<Object> devices = new ArrayList<Object>();
        for (Object item : items) {
            if (item instanceof IDeviceInfo) {
                devices.add(item);
            }
        }
        return devices;
    }

    @Override
    public void addRecentDevice(List<Object> items) {
    }

    @Override
    public void addCollectionItems(List<Object> items) {
    }

    @Override
    public void addMyDeviceHeader(List<Object> items) {
    }

    @Override
    public void addCheckedCamera(ChannelInfo channel) {
        // Removing first stops duplicates when a channel is added twice, for example once by
        // onCameraListChanged and again by a device click.
        removeCheckedCamera(channel);
        channel.setChecked(true);
        checkedCameras.add(channel);
    }

    @Override
    public void removeCheckedCamera(ChannelInfo channel) {
        channel.setChecked(false);
        // Matches by serial, number and type rather than by object, so another ChannelInfo for the
        // same channel removes the stored one.
        for (ChannelInfo item : checkedCameras) {
            if (item.getDeviceSerial().equals(channel.getDeviceSerial()) && item.getChannelNo() == channel.getChannelNo()
                    && item.getChannelType() == channel.getChannelType()) {
                checkedCameras.remove(item);
                // Leaving the loop right after the removal is needed, because the for-each
                // iterator would throw ConcurrentModificationException on its next step.
                break;
            }
        }
    }

    /** A day-and-record host gets the picked channels and the day. */
    @Override
    public void onDataLoaded(PresenterView view) {
        // Any other kind of view gets nothing; the calendar is null here until onTimeChanged has
        // been called.
        if (view instanceof TimeRecordView) {
            ((TimeRecordView) view).setTimeRecords(new ArrayList<ChannelInfo>(checkedCameras), calendar);
        }
    }

    @Override
    public void onItemClick(Object item, ChannelListFragmentContact.Presenter view) {
        if (item instanceof IDeviceInfo) {
            IDeviceInfo device = (IDeviceInfo) item;
            // If the device already has any channel selected, the click unchecks all of them,
            // otherwise it checks all; with 2 of 4 checked, all 4 end up unchecked.
            boolean check = !device.isHaveChannelSelect();
            for (ChannelInfo channel : getCameraList(device)) {
                if (check) {
                    addCheckedCamera(channel);
                } else {
                    removeCheckedCamera(channel);
                }
            }
            view.loadNextPage();
            // The count covers the checked channels of every device, not just the clicked one.
            view.setTabIndex(checkedCameras.size());
        }
    }

    @Override
    public void onChildClick(IDeviceInfo device, int childPosition, ChannelListFragmentContact.Presenter view) {
        // childPosition indexes the device's channel list directly, so it must lie inside that
        // list.
        ChannelInfo channel = getCameraList(device).get(childPosition);
        if (channel.isChecked()) {
            removeCheckedCamera(channel);
        } else {
            addCheckedCamera(channel);
        }
        view.loadNextPage();
        view.setTabIndex(checkedCameras.size());
    }

    /** The channels the host passed in start checked. */
    @Override
    public void onCameraListChanged(List<ChannelInfo> channels) {
        for (ChannelInfo channel : channels) {
            if (channel != null) {
                addCheckedCamera(channel);
            }
        }
    }

    @Override
    public List<ChannelInfo> getCheckedCameras() {
        // Returns the live list, unlike onDataLoaded, which passes a copy.
        return checkedCameras;
    }

    @Override
    public void clearCheckedCameras() {
        // Flags are cleared before the list is emptied, since afterwards the channels can no
        // longer be reached through it.
        for (ChannelInfo channel : checkedCameras) {
            channel.setChecked(false);
        }
        checkedCameras.clear();
    }

    @Override
    public void onTimeChanged(Calendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public List<ChannelInfo> getCameraList(IDeviceInfo device) {
        return device.getChannelList();
    }

    @Override
    public void setManager(ChannelListFragmentPresent.ChannelListManagerEnum managerEnum, long groupId) {
    }

    @Override
    public String getActionText() {
        return context.getString(com.mcu.PeopleFu.R.string.live_more_playback);
    }
}
