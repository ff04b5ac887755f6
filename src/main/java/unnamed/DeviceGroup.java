package unnamed;

import com.mcu.iVMS.entity.LocalDevice;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A favourite group: a named list of channels of cloud and LAN devices. */
public class DeviceGroup {
    /** Group id, 0 until the group is saved by {@link FavoriteManager}. */
    public long id;
    public String name;
    private List<DeviceChannel> channels = new ArrayList<DeviceChannel>();

    public DeviceGroup(String name) {
        this.name = name;
    }

    public List<DeviceChannel> getChannels() {
        if (channels == null) {
            channels = new ArrayList<DeviceChannel>();
        }
        return channels;
    }

    /** Adds a channel; null is ignored. */
    public void addChannel(DeviceChannel channel) {
        if (channel != null) {
            getChannels().add(channel);
        }
    }

    /** The devices the channels belong to, each once (serial of a cloud device, id of a LAN device). */
    public List<String> getDevices() {
        Set<String> devices = new LinkedHashSet<String>();
        for (DeviceChannel channel : getChannels()) {
            devices.add(channel.sourceType == 1 ? channel.deviceSerial : String.valueOf(channel.localDeviceId));
        }
        return new ArrayList<String>(devices);
    }

    /** The channels whose device and channel are still known, so they can be played. */
    public List<DeviceChannel> getPlayableChannels() {
        List<DeviceChannel> playable = new ArrayList<DeviceChannel>();
        for (DeviceChannel channel : getChannels()) {
            boolean found;
            if (channel.sourceType == 1) {
                found = DeviceInfoManager.getInstance().getDeviceInfoEx(channel.deviceSerial) != null
                        && CameraChannelManager.getInstance().getCamera(channel.deviceSerial, channel.channelNo) != null;
            } else {
                LocalDevice device = LocalDeviceManager.getInstance().getDevice(channel.localDeviceId);
                found = device != null && device.getChannel(channel.channelType, channel.channelNo) != null;
            }
            if (found) {
                playable.add(channel);
            }
        }
        return playable;
    }
}
