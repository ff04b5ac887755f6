package unnamed;

import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.mcu.iVMS.business.liveview.fisheyemounttype.FishEyeMountBusiness;
import com.mcu.iVMS.business.play.command.PCCmd;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;

/**
 * Fisheye state of a LAN live view window: how the playing channel is mounted and which surfaces
 * show the fisheye windows.
 */
public final class FishEyeHelper {
    public final LiveViewItemAgent itemAgent;
    public final PlayManager playManager;
    /** Mount type of the playing channel; 3 means it is not a fisheye camera. */
    public int mountType = 3;

    private final SparseArray<SurfaceHolder> surfaces = new SparseArray<SurfaceHolder>();
    private int windowSerial = -1;
    private int windowMode = -1;

    public FishEyeHelper(LiveViewItemAgent itemAgent, PlayManager playManager) {
        this.itemAgent = itemAgent;
        this.playManager = playManager;
    }

    /** Reads the mount type of the channel playing on the window again. */
    public void refresh() {
        PCCmd command = playManager.getPlayCommand(itemAgent.getSurfaceView());
        if (command == null) {
            mountType = 3;
            return;
        }
        mountType = FishEyeMountBusiness.getInstance().getMountType((LocalDevice) command.playParam.getDevice(),
                (LocalChannel) command.playParam.getChannel());
    }

    /** The surface that shows fisheye window index; null removes it. */
    public void setSurface(int index, SurfaceHolder holder) {
        if (holder == null) {
            surfaces.remove(index);
        } else {
            surfaces.put(index, holder);
        }
    }

    /** Shows the fisheye picture of window serial in display mode mode. */
    public void setWindowLayout(int serial, int mode) {
        this.windowSerial = serial;
        this.windowMode = mode;
    }
}
