package unnamed;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.Query;
import com.oblatix.ezdatasource.db.RealmDao;
import com.videogo.pre.model.device.DeviceConnectionInfo;

import java.util.Collections;
import java.util.List;

/**
 * A request on the local cache of device connection data (kept so devices can be reached before
 * the device list is loaded): {@link #create} saves one device's data, {@link #getInstance} reads
 * all stored devices; {@link #local()} runs the request on the local store. Same store as
 * {@link CameraConnectionManager}.
 */
public final class DeviceConnectionManager {
    private final DeviceConnectionInfo toSave;

    private DeviceConnectionManager(DeviceConnectionInfo toSave) {
        this.toSave = toSave;
    }

    /** Saving the device's data (replacing what is stored under its serial). */
    public static DeviceConnectionManager create(DeviceConnectionInfo info) {
        return new DeviceConnectionManager(info);
    }

    /** Reading all stored devices. */
    public static DeviceConnectionManager getInstance() {
        return new DeviceConnectionManager(null);
    }

    /** Runs the request on the local store: the saved device, or the stored devices. */
    public List<DeviceConnectionInfo> local() {
        Dao dao = new Dao();
        if (toSave != null) {
            dao.save(toSave);
            return Collections.singletonList(toSave);
        }
        return dao.select(new Query());
    }

    /** The DAO of the cached devices. */
    private static final class Dao extends RealmDao<DeviceConnectionInfo, String> {
        Dao() {
            super(DeviceConnectionInfo.class, new DbSession(CameraConnectionManager.DB_NAME));
        }

        void save(DeviceConnectionInfo info) {
            dbInsertOrUpdate(info);
        }

        List<DeviceConnectionInfo> select(Query query) {
            return dbSelect(query);
        }
    }
}
