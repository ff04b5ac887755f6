package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.hikconnect.main.CustomApplication;
import com.mcu.iVMS.entity.LocalDevice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the LAN devices are kept on the phone: a JSON file in the app's files folder. Devices are
 * found by their database id.
 */
public final class DeviceStore {
    private static final String FILE_NAME = "local_devices.json";

    private final Gson gson = new Gson();

    DeviceStore() {
    }

    private static File file() {
        return new File(CustomApplication.getInstance().getFilesDir(), FILE_NAME);
    }

    /** The stored devices. */
    public synchronized List<LocalDevice> getDevices() {
        File file = file();
        if (!file.exists()) {
            return new ArrayList<LocalDevice>();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            List<LocalDevice> devices = gson.fromJson(reader, new TypeToken<List<LocalDevice>>() { }.getType());
            return devices != null ? devices : new ArrayList<LocalDevice>();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    /** The id for a new device: one above the highest stored. */
    public synchronized int nextId() {
        int max = 0;
        for (LocalDevice device : getDevices()) {
            max = Math.max(max, device.getDbId());
        }
        return max + 1;
    }

    /** Stores the device in place of the stored one with the same id, or adds it. */
    public synchronized void updateDevice(LocalDevice device) {
        List<LocalDevice> devices = getDevices();
        boolean replaced = false;
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getDbId() == device.getDbId()) {
                devices.set(i, device);
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            devices.add(device);
        }
        File file = file();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            gson.toJson(devices, writer);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }
}
