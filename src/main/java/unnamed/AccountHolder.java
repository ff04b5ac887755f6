package unnamed;

import com.mcu.iVMS.entity.MemoryChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-account state kept in memory: the channels that were open in live view when the user left it.
 */
public class AccountHolder {
    private static final AccountHolder INSTANCE = new AccountHolder();

    private final List<MemoryChannel> memoryChannels = new ArrayList<>();

    public static AccountHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void clearMemoryChannels() {
        memoryChannels.clear();
    }

    public synchronized void addMemoryChannels(List<MemoryChannel> channels) {
        memoryChannels.addAll(channels);
    }

    public synchronized List<MemoryChannel> getMemoryChannels() {
        return new ArrayList<>(memoryChannels);
    }
}
