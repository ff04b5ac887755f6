package unnamed;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.Query;
import com.oblatix.ezdatasource.db.RealmDao;
import com.videogo.pre.model.device.DeviceConnectionInfo;

import java.util.List;

/**
 * A request on the local cache of device connection data (kept so devices can be reached before
 * the device list is loaded): {@link #getInstance} reads all stored devices; {@link #local()}
 * runs the request on the local store. Same store as {@link CameraConnectionManager}.
 */
public final class DeviceConnectionManager {

    private DeviceConnectionManager() {
    }

    /** Reading all stored devices. */
    public static DeviceConnectionManager getInstance() {
        return new DeviceConnectionManager();
    }

    /** Runs the request on the local store: the stored devices. */
    public List<DeviceConnectionInfo> local() {
        return new Dao().select(new Query());
    }

    /** The DAO of the cached devices. */
    private static final class Dao extends RealmDao<DeviceConnectionInfo, String> {
        Dao() {
            super(DeviceConnectionInfo.class, new DbSession(CameraConnectionManager.DB_NAME));
        }

        List<DeviceConnectionInfo> select(Query query) {
            return dbSelect(query);
        }
    }
}
