/* Stand-in for the Realm database (native in the real app): where a Realm file lives and how it is opened. The
   file is kept under the app's files dir (set by Realm.init). */
package io.realm;

import android.content.Context;

import java.io.File;

public final class RealmConfiguration {
    final File file;
    final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(File file, boolean deleteRealmIfMigrationNeeded) {
        this.file = file;
        this.deleteRealmIfMigrationNeeded = deleteRealmIfMigrationNeeded;
    }

    public static final class Builder {
        /** File name, relative to the app's files dir. */
        public String fileName = "default.realm";
        /** Asset to seed the file from; not supported by this stand-in. */
        public String assetFilePath;
        /** Start over with an empty file when the stored classes no longer fit the app's. */
        public boolean deleteRealmIfMigrationNeeded;

        private final File directory;

        public Builder() {
            Context context = BaseRealm.applicationContext;
            if (context == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = context.getFilesDir();
        }

        /** Builds the configuration. */
        public RealmConfiguration build() {
            if (fileName == null || fileName.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            if (assetFilePath != null && assetFilePath.length() != 0) {
                throw new UnsupportedOperationException("Asset files are not supported by this Realm stand-in");
            }
            return new RealmConfiguration(new File(directory, fileName), deleteRealmIfMigrationNeeded);
        }
    }
}
