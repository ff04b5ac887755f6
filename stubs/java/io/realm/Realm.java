/* Stand-in for the Realm database (native in the real app): a small working object store. Objects are kept per
   class, keyed by their @PrimaryKey field (classes without one get a row number), and the whole store is saved as
   JSON (gson) to the Realm file under the app's files dir after every write. Queries (RealmQuery)
   are evaluated in memory. One instance per file, shared by all threads. Objects are stored as plain objects:
   no row-backed proxies are made, so the native-table members (getTable, createObjectInternal) report that. */
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.exceptions.RealmException;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public final class Realm extends BaseRealm {

    private static final Gson GSON = new Gson();

    /** Open instances by file path. */
    private static final Map<String, Realm> OPEN = new ConcurrentHashMap<String, Realm>();

    /** Objects handed out as managed (query results, copyToRealmOrUpdate) and the stored object each stands for. */
    private static final Map<RealmModel, Managed> MANAGED =
            Collections.synchronizedMap(new WeakHashMap<RealmModel, Managed>());

    private static final class Managed {
        final Realm realm;
        final Object key;

        Managed(Realm realm, Object key) {
            this.realm = realm;
            this.key = key;
        }
    }

    /** Stored objects per class, keyed by primary key (or row number). */
    private final Map<Class<?>, LinkedHashMap<Object, RealmModel>> tables =
            new LinkedHashMap<Class<?>, LinkedHashMap<Object, RealmModel>>();
    private long nextRowNumber;

    private Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    /** Sets the context whose files dir holds the Realm files. */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    /** The open instance of the configured file, reading the file on first open. */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (OPEN) {
            String path = configuration.file.getPath();
            Realm realm = OPEN.get(path);
            if (realm == null) {
                realm = new Realm(configuration);
                realm.load();
                OPEN.put(path, realm);
            }
            return realm;
        }
    }

    /** Realm.init must have run. */
    public static void checkInitialized() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm.");
        }
    }

    /** Only managed objects whose stored object exists can be copied out. */
    public static void checkValidObjectForDetach(RealmModel object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        if (MANAGED.get(object) == null || !isValid(object)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }

    @Override
    boolean isOpen() {
        return OPEN.get(getPath()) == this;
    }

    /** A query over the stored objects of a class. */
    public <E extends RealmModel> RealmQuery<E> where(final Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(clazz, new Callable<List<E>>() {
            @Override
            public List<E> call() {
                return managedCopies(clazz);
            }
        });
    }

    /** A detached copy of a managed object, reusing copies already made in this call. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E createDetachedCopy(E object, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        checkValidObjectForDetach(object);
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(object);
        if (cached != null) {
            return (E) cached.object;
        }
        E copy = copy(object);
        cache.put(object, new RealmObjectProxy.CacheData<RealmModel>(copy));
        return copy;
    }

    /** Detached copies of managed objects. */
    @SuppressWarnings("unchecked")
    public <E> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<E>();
        for (E object : objects) {
            checkValidObjectForDetach((RealmModel) object);
            copies.add((E) copy((RealmModel) object));
        }
        return copies;
    }

    /** insertOrUpdate of several objects, saved once. */
    public <E> void insertOrUpdate(Collection<E> objects) {
        checkIfValid();
        synchronized (this) {
            for (E object : objects) {
                put((RealmModel) object);
            }
            save();
        }
    }

    /** Stores the object, replacing one with the same primary key. */
    public void insertOrUpdate(RealmModel object) {
        checkIfValid();
        synchronized (this) {
            put(object);
            save();
        }
    }

    /**
     * Stores the object and returns a managed object for it. A managed object of this Realm is stored and
     * returned as it is.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        Managed managed = MANAGED.get(object);
        if ((managed == null || managed.realm != this) && primaryKeyField(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        synchronized (this) {
            Object key = put(object);
            save();
            if (managed != null && managed.realm == this) {
                return object;
            }
            E copy = copy(object);
            MANAGED.put(copy, new Managed(this, key));
            return copy;
        }
    }

    /** The native table of a class; this stand-in keeps no native tables. */
    public Table getTable(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException("This Realm stand-in stores plain objects, not native tables: "
                + clazz.getName());
    }

    /** A row-backed proxy; this stand-in makes none. */
    public <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, List<String> excludeFields) {
        throw new UnsupportedOperationException("This Realm stand-in makes no row-backed proxies: " + clazz.getName());
    }

    // ---- package helpers for RealmObject -------------------------------------------------------------------

    static void deleteManaged(RealmModel object) {
        Managed managed = object == null ? null : MANAGED.get(object);
        if (managed == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        managed.realm.checkIfValid();
        synchronized (managed.realm) {
            LinkedHashMap<Object, RealmModel> table = managed.realm.tables.get(object.getClass());
            if (table == null || !table.containsKey(managed.key)) {
                throw new IllegalStateException("Object has already been deleted from Realm.");
            }
            table.remove(managed.key);
            managed.realm.save();
        }
        MANAGED.remove(object);
    }

    static boolean isValid(RealmModel object) {
        Managed managed = MANAGED.get(object);
        if (managed == null) {
            return true;
        }
        if (!managed.realm.isOpen()) {
            return false;
        }
        synchronized (managed.realm) {
            LinkedHashMap<Object, RealmModel> table = managed.realm.tables.get(object.getClass());
            return table != null && table.containsKey(managed.key);
        }
    }

    // ---- store ---------------------------------------------------------------------------------------------

    private synchronized <E> List<E> managedCopies(Class<E> clazz) {
        List<E> result = new ArrayList<E>();
        LinkedHashMap<Object, RealmModel> table = tables.get(clazz);
        if (table != null) {
            for (Map.Entry<Object, RealmModel> row : table.entrySet()) {
                RealmModel copy = copy(row.getValue());
                MANAGED.put(copy, new Managed(this, row.getKey()));
                result.add(clazz.cast(copy));
            }
        }
        return result;
    }

    /** Stores a copy of the object and returns its key. Call with this instance locked. */
    private Object put(RealmModel object) {
        Class<?> clazz = object.getClass();
        Field primaryKey = primaryKeyField(clazz);
        Object key;
        if (primaryKey != null) {
            key = read(primaryKey, object);
        } else {
            Managed managed = MANAGED.get(object);
            key = managed != null && managed.realm == this ? managed.key : Long.valueOf(nextRowNumber++);
        }
        table(clazz).put(key, copy(object));
        return key;
    }

    private LinkedHashMap<Object, RealmModel> table(Class<?> clazz) {
        LinkedHashMap<Object, RealmModel> table = tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<Object, RealmModel>();
            tables.put(clazz, table);
        }
        return table;
    }

    /** Reads the file, or creates it empty. A file that cannot be read fails the open. */
    private void load() {
        File file = configuration.file;
        if (!file.exists() || file.length() == 0) {
            save();
            return;
        }
        JsonObject root;
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new RealmException("Cannot read Realm file " + file, e);
        } finally {
            closeQuietly(reader);
        }
        try {
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                Class<?> clazz = Class.forName(entry.getKey());
                if (!RealmModel.class.isAssignableFrom(clazz)) {
                    throw new ClassCastException(clazz + " is not a Realm class");
                }
                Field primaryKey = primaryKeyField(clazz);
                LinkedHashMap<Object, RealmModel> table = table(clazz);
                for (JsonElement element : entry.getValue().getAsJsonArray()) {
                    RealmModel object = (RealmModel) GSON.fromJson(element, clazz);
                    table.put(primaryKey != null ? read(primaryKey, object) : Long.valueOf(nextRowNumber++), object);
                }
            }
        } catch (ClassNotFoundException | ClassCastException e) {
            if (!configuration.deleteRealmIfMigrationNeeded) {
                throw new RealmException("Migration is needed for Realm file " + file, e);
            }
            tables.clear();
            save();
        } catch (RuntimeException e) {
            throw new RealmException("Cannot read Realm file " + file, e);
        }
    }

    /** Writes the whole store to a temporary file and moves it over the Realm file. */
    private void save() {
        JsonObject root = new JsonObject();
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmModel>> entry : tables.entrySet()) {
            JsonArray rows = new JsonArray();
            for (RealmModel object : entry.getValue().values()) {
                rows.add(GSON.toJsonTree(object));
            }
            root.add(entry.getKey().getName(), rows);
        }
        File file = configuration.file;
        File temp = new File(file.getPath() + ".tmp");
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(temp), StandardCharsets.UTF_8);
            GSON.toJson(root, writer);
            writer.close();
            writer = null;
            if (!temp.renameTo(file)) {
                throw new IOException("Cannot replace " + file);
            }
        } catch (IOException e) {
            throw new RealmException("Cannot write Realm file " + file, e);
        } finally {
            closeQuietly(writer);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        return (E) GSON.fromJson(GSON.toJsonTree(object), object.getClass());
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
