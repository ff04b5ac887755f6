package unnamed;

import com.hikvision.hikconnect.main.MainTabActivity;

/**
 * Asks the main screen to show the given tab as selected.
 */
public final class TabSwitchEvent {
    public final MainTabActivity.MainMenu menu;

    public TabSwitchEvent(MainTabActivity.MainMenu menu) {
        this.menu = menu;
    }
}
