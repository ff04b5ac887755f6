package com.oblatix.ezdatasource.db;

import com.oblatix.ezdatasource.utils.Logger;

import java.util.List;

/**
 * One database file as the DAOs see it: gives them its open database object and hears what they change.
 */
public class DbSession {
    private final String mDbName;

    /** @param dbName the file name, relative to the app's files dir */
    public DbSession(String dbName) {
        if (dbName == null || dbName.isEmpty()) {
            throw new IllegalArgumentException("A non-empty database name must be provided");
        }
        mDbName = dbName;
    }

    /** The open database object of the file (a Realm), from the manager set up by DbManager.init. */
    public Object getDbObject() {
        return DbManager.getInstance().getDbObject(mDbName);
    }

    /** Told after models were inserted or updated. */
    public void listenChanged(List<?> models) {
        Logger.d(mDbName + " changed " + models.size() + " model(s)");
    }

    /** Told after models were deleted. */
    public void listenDeleted(List<?> models) {
        Logger.d(mDbName + " deleted " + models.size() + " model(s)");
    }
}
