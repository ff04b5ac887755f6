package unnamed;

import com.videogo.eventbus.UpdateMainTabEvent;

import de.greenrobot.event.EventBus;

/**
 * Moves on once the DDNS country is settled: the main screen goes back to its home tab.
 */
public final class DdnsNavigator {
    private DdnsNavigator() {
    }

    public static void navigate() {
        EventBus.getDefault().post(new UpdateMainTabEvent());
    }
}
