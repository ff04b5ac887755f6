/*
 * Drains the helper's pendingDeviceIds from the head, loading multi-camera info for each known
 * device and posting MultiCameraDoneEvent, until the queue is empty or the helper's executeThread
 * is nulled. On exit it posts CameraDoneEvent if everything is finished and clears executeThread
 * so submitMultiCameraInfo can start another worker.
 */
package unnamed;

import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.CameraDoneEvent;
import com.videogo.eventbus.MultiCameraDoneEvent;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

import de.greenrobot.event.EventBus;

final class MultiCameraInfoThread extends Thread {
    final CameraListHelper helper;

    MultiCameraInfoThread(CameraListHelper helper) {
        this.helper = helper;
    }

    public final void run() {
        DeviceInfoEx deviceInfo;
        while (this.helper.executeThread != null) {
            // The queue monitor is held across the network call, so submitMultiCameraInfo and
            // clearCacheData block while a lookup runs.
            synchronized (this.helper.pendingDeviceIds) {
                if (this.helper.pendingDeviceIds.size() != 0) {
                    String deviceID = this.helper.pendingDeviceIds.get(0);
                    deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceID);
                    if (deviceInfo == null) {
                        this.helper.pendingDeviceIds.remove(0);
                    } else {
                        try {
                            // A failure is only printed; the ID is still removed and the event
                            // posted, so the device is not retried.
                            DeviceRemoteService.loadMultiCameraInfo(deviceInfo);
                        } catch (VideoGoNetSDKException e) {
                            e.printStackTrace();
                        }
                        this.helper.pendingDeviceIds.remove(0);
                        EventBus.getDefault().post(new MultiCameraDoneEvent(deviceID));
                        LogUtil.debugLog("CameraListHelper", "updateCameraAndDeviceList getMultiCameraInfoList:" + deviceID);
                    }
                } else {
                    break;
                }
            }
        }
        if (this.helper.isAllCameraDone()) {
            EventBus.getDefault().post(new CameraDoneEvent((byte) 0));
        }
        this.helper.executeThread = null;
    }
}
