package unnamed;

import com.hikvision.hikconnect.main.CustomApplication;
import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.camera.CameraConnectionInfo;
import com.videogo.pre.model.device.DeviceConnectionInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads and changes the account's cloud devices through the cloud API ({@link CloudApiClient})
 * and keeps {@link DeviceInfoManager} and {@link CameraChannelManager} up to date. Calls that go to
 * the cloud block; run them off the main thread.
 */
public final class DeviceRemoteService {
    private static DeviceRemoteService instance;

    /** The cloud API the service uses. */
    public final CloudApiClient api = CloudApiClient.getInstance();

    private DeviceRemoteService() {
    }

    public static synchronized DeviceRemoteService getInstance() {
        if (instance == null) {
            instance = new DeviceRemoteService();
        }
        return instance;
    }

    /** Reloads the device list from its first page (own devices, then received ones). */
    public void loadDevices() throws VideoGoNetSDKException {
        CameraListHelper.getInstance().getAllCameraList();
    }

    /**
     * Loads the next page of devices after the listed ones (count is how many are listed; the
     * paging position is kept by CameraListHelper).
     */
    public void loadMoreDevices(int count) throws VideoGoNetSDKException {
        CameraListHelper.getInstance().getMoreCameraList();
    }

    /** Stops the page loading and forgets its position (logout). */
    public void stopGetCameraList() {
        CameraListHelper.getInstance().clearCacheData();
    }

    /** Stops the background pre-play of every device. */
    public void stopAllPreRealPlay() {
        PreRealPlayHelper helper = PreRealPlayHelper.getInstance(CustomApplication.getInstance());
        for (DeviceInfoEx device : DeviceInfoManager.getInstance().getDeviceList()) {
            helper.stopPreRealPlay(device);
        }
    }

    /** Connects to the device ahead of play (background pre-play); retry starts it over. */
    public void preconnect(DeviceInfoEx device, boolean retry) {
        if (device == null) {
            return;
        }
        PreRealPlayHelper helper = PreRealPlayHelper.getInstance(CustomApplication.getInstance());
        if (retry) {
            helper.stopPreRealPlay(device);
        }
        helper.startPreRealPlay(device);
    }

    /** Deletes the device from the account and from the device and camera lists. */
    public static void deleteDevice(DeviceInfoEx device) throws VideoGoNetSDKException {
        if (device == null) {
            return;
        }
        int userType = AppSettings.userMode.get().intValue() == 2 ? 1 : 0;
        getInstance().api.deleteDevice(device.getDeviceSerial(), AccountManager.getInstance().getHardwareCode(), userType);
        PreRealPlayHelper.getInstance(CustomApplication.getInstance()).stopPreRealPlay(device);
        DeviceInfoManager.getInstance().updateDeviceCache(Collections.singletonList(device), true);
        CameraChannelManager.getInstance().removeCameraCache(device.getDeviceSerial());
    }

    /** Reads the device's status (online, defence, storage, upgrade) from the cloud into it. */
    public static void updateDevice(DeviceInfoEx device) throws VideoGoNetSDKException {
        if (device != null) {
            getInstance().api.refreshDeviceStatus(device);
        }
    }

    /**
     * Gives each device the cameras of the page that belong to it, and keeps the connection data
     * of both in the local cache (written where it changed), so they can be reached at the next
     * start before the list is loaded.
     */
    public static void saveDevicesAndCameras(List<CameraInfoEx> cameras, List<DeviceInfoEx> devices) {
        if (cameras == null || devices == null) {
            return;
        }
        List<DeviceConnectionInfo> cachedDevices = DeviceConnectionManager.getInstance().local();
        for (DeviceInfoEx device : devices) {
            List<CameraInfoEx> own = new ArrayList<CameraInfoEx>();
            for (CameraInfoEx camera : cameras) {
                if (camera.getDeviceSerial() != null && camera.getDeviceSerial().equalsIgnoreCase(device.getDeviceSerial())) {
                    own.add(camera);
                }
            }
            device.setCameraList(own);
            DeviceConnectionInfo cachedDevice = null;
            for (DeviceConnectionInfo info : cachedDevices) {
                if (device.getDeviceSerial().equals(info.getDeviceSerial())) {
                    cachedDevice = info;
                }
            }
            if (cachedDevice == null || !cachedDevice.compare(device)) {
                DeviceConnectionManager.create(new DeviceConnectionInfo(device)).local();
            }
            List<CameraConnectionInfo> cachedCameras = CameraConnectionManager.getInstance(device.getDeviceSerial()).local();
            for (CameraInfoEx camera : own) {
                boolean cached = false;
                for (CameraConnectionInfo info : cachedCameras) {
                    cached |= camera.getCameraId().equals(info.getCameraId()) && info.compare(camera);
                }
                if (!cached) {
                    CameraConnectionManager.create(new CameraConnectionInfo(camera)).local();
                }
            }
        }
    }

    /**
     * Loads the cameras of a device with several channels (the page lists do not carry them) and
     * stores them; the device's channel-load state tells how it went.
     */
    public static void loadMultiCameraInfo(DeviceInfoEx device) throws VideoGoNetSDKException {
        try {
            List<CameraInfoEx> cameras = getInstance().api.getCameraInfos(device.getDeviceSerial(), CameraGroupEx.NO_GROUP);
            CameraChannelManager.getInstance().removeCameraCache(device.getDeviceSerial());
            CameraChannelManager.getInstance().saveCameras(cameras);
            device.setCameraList(cameras);
            device.setCameraState(false, 0);
        } catch (VideoGoNetSDKException e) {
            device.setCameraState(false, e.getErrorCode());
            throw e;
        } finally {
            device.setLoadingFlag(false);
        }
    }
}
