package unnamed;

import com.videogo.camera.CameraInfoEx;

import java.util.ArrayList;
import java.util.List;

/** The cameras (channels) of the account's cloud devices, found by device serial and channel number. */
public final class CameraChannelManager {
    private static CameraChannelManager instance;

    private final List<CameraInfoEx> cameras = new ArrayList<CameraInfoEx>();

    private CameraChannelManager() {
    }

    public static synchronized CameraChannelManager getInstance() {
        if (instance == null) {
            instance = new CameraChannelManager();
        }
        return instance;
    }

    private static boolean sameDevice(CameraInfoEx camera, String serial) {
        return serial != null && serial.equalsIgnoreCase(camera.getDeviceSerial());
    }

    /** All cameras. */
    public synchronized List<CameraInfoEx> getChannels() {
        return new ArrayList<CameraInfoEx>(cameras);
    }

    /** The camera channelNo of device serial, or null. */
    public synchronized CameraInfoEx getCamera(String serial, int channelNo) {
        for (CameraInfoEx camera : cameras) {
            if (sameDevice(camera, serial) && camera.getChannelNo() == channelNo) {
                return camera;
            }
        }
        return null;
    }

    /** The first camera of device serial (the camera of a one-camera device), or null. */
    public synchronized CameraInfoEx getCameraInfo(String serial) {
        for (CameraInfoEx camera : cameras) {
            if (sameDevice(camera, serial)) {
                return camera;
            }
        }
        return null;
    }

    /** The cameras of device serial. */
    public synchronized List<CameraInfoEx> getCameraList(String serial) {
        List<CameraInfoEx> list = new ArrayList<CameraInfoEx>();
        for (CameraInfoEx camera : cameras) {
            if (sameDevice(camera, serial)) {
                list.add(camera);
            }
        }
        return list;
    }

    /** Adds the camera, or replaces the one with the same serial and channel; true when it is new. */
    public synchronized boolean addCamera(CameraInfoEx camera) {
        if (camera == null) {
            return false;
        }
        for (int i = 0; i < cameras.size(); i++) {
            CameraInfoEx saved = cameras.get(i);
            if (sameDevice(saved, camera.getDeviceSerial()) && saved.getChannelNo() == camera.getChannelNo()) {
                cameras.set(i, camera);
                return false;
            }
        }
        cameras.add(camera);
        return true;
    }

    public synchronized void saveCameras(List<CameraInfoEx> cameraList) {
        if (cameraList != null) {
            for (CameraInfoEx camera : cameraList) {
                addCamera(camera);
            }
        }
    }

    /** Forgets the cameras of device serial. */
    public synchronized void removeCameraCache(String serial) {
        for (int i = cameras.size() - 1; i >= 0; i--) {
            if (sameDevice(cameras.get(i), serial)) {
                cameras.remove(i);
            }
        }
    }

    /** Clears the list state (selection, cover loading) of the stored camera. */
    public synchronized void resetChannel(String serial, int channelNo) {
        CameraInfoEx camera = getCamera(serial, channelNo);
        if (camera != null) {
            camera.setChecked(false);
            camera.isSelected = false;
            camera.coverLoading = false;
        }
    }
}
