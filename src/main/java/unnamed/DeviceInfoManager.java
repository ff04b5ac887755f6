package unnamed;

import com.hikvision.hikconnect.main.CustomApplication;
import com.videogo.device.DeviceInfoEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The cloud devices of the account (own and received), as loaded page by page from the cloud
 * (see CameraListHelper). Devices are found by serial, which is also their id.
 */
public final class DeviceInfoManager {
    private static DeviceInfoManager instance;

    /**
     * Devices listed before a reload started; what is left of it when the reload is done are the
     * devices the cloud no longer returns. Null when no reload runs.
     */
    public List<DeviceInfoEx> oldDeviceList;

    private final List<DeviceInfoEx> devices = new ArrayList<DeviceInfoEx>();
    private boolean cacheValid;

    private DeviceInfoManager() {
    }

    public static synchronized DeviceInfoManager getInstance() {
        if (instance == null) {
            instance = new DeviceInfoManager();
        }
        return instance;
    }

    /** The device with this serial (case is ignored), or null. */
    public synchronized DeviceInfoEx getDeviceInfoEx(String serial) {
        if (serial == null) {
            return null;
        }
        for (DeviceInfoEx device : devices) {
            if (serial.equalsIgnoreCase(device.getDeviceSerial())) {
                return device;
            }
        }
        return null;
    }

    /** A copy of the device list, in list order. */
    public synchronized List<DeviceInfoEx> getDeviceList() {
        return new ArrayList<DeviceInfoEx>(devices);
    }

    /** Adds the device, or replaces the one with the same serial; atTop puts a new one first. */
    public synchronized void addDevice(DeviceInfoEx device, boolean atTop) {
        if (device == null) {
            return;
        }
        int index = indexOf(device.getDeviceSerial());
        if (index >= 0) {
            devices.set(index, device);
        } else if (atTop) {
            devices.add(0, device);
        } else {
            devices.add(device);
        }
    }

    /** Adds the devices, replacing those with the same serial. */
    public synchronized void updateDeviceList(List<DeviceInfoEx> deviceList) {
        if (deviceList == null) {
            return;
        }
        for (DeviceInfoEx device : deviceList) {
            addDevice(device, false);
        }
    }

    /** Removes the devices from the list (remove true), or adds/replaces them (remove false). */
    public synchronized void updateDeviceCache(List<DeviceInfoEx> deviceList, boolean remove) {
        if (deviceList == null) {
            return;
        }
        if (!remove) {
            updateDeviceList(deviceList);
            return;
        }
        for (DeviceInfoEx device : deviceList) {
            if (device != null) {
                int index = indexOf(device.getDeviceSerial());
                if (index >= 0) {
                    devices.remove(index);
                }
            }
        }
        cacheValid = true;
    }

    /** False while a reload is under way, so the list is not complete. */
    public synchronized void setCacheValid(boolean cacheValid) {
        this.cacheValid = cacheValid;
    }

    /** Forgets all devices (logout, password change). */
    public synchronized void reset() {
        devices.clear();
        oldDeviceList = null;
        cacheValid = false;
    }

    /** Number of devices with a P2P connection made ahead of play. */
    public synchronized int getP2PPreRealPlayCount() {
        int count = 0;
        for (DeviceInfoEx device : devices) {
            if (device.p2pPreconnected) {
                count++;
            }
        }
        return count;
    }

    private int indexOf(String serial) {
        if (serial == null) {
            return -1;
        }
        for (int i = 0; i < devices.size(); i++) {
            if (serial.equalsIgnoreCase(devices.get(i).getDeviceSerial())) {
                return i;
            }
        }
        return -1;
    }

    /** Stops the background pre-play of devices that are no longer listed. */
    public static void recycleDevices(List<DeviceInfoEx> deviceList) {
        if (deviceList == null) {
            return;
        }
        PreRealPlayHelper helper = PreRealPlayHelper.getInstance(CustomApplication.getInstance());
        for (DeviceInfoEx device : new ArrayList<DeviceInfoEx>(deviceList)) {
            if (device != null) {
                helper.stopPreRealPlay(device);
            }
        }
    }

    /** Drops null entries and second entries of the same serial from the list. */
    public static void compactDevices(List<DeviceInfoEx> deviceList) {
        if (deviceList == null) {
            return;
        }
        deviceList.removeAll(Collections.singleton(null));
        List<String> seen = new ArrayList<String>();
        for (Iterator<DeviceInfoEx> it = deviceList.iterator(); it.hasNext();) {
            String serial = it.next().getDeviceSerial();
            String key = serial == null ? "" : serial.toUpperCase();
            if (seen.contains(key)) {
                it.remove();
            } else {
                seen.add(key);
            }
        }
    }
}
