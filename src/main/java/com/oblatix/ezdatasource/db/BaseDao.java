package com.oblatix.ezdatasource.db;

import java.util.List;

/**
 * Data access for one model class in one database session. Subclasses implement the operations for a
 * database kind (see RealmDao).
 *
 * @param <Model> the stored class
 * @param <Key> the type of its primary key
 */
public abstract class BaseDao<Model, Key> {
    protected final Class<Model> mModelClass;
    private final DbSession mDbSession;

    public BaseDao(Class<Model> modelClass, DbSession dbSession) {
        if (modelClass == null || dbSession == null) {
            throw new IllegalArgumentException("A model class and a session are required");
        }
        mModelClass = modelClass;
        mDbSession = dbSession;
    }

    protected DbSession getDbSession() {
        return mDbSession;
    }

    /** The first model matching the query, or null. */
    protected abstract Model dbSelectOne(Query query);

    /** The models matching the query, sorted as it asks. */
    protected abstract List<Model> dbSelect(Query query);

    protected abstract void dbInsertOrUpdate(Model model);

    protected abstract void dbInsertOrUpdate(List<Model> models);

    protected abstract void dbDelete(Model model);

    protected abstract void dbDelete(List<Model> models);

    /** Deletes every model of the class. */
    protected abstract void dbTruncate();

    protected abstract long dbCount(Query query);
}
