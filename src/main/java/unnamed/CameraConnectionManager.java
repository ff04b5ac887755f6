package unnamed;

import com.oblatix.ezdatasource.db.Condition;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.Query;
import com.oblatix.ezdatasource.db.RealmDao;
import com.videogo.pre.model.camera.CameraConnectionInfo;

import java.util.Collections;
import java.util.List;

/**
 * A request on the local cache of camera connection data (kept so cameras can be reached before
 * the camera list is loaded): {@link #create} saves one camera's data, {@link #getInstance}
 * reads the cameras of a device; {@link #local()} runs the request on the local store.
 */
public final class CameraConnectionManager {
    /** The database file of the connection cache. */
    static final String DB_NAME = "connection.realm";

    private final CameraConnectionInfo toSave;
    private final String deviceSerial;

    private CameraConnectionManager(CameraConnectionInfo toSave, String deviceSerial) {
        this.toSave = toSave;
        this.deviceSerial = deviceSerial;
    }

    /** Saving the camera's data (replacing what is stored under its camera id). */
    public static CameraConnectionManager create(CameraConnectionInfo info) {
        return new CameraConnectionManager(info, null);
    }

    /** Reading the stored cameras of the device. */
    public static CameraConnectionManager getInstance(String deviceSerial) {
        return new CameraConnectionManager(null, deviceSerial);
    }

    /** Runs the request on the local store: the saved camera, or the device's stored cameras. */
    public List<CameraConnectionInfo> local() {
        Dao dao = new Dao();
        if (toSave != null) {
            dao.save(toSave);
            return Collections.singletonList(toSave);
        }
        Query query = new Query();
        query.conditions.add(new Condition(Condition.Operation.EQUAL_TO, "deviceSerial", deviceSerial));
        return dao.select(query);
    }

    /** The DAO of the cached cameras. */
    private static final class Dao extends RealmDao<CameraConnectionInfo, String> {
        Dao() {
            super(CameraConnectionInfo.class, new DbSession(DB_NAME));
        }

        void save(CameraConnectionInfo info) {
            dbInsertOrUpdate(info);
        }

        List<CameraConnectionInfo> select(Query query) {
            return dbSelect(query);
        }
    }
}
