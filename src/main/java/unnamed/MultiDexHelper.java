package unnamed;

import android.content.Context;

/**
 * Secondary dex loading. All classes are on one class path here, so there is nothing to install.
 */
public final class MultiDexHelper {
    private MultiDexHelper() {
    }

    public static void install(Context context) {
    }
}
