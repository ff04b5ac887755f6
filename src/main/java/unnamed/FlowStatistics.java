/*
 * Holds six byte counters in one process-wide instance. They are loaded from a private preferences
 * file when the instance is first requested and written back only when save() is called. Callers
 * update the public fields directly, and save() stores whatever values they hold at that moment.
 * Without a context, the counters start at zero and save() does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Traffic counters of the app in bytes: live streams, the whole app and the signed-in user, each
 * for playing and for downloading. Kept in the app's preferences.
 */
public final class FlowStatistics {
    private static final String PREFS = "flow_statistics";
    private static FlowStatistics instance;

    public long streamFlow;
    public long appFlow;
    public long userFlow;
    public long downloadStreamFlow;
    public long downloadAppFlow;
    public long downloadUserFlow;

    private final SharedPreferences prefs;

    private FlowStatistics(Context context) {
        // A null context leaves prefs null, so loading is skipped and every counter keeps its
        // default of 0.
        prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs != null) {
            streamFlow = prefs.getLong("streamFlow", 0);
            appFlow = prefs.getLong("appFlow", 0);
            userFlow = prefs.getLong("userFlow", 0);
            downloadStreamFlow = prefs.getLong("downloadStreamFlow", 0);
            downloadAppFlow = prefs.getLong("downloadAppFlow", 0);
            downloadUserFlow = prefs.getLong("downloadUserFlow", 0);
        }
    }

    public static synchronized FlowStatistics getInstance() {
        if (instance == null) {
            // The context is read only on the first call; the cached instance then keeps whatever
            // storage it got, even if that context was null.
            instance = new FlowStatistics(AccountManager.getInstance().context);
        }
        return instance;
    }

    /** Writes the counters to the preferences. */
    public synchronized void save() {
        if (prefs == null) {
            return;
        }
        // All six values go into one edit, and apply() commits them to disk asynchronously.
        prefs.edit()
                .putLong("streamFlow", streamFlow)
                .putLong("appFlow", appFlow)
                .putLong("userFlow", userFlow)
                .putLong("downloadStreamFlow", downloadStreamFlow)
                .putLong("downloadAppFlow", downloadAppFlow)
                .putLong("downloadUserFlow", downloadUserFlow)
                .apply();
    }
}
