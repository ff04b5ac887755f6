/*
 * Pool task that requests the next own page with loadmore false, so getMyCameraList schedules it
 * again until the last page or a stop. Listeners get UpdateDeviceListEvent first; on failure the
 * status goes idle and they are told.
 */
package unnamed;

import com.videogo.eventbus.UpdateDeviceListEvent;
import com.videogo.restful.exception.VideoGoNetSDKException;

import de.greenrobot.event.EventBus;

final class RetryMyListTask implements Runnable {
    final CameraListHelper helper;

    RetryMyListTask(CameraListHelper helper) {
        this.helper = helper;
    }

    public final void run() {
        try {
            EventBus.getDefault().post(new UpdateDeviceListEvent());
            this.helper.getMyCameraList(false);
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            this.helper.setPageStatus(0);
            this.helper.postUpdateDone();
        }
    }
}
