package unnamed;

import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragmentContact;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragmentPresent;
import com.videogo.device.IDeviceInfo;

import java.util.Calendar;
import java.util.List;

/**
 * What the channel list does in one of its uses (home page, favourites, playback, multi-play):
 * which rows it lists, what a click does and which channels are checked.
 */
public interface ChannelListHelper {

    /** The rows to show, taken from the full list. */
    List<Object> filterItems(List<Object> items);

    void addRecentDevice(List<Object> items);

    void addCollectionItems(List<Object> items);

    void addMyDeviceHeader(List<Object> items);

    void addCheckedCamera(ChannelInfo channel);

    void removeCheckedCamera(ChannelInfo channel);

    /** Hands the picked channels to the host screen. */
    void onDataLoaded(PresenterView view);

    void onItemClick(Object item, ChannelListFragmentContact.Presenter view);

    void onChildClick(IDeviceInfo device, int childPosition, ChannelListFragmentContact.Presenter view);

    /** The channels the host screen starts with. */
    void onCameraListChanged(List<ChannelInfo> channels);

    List<ChannelInfo> getCheckedCameras();

    void clearCheckedCameras();

    void onTimeChanged(Calendar calendar);

    /** The channels of the device that this use lists. */
    List<ChannelInfo> getCameraList(IDeviceInfo device);

    void setManager(ChannelListFragmentPresent.ChannelListManagerEnum managerEnum, long groupId);

    /** Text of the start button. */
    String getActionText();
}
