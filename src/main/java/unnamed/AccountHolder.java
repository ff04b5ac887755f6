package unnamed;

import com.mcu.iVMS.entity.MemoryChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per account, the channels that were open in live view when it was last left ("recent live
 * view"); kept while the app runs.
 */
public final class AccountHolder {
    private static AccountHolder instance;

    private final Map<String, List<MemoryChannel>> memoryChannels = new HashMap<String, List<MemoryChannel>>();

    private AccountHolder() {
    }

    public static synchronized AccountHolder getInstance() {
        if (instance == null) {
            instance = new AccountHolder();
        }
        return instance;
    }

    /** The signed-in account (its user name). */
    public String getAccount() {
        return AccountManager.getUserName();
    }

    /** The signed-in account's recent channels, in window order. */
    public synchronized List<MemoryChannel> getChannelInfos() {
        List<MemoryChannel> channels = memoryChannels.get(getAccount());
        return channels == null ? new ArrayList<MemoryChannel>() : new ArrayList<MemoryChannel>(channels);
    }

    public synchronized void clearMemoryChannels() {
        memoryChannels.remove(getAccount());
    }

    public synchronized void addMemoryChannels(List<MemoryChannel> channels) {
        List<MemoryChannel> held = memoryChannels.get(getAccount());
        if (held == null) {
            held = new ArrayList<MemoryChannel>();
            memoryChannels.put(getAccount(), held);
        }
        held.addAll(channels);
    }
}
