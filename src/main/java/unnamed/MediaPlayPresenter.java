package unnamed;

import android.content.Context;

import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragmentContact;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragmentPresent;

/** Channel list used to pick several channels to play together; picking works as for playback. */
public final class MediaPlayPresenter extends PlaybackPresenter {

    public MediaPlayPresenter(Context context, ChannelListFragmentContact.Presenter view,
                              ChannelListFragmentPresent presenter) {
        super(context, view, presenter);
    }

    @Override
    public String getActionText() {
        return context.getString(com.mcu.PeopleFu.R.string.kStartLiveView);
    }
}
