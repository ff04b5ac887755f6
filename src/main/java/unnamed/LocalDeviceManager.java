package unnamed;

import com.mcu.iVMS.entity.LocalDevice;

import java.util.ArrayList;
import java.util.List;

/** The LAN devices (added by address), read from the {@link DeviceStore} and kept in memory. */
public final class LocalDeviceManager {
    private static LocalDeviceManager instance;
    private static final DeviceStore STORE = new DeviceStore();

    private ArrayList<LocalDevice> devices;

    private LocalDeviceManager() {
    }

    public static synchronized LocalDeviceManager getInstance() {
        if (instance == null) {
            instance = new LocalDeviceManager();
        }
        return instance;
    }

    /** Where the devices are kept. */
    public static DeviceStore getStore() {
        return STORE;
    }

    private ArrayList<LocalDevice> devices() {
        if (devices == null) {
            devices = new ArrayList<LocalDevice>(STORE.getDevices());
        }
        return devices;
    }

    /** A copy of the device list. */
    public synchronized ArrayList<LocalDevice> getLocalDevices() {
        return new ArrayList<LocalDevice>(devices());
    }

    /** The device with this database id, or null. */
    public synchronized LocalDevice getDevice(long id) {
        for (LocalDevice device : devices()) {
            if (device.getDbId() == id) {
                return device;
            }
        }
        return null;
    }

    /** True when the device with this id is held and online. */
    public synchronized boolean isActive(String deviceId) {
        for (LocalDevice device : devices()) {
            if (device.getDeviceId() != null && device.getDeviceId().equals(deviceId)) {
                return device.isOnline();
            }
        }
        return false;
    }

    /** Stores the device and keeps it in the list. */
    public synchronized void saveDevice(LocalDevice device) {
        if (device == null) {
            return;
        }
        STORE.updateDevice(device);
        List<LocalDevice> list = devices();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDbId() == device.getDbId()) {
                list.set(i, device);
                return;
            }
        }
        list.add(device);
    }

    /** Reads the device with this id again from the store. */
    public synchronized void refreshDevice(long id) {
        List<LocalDevice> list = devices();
        for (LocalDevice stored : STORE.getDevices()) {
            if (stored.getDbId() == id) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getDbId() == id) {
                        list.set(i, stored);
                        return;
                    }
                }
                list.add(stored);
                return;
            }
        }
    }
}
