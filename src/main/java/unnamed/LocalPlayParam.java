/*
 * Carries a LAN device and one of its channels with the surface and start listener, so that
 * PlayManager can log in to the device and open that channel's stream.
 */
package unnamed;

import android.view.SurfaceView;

import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;

/** Plays a channel of a LAN device. */
public class LocalPlayParam extends PlayParam {
    private final LocalDevice device;
    private final LocalChannel channel;

    public LocalPlayParam(SurfaceView surfaceView, LocalDevice device, LocalChannel channel, PlayListener playListener) {
        super(surfaceView, playListener);
        this.device = device;
        this.channel = channel;
    }

    /**
     * The narrower return types let PlayManager's casts to LocalDevice and LocalChannel succeed
     * for this kind of play.
     */
    @Override
    public LocalDevice getDevice() {
        return device;
    }

    @Override
    public LocalChannel getChannel() {
        return channel;
    }
}
