package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.hikconnect.main.CustomApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite groups of channels. They are kept on the phone, as JSON in the app's shared
 * preferences.
 */
public final class FavoriteManager {
    /** Most channels a group can hold. */
    private static final int MAX_GROUP_CHANNELS = 32;
    private static final String PREFS_NAME = "favorite_groups";
    private static final String KEY_GROUPS = "groups";

    private static FavoriteManager instance;

    private final Gson gson = new Gson();
    private final List<DeviceGroup> groups = new ArrayList<DeviceGroup>();

    private FavoriteManager() {
        String json = prefs().getString(KEY_GROUPS, null);
        if (!TextUtils.isEmpty(json)) {
            List<DeviceGroup> saved = gson.fromJson(json, new TypeToken<List<DeviceGroup>>() { }.getType());
            if (saved != null) {
                groups.addAll(saved);
            }
        }
    }

    public static synchronized FavoriteManager getInstance() {
        if (instance == null) {
            instance = new FavoriteManager();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return CustomApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void save() {
        prefs().edit().putString(KEY_GROUPS, gson.toJson(groups)).apply();
    }

    /** All groups, in the order they were made. */
    public synchronized ArrayList<DeviceGroup> getFavorites() {
        return new ArrayList<DeviceGroup>(groups);
    }

    public synchronized DeviceGroup findGroup(long id) {
        for (DeviceGroup group : groups) {
            if (group.id == id) {
                return group;
            }
        }
        return null;
    }

    /** True when the group's name is not empty and no group has it yet. */
    public synchronized boolean checkGroupName(DeviceGroup group) {
        if (group == null || TextUtils.isEmpty(group.name)) {
            return false;
        }
        for (DeviceGroup saved : groups) {
            if (group.name.equals(saved.name)) {
                return false;
            }
        }
        return true;
    }

    /** Saves a new group; it gets the next free id. */
    public synchronized void addGroup(DeviceGroup group) {
        long maxId = 0;
        for (DeviceGroup saved : groups) {
            maxId = Math.max(maxId, saved.id);
        }
        group.id = maxId + 1;
        groups.add(group);
        save();
    }

    /** Saves a new group named name with the given channels. */
    public void addGroup(String name, List<ChannelInfo> channels) {
        DeviceGroup group = new DeviceGroup(name);
        for (ChannelInfo channel : channels) {
            group.addChannel(toDeviceChannel(channel));
        }
        addGroup(group);
    }

    /**
     * Adds channels to group groupId. Returns 0 when added, 1 when the group would get more than
     * 32 channels, 2 when all of them are in the group already (or the group is gone).
     */
    public synchronized int addChannels(long groupId, List<ChannelInfo> channels) {
        DeviceGroup group = findGroup(groupId);
        if (group == null) {
            return 2;
        }
        List<DeviceChannel> added = new ArrayList<DeviceChannel>();
        for (ChannelInfo channel : channels) {
            DeviceChannel entry = toDeviceChannel(channel);
            if (entry != null && !contains(group, entry) && !contains(added, entry)) {
                added.add(entry);
            }
        }
        if (added.isEmpty()) {
            return 2;
        }
        if (group.getChannels().size() + added.size() > MAX_GROUP_CHANNELS) {
            return 1;
        }
        for (DeviceChannel entry : added) {
            group.addChannel(entry);
        }
        save();
        return 0;
    }

    /** Stores the group: it replaces the group with the same id, or is added. */
    public synchronized void saveGroup(DeviceGroup group) {
        DeviceGroup saved = findGroup(group.id);
        if (saved != null) {
            groups.set(groups.indexOf(saved), group);
        } else {
            groups.add(group);
        }
        save();
    }

    public synchronized void removeGroup(long id) {
        DeviceGroup saved = findGroup(id);
        if (saved != null) {
            groups.remove(saved);
            save();
        }
    }

    private static boolean contains(DeviceGroup group, DeviceChannel entry) {
        return contains(group.getChannels(), entry);
    }

    private static boolean contains(List<DeviceChannel> list, DeviceChannel entry) {
        for (DeviceChannel channel : list) {
            if (channel.sourceType == entry.sourceType && channel.channelNo == entry.channelNo
                    && channel.channelType == entry.channelType
                    && (entry.sourceType == 1 ? TextUtils.equals(channel.deviceSerial, entry.deviceSerial)
                            : channel.localDeviceId == entry.localDeviceId)) {
                return true;
            }
        }
        return false;
    }

    private static DeviceChannel toDeviceChannel(ChannelInfo channel) {
        if (channel == null) {
            return null;
        }
        int kind = channel.getDeviceKind();
        long localId = -1L;
        if (kind != 1) {
            try {
                localId = Long.parseLong(channel.getDeviceId());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return new DeviceChannel(-1L, channel.getDeviceId(), kind, localId, channel.getChannelNo(),
                channel.getChannelType());
    }
}
