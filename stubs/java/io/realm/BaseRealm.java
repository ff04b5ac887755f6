/* Stand-in for the Realm database (native in the real app): the base of a Realm instance. Holds what the
   generated DeviceConnectionInfoRealmProxy reads (thread's object context, owner thread, column indices, path)
   and the application context set by Realm.init. */
package io.realm;

import android.content.Context;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;

import java.util.List;

public abstract class BaseRealm {

    /** Set by Realm.init; RealmConfiguration.Builder places the files under its files dir. */
    static volatile Context applicationContext;

    /** The context a proxy under construction on this thread binds to. */
    public static final ThreadLocal<RealmObjectContext> objectContext = new ThreadLocal<RealmObjectContext>() {
        @Override
        protected RealmObjectContext initialValue() {
            return new RealmObjectContext();
        }
    };

    /** Id of the thread that opened this instance. */
    public final long threadId;

    /** Column indices of row-backed model classes. */
    public final ColumnIndices columnIndices = new ColumnIndices();

    final RealmConfiguration configuration;

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.threadId = Thread.currentThread().getId();
    }

    /** The path of the Realm file. */
    public String getPath() {
        return configuration.file.getPath();
    }

    /** Throws if this instance is no longer the open instance of its file. */
    public void checkIfValid() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm.");
        }
        if (!isOpen()) {
            throw new IllegalStateException("This Realm instance has been closed, making it unusable.");
        }
    }

    abstract boolean isOpen();

    /** The row, column info and flags a proxy takes while it is being constructed. */
    public static final class RealmObjectContext {
        public BaseRealm realm;
        public Row row;
        public ColumnInfo columnInfo;
        public boolean acceptDefaultValue;
        public List<String> excludeFields;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        public void clear() {
            realm = null;
            row = null;
            columnInfo = null;
            acceptDefaultValue = false;
            excludeFields = null;
        }
    }

    /** Column info per model class, as row-backed proxies need it. */
    public static final class ColumnIndices {
        public ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
            // Objects are stored as plain objects here, so no class has row-backed columns.
            throw new UnsupportedOperationException("No column info for " + clazz.getName()
                    + ": this Realm stand-in stores plain objects, not rows");
        }
    }
}
