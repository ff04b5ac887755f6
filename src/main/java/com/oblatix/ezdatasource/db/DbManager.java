package com.oblatix.ezdatasource.db;

import android.content.Context;

/**
 * Opens the database files of the app. {@link #init(Context)} must run once at start; the files then live in
 * the app's files dir and are opened through Realm (see RealmManager).
 */
public abstract class DbManager {
    private static volatile Context sContext;
    private static volatile DbManager sInstance;

    /** Sets up the layer for the application of the context. */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("A context is required");
        }
        Context appContext = context.getApplicationContext();
        sContext = appContext != null ? appContext : context;
        sInstance = new RealmManager();
    }

    static DbManager getInstance() {
        DbManager manager = sInstance;
        if (manager == null) {
            throw new IllegalStateException("DbManager.init(Context) has not been called");
        }
        return manager;
    }

    protected Context getContext() {
        return sContext;
    }

    /** The open database object of a file, e.g. a Realm. */
    protected abstract Object getDbObject(String filename);
}
