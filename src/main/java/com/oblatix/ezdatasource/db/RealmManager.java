/*
 * Opens Realm databases by file name, keeping one RealmConfiguration per name and a file copy as a
 * fallback. After a successful open it schedules a background copy to the name plus ".bk", at most
 * once per interval per file. A failed open deletes the file, restores that copy and retries; if
 * the retry also fails, it deletes the file again and opens an empty database.
 */
package com.oblatix.ezdatasource.db;

import android.content.Context;

import com.oblatix.ezdatasource.utils.IOUtils;
import com.oblatix.ezdatasource.utils.PreferencesUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

class RealmManager extends DbManager {
    private static String TAG = RealmManager.class.getSimpleName();
    /**
     * Five minutes in milliseconds: 1000 * 60 * 5 = 300000.
     */
    private static long BACKUP_INTERVAL = 1000 * 60 * 5;

    /**
     * Keyed by file name, so later opens of the same file reuse the configuration built on first
     * use.
     */
    private Map<String, RealmConfiguration> mRealmConfigurations = new HashMap<>();

    protected RealmManager() {
    }

    @Override
    protected Object getDbObject(String filename) {
        return getRealm(filename);
    }

    Realm getRealm(final String filename) {
        RealmConfiguration realmConfiguration = mRealmConfigurations.get(filename);
        if (realmConfiguration == null) {
            RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            builder.fileName = filename;
            if (builder.assetFilePath != null && builder.assetFilePath.length() != 0) {
                throw new IllegalStateException("Realm cannot clear its schema when previously configured to use an asset file by calling assetFile().");
            }
            // A schema change wipes the file instead of requiring a migration.
            builder.deleteRealmIfMigrationNeeded = true;
            realmConfiguration = builder.build();
            mRealmConfigurations.put(filename, realmConfiguration);
        }
        Realm realm;
        try {
            realm = Realm.getInstance(realmConfiguration);
            // Runs only after a successful open, so no backup is taken of a file that failed to
            // open.
            backup(filename);
        } catch (Throwable e) {
            e.printStackTrace();
            // Deleting the failed file first lets recover write the backup into a fresh file; if
            // no backup exists, recover only logs the error and the retry opens an empty database.
            getContext().deleteFile(filename);
            recover(filename);
            try {
                realm = Realm.getInstance(realmConfiguration);
            } catch (Throwable e2) {
                e2.printStackTrace();
                getContext().deleteFile(filename);
                // Last attempt after discarding the restored copy as well; an exception here
                // reaches the caller.
                realm = Realm.getInstance(realmConfiguration);
            }
        }
        return realm;
    }

    /**
     * The time is stored before the copy thread starts, so opens within the next 300000 ms skip
     * the backup even if that copy fails; synchronized keeps two opens on this manager from both
     * passing the check.
     */
    private synchronized void backup(final String filename) {
        long lastBackupTime = PreferencesUtils.getDbBackupTime(getContext(), filename);
        if (System.currentTimeMillis() - lastBackupTime > BACKUP_INTERVAL) {
            PreferencesUtils.putDbBackupTime(getContext(), filename, System.currentTimeMillis());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileInputStream fromFile = null;
                    FileOutputStream toFile = null;
                    try {
                        fromFile = getContext().openFileInput(filename);
                        // Each copy overwrites the previous backup of this file.
                        toFile = getContext().openFileOutput(filename + ".bk", Context.MODE_PRIVATE);
                        IOUtils.copy(fromFile, toFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        IOUtils.closeQuietly(toFile);
                        IOUtils.closeQuietly(fromFile);
                    }
                }
            }).start();
        }
    }

    private synchronized void recover(String filename) {
        FileInputStream fromFile = null;
        FileOutputStream toFile = null;
        try {
            fromFile = getContext().openFileInput(filename + ".bk");
            toFile = getContext().openFileOutput(filename, Context.MODE_PRIVATE);
            IOUtils.copy(fromFile, toFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(toFile);
            IOUtils.closeQuietly(fromFile);
        }
    }

}
