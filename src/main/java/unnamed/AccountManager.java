package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The signed-in account and the device-local state around it: saved credentials and login form
 * values, this phone's terminal identity, the cloud server address, screen facts and the flags
 * screens pass to each other. Values that must survive a restart are kept in SharedPreferences.
 */
public final class AccountManager {
    private static final String PREFS_NAME = "account";
    private static final String KEY_DOMAIN = "domain_address";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_AREA_CODE = "area_code";
    private static final String KEY_TOKEN = "login_token";
    private static final String KEY_HARDWARE_CODE = "hardware_code";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_PUSH_ENABLED = "push_enabled";
    private static final String KEY_DEFENCE_PLAN_NEW = "is_defence_plan_new";
    private static final String KEY_AUTO_DOWNLOAD = "auto_download_enabled";

    private static AccountManager instance;

    /**
     * Fixed server address (e.g. {@code http://127.0.0.1:8080}). While set, it is used instead of
     * the area domain; empty means the area domain (or the built-in host) is used.
     */
    public static String defaultUrl = "";
    /**
     * Test accounts. While any is listed, the HTTPS host whitelist is not enforced (used against
     * a private server); the app itself adds none.
     */
    public static final List<String> accounts = new ArrayList<String>();

    public Context context;
    public SharedPreferences preferences;
    /** Editor on {@link #preferences}; callers commit it themselves. */
    public SharedPreferences.Editor editor;

    /** Root folder of the app's files (caches, captures, crash logs). */
    public String rootPath = "";
    /** Folder of the user's pictures, one sub-folder per day. */
    public String imagePath = "";
    public String versionName = "";

    /** Saved login name (without the region prefix). */
    public String userName = "";
    /** Prefix put before the user name when logging in: the phone region code, or empty. */
    public String userNamePrefix = "";
    /** Phone region code of the last login; empty for user-name logins. */
    public String areaCode = "";
    /** 1 phone number, 2 user name or e-mail. */
    public int loginType = 2;
    /** Third-party (OAuth) sign-in token; when set, it is sent with the plain password. */
    public String token = "";
    /** Id of the signed-in account. */
    public String userId = "";
    /** Third-party sign-in type of the account, null for a plain account. */
    public String authType;
    public int cloudServiceShield;
    public String httpDomain;

    public boolean pushEnabled = true;
    public boolean soundEnabled;
    public boolean autoSoundEnabled;
    public boolean autoPause;
    public boolean restoreFirstWindow;
    public boolean autoDownloadEnabled;
    public boolean hasNewVersion;
    public boolean hasNewPatch;
    public boolean defencePlanNew = true;

    public boolean messageTabRequested;
    public boolean loginTasksStarted;
    public boolean loginSucceeded;
    public boolean loggingOut;
    /**
     * Set when the home list must be reloaded (at start, after logout, a new login...); cleared by
     * the list.
     */
    public boolean needRefresh = true;
    public long lastUpdateTime;
    /** Keep the per-user device caches on logout. */
    public boolean keepDeviceCache;
    public long loginTimestamp;

    /** Serial of the device to scroll to in the home list; cleared once shown. */
    public String pendingSelection;
    /** Alarm host opened from the device list. */
    public String deviceSerial;
    public String pyronixDeviceSerial;

    public Location location;
    public int screenWidth;
    public int screenHeight;
    public int statusBarHeight;

    private String password = "";
    private boolean loggedIn;
    private boolean hasNewImage;

