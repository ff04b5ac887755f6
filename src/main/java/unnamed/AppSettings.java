package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.videogo.accountmgt.UserInfo;

/**
 * App-wide settings kept in SharedPreferences, one typed {@link Setting} per value.
 * {@link #init(Context)} binds them to the preference file; a setting read earlier binds itself
 * to {@code AppManager.context} when that is already set, and otherwise answers its default.
 */
public final class AppSettings {

    private static final String PREFS_NAME = "app_settings";
    private static final Gson GSON = new Gson();
    private static SharedPreferences preferences;

    /** 0 not signed in, 1 signed in with an account, 2 guest ("weak") user. */
    public static final Setting<Integer> userMode = new Setting<Integer>("user_mode", Integer.class, 0);
    /** Signed-in user id. */
    public static final Setting<String> userId = new Setting<String>("user_id", String.class, "");
    /** Area description of the signed-in user. */
    public static final Setting<String> areaInfo = new Setting<String>("area_info", String.class, "");
    /** Signed-in user, kept as JSON; null when signed out. */
    public static final Setting<UserInfo> USER_INFO = new Setting<UserInfo>("user_info", UserInfo.class, null);
    /** Area (country) id sent with every request. */
    public static final Setting<Integer> areaId = new Setting<Integer>("area_id", Integer.class, 0);
    /** Area the user picked before signing in; empty when none. */
    public static final Setting<String> selectedArea = new Setting<String>("selected_area", String.class, "");
    /** Phone region code shown when no region was stored with the account. */
    public static final Setting<String> defaultAreaCode = new Setting<String>("default_area_code", String.class, "");
    /** Guest user state: 0 not asked yet, 1 off, 2 on. */
    public static final Setting<Integer> weakUserState = new Setting<Integer>("weak_user_state", Integer.class, 0);
    /** Whether the app currently runs as guest user. */
    public static final Setting<Boolean> weakUserEnabled = new Setting<Boolean>("weak_user_enabled", Boolean.class, false);
    /** Token of the guest user. */
    public static final Setting<String> weakUserToken = new Setting<String>("weak_user_token", String.class, "");
    /** Whether the server offers guest use; the login page then shows "quick add". */
    public static final Setting<Boolean> weakUserAvailable = new Setting<Boolean>("weak_user_available", Boolean.class, false);
    /** Whether the login page may always be closed. */
    public static final Setting<Boolean> loginClosable = new Setting<Boolean>("login_closable", Boolean.class, false);
    /** Whether the login page is being shown. */
    public static final Setting<Boolean> loginShowing = new Setting<Boolean>("login_showing", Boolean.class, false);
    /** Set to reset the favourite channels' status once at the next start. */
    public static final Setting<Boolean> resetChannelStatus = new Setting<Boolean>("reset_channel_status", Boolean.class, false);
    /** A login hint waits to be shown on the main screen. */
    public static final Setting<Boolean> pendingLoginHint = new Setting<Boolean>("pending_login_hint", Boolean.class, false);
    /** Open the QR code scanner when the main screen comes up (login by scan). */
    public static final Setting<Boolean> showQrCodeCapture = new Setting<Boolean>("show_qrcode_capture", Boolean.class, false);
    /** Time (ms) the daily statistics were last reported. */
    public static final Setting<Long> lastDailyStatTime = new Setting<Long>("last_daily_stat_time", Long.class, 0L);
    /** Name of the main tab shown last. */
    public static final Setting<String> currentTabKey = new Setting<String>("current_tab_key", String.class, "");
    /** The capture tip in live view was shown once. */
    public static final Setting<Boolean> captureTipShown = new Setting<Boolean>("capture_tip_shown", Boolean.class, false);
    /** Home page opens a multi-channel live view for a selection. */
    public static final Setting<Boolean> MULTI_SELECT_LIVE_VIEW = new Setting<Boolean>("multi_select_live_view", Boolean.class, false);
    /** Home page opens the live view directly. */
    public static final Setting<Boolean> DIRECT_LIVE_VIEW = new Setting<Boolean>("direct_live_view", Boolean.class, true);
    /** App version code the rating prompt was last judged for. */
    public static final Setting<Integer> VERSION_CODE = new Setting<Integer>("version_code", Integer.class, 0);

    private AppSettings() {
    }

    /** Binds all settings to the app's preference file. */
    public static synchronized void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static synchronized SharedPreferences prefs() {
        if (preferences == null) {
            Context context = AppManager.getInstance().context;
            if (context != null) {
                init(context);
            }
        }
        return preferences;
    }

    /**
     * One stored value. Booleans, integers, longs and strings are stored as such, other types as
     * JSON. get() answers the default while no preference file is bound.
     */
    public static final class Setting<T> {
        private final String key;
        private final Class<T> type;
        private final T defaultValue;

        Setting(String key, Class<T> type, T defaultValue) {
            this.key = key;
            this.type = type;
            this.defaultValue = defaultValue;
        }

        public T get() {
            SharedPreferences sp = prefs();
            if (sp == null || !sp.contains(key)) {
                return defaultValue;
            }
            Object value;
            if (type == Boolean.class) {
                value = sp.getBoolean(key, false);
            } else if (type == Integer.class) {
                value = sp.getInt(key, 0);
            } else if (type == Long.class) {
                value = sp.getLong(key, 0L);
            } else if (type == String.class) {
                value = sp.getString(key, null);
            } else {
                String json = sp.getString(key, null);
                value = json == null ? null : GSON.fromJson(json, type);
            }
            return type.cast(value);
        }

        /** Stores the value; null removes it, so get() answers the default again. */
        public void set(T value) {
            SharedPreferences sp = prefs();
            if (sp == null) {
                return;
            }
            SharedPreferences.Editor editor = sp.edit();
            if (value == null) {
                editor.remove(key);
            } else if (type == Boolean.class) {
                editor.putBoolean(key, (Boolean) value);
            } else if (type == Integer.class) {
                editor.putInt(key, (Integer) value);
            } else if (type == Long.class) {
                editor.putLong(key, (Long) value);
            } else if (type == String.class) {
                editor.putString(key, (String) value);
            } else {
                editor.putString(key, GSON.toJson(value));
            }
            editor.apply();
        }
    }
}
