package unnamed;

import java.util.List;

/** Host of the channel list while a favourite group's channels are managed. */
public interface FavoriteListView extends PresenterView {
    /** Hands over the channels picked for the group. */
    void filterItems(List<ChannelInfo> channels);
}