    private AccountManager() {
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /** Binds the manager to the app and loads the saved values. */
    public static void init(Context context) {
        getInstance().load(context.getApplicationContext());
    }

    private synchronized void load(Context appContext) {
        context = appContext;
        preferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();

        File root = appContext.getExternalFilesDir(null);
        if (root == null) {
            root = appContext.getFilesDir();
        }
        root.mkdirs();
        rootPath = root.getAbsolutePath();
        imagePath = rootPath + "/Images";
        versionName = "";
        try {
            String name = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
            if (name != null) {
                versionName = name;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the empty name
        }

        userName = preferences.getString(KEY_USER_NAME, "");
        password = preferences.getString(KEY_PASSWORD, "");
        loginType = preferences.getInt(KEY_LOGIN_TYPE, 2);
        areaCode = preferences.getString(KEY_AREA_CODE, "");
        userNamePrefix = areaCode;
        token = preferences.getString(KEY_TOKEN, "");
        pushEnabled = preferences.getBoolean(KEY_PUSH_ENABLED, true);
        defencePlanNew = preferences.getBoolean(KEY_DEFENCE_PLAN_NEW, true);
        autoDownloadEnabled = preferences.getBoolean(KEY_AUTO_DOWNLOAD, false);
    }

    /** True once a login was saved and the cloud session it opened is still held. */
    public static boolean isLoggedIn() {
        AccountManager manager = getInstance();
        return manager.loggedIn && !TextUtils.isEmpty(CloudApiClient.getInstance().sessionId);
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /** The area domain is used unless a fixed server address is configured. */
    public static boolean isDomainEnabled() {
        return TextUtils.isEmpty(defaultUrl);
    }

    public static String getUserName() {
        return getInstance().userName;
    }

    public void setUserName(String userName) {
        this.userName = userName == null ? "" : userName;
        putString(KEY_USER_NAME, this.userName);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password == null ? "" : password;
        putString(KEY_PASSWORD, this.password);
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
        if (preferences != null) {
            preferences.edit().putInt(KEY_LOGIN_TYPE, loginType).apply();
        }
    }

    public String getAreaCode() {
        return areaCode;
    }

    /** Stores the phone region code, which also becomes the login name prefix. */
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode == null ? "" : areaCode;
        this.userNamePrefix = this.areaCode;
        putString(KEY_AREA_CODE, this.areaCode);
    }

    public void setToken(String token) {
        this.token = token == null ? "" : token;
        putString(KEY_TOKEN, this.token);
    }

    /**
     * Saves a successful login: the account id the server returned, and the name and password
     * the next start logs in with.
     */
    public void saveLoginInfo(String session, String userName, String password) {
        userId = session == null ? "" : session;
        setUserName(userName);
        setPassword(password);
        loginTimestamp = System.currentTimeMillis();
        loggedIn = true;
    }

    /**
     * Sets the account the next start logs in with. An empty name forgets the account, so the
     * saved password goes as well.
     */
    public void setCurrentAccount(String account) {
        setUserName(account);
        if (TextUtils.isEmpty(account)) {
            setPassword("");
        }
    }

    /** Stored server domain of the user's area; empty when none was chosen. */
    public String getDomain() {
        return preferences == null ? "" : preferences.getString(KEY_DOMAIN, "");
    }

    /** Stores the server domain of the user's area; an empty value keeps the current one. */
    public void setDomain(String domain) {
        if (!TextUtils.isEmpty(domain) && !"null".equals(domain)) {
            putString(KEY_DOMAIN, domain);
        }
    }

    /**
     * Base URL of the cloud API: the area domain when it is in use and set, otherwise
     * {@link #defaultUrl}. A domain without scheme is given as https; with {@code https} true an
     * http address is given as https too.
     */
    public String getApiUrl(boolean https) {
        String domain = getDomain();
        String url;
        if (isDomainEnabled() && !TextUtils.isEmpty(domain) && !"null".equals(domain)) {
            url = domain.contains("://") ? domain : "https://" + domain;
        } else {
            url = defaultUrl == null ? "" : defaultUrl;
        }
        if (https && url.startsWith("http://")) {
            url = "https://" + url.substring("http://".length());
        }
        return url;
    }

    /** Identity of this phone towards the cloud (terminal binding, login); made once per install. */
    public synchronized String getHardwareCode() {
        return storedId(KEY_HARDWARE_CODE);
    }

    /** Name of this phone shown in the account's terminal list. */
    public String getTerminalName() {
        return Build.MODEL;
    }

    /** Id of this app install for the log service. */
    public synchronized String getClientId() {
        return storedId(KEY_CLIENT_ID);
    }

    /** A new id for one alarm log search. */
    public String getSearchId() {
        return UUID.randomUUID().toString();
    }

    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public void setHasNewImage(boolean hasNewImage) {
        this.hasNewImage = hasNewImage;
    }

    /** Whether an su binary is present. */
    public boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** Background work runs on one thread on single-core phones. */
    public boolean isSingleThreadMode() {
        return Runtime.getRuntime().availableProcessors() <= 1;
    }

    private String storedId(String key) {
        String id = preferences == null ? null : preferences.getString(key, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            putString(key, id);
        }
        return id;
    }

    private void putString(String key, String value) {
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }
}
