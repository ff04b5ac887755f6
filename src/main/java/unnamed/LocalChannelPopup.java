package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

/** The voice talk panel ({@link DevicePopup}) for a channel of a LAN device. */
public class LocalChannelPopup extends DevicePopup {

    public LocalChannelPopup(Activity activity, ViewGroup parent, int top, LocalLiveView liveView, PopupListener listener) {
        super(activity, parent, top, (LiveViewItem) liveView, listener);
    }
}
