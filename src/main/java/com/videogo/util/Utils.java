package com.videogo.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.hikvision.hikconnect.liveview.LiveViewManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Helpers shared by the screens: toasts, sizes, app facts, Rx schedulers and account clean-up.
 */
public final class Utils {

    /** Language codes sent to the server; the index + 1 is the code, anything else is English. */
    private static final String[] LANGUAGES = {"en", "zh", "fr", "de", "es", "it", "pt", "ru", "ja", "ko",
            "nl", "pl", "tr", "cs", "hu", "ro", "sv", "ar", "he", "th", "vi"};

    private static final Pattern IPV4 = Pattern.compile("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");

    private static Handler mainHandler;

    /** The toast on screen, so a new one replaces it and a closing screen can cancel it. */
    private static Toast currentToast;

    /** False when the app was opened from a notification rather than started normally. */
    private static boolean normalLaunch = true;

    private Utils() {
    }

    // ---- toasts ----

    public static void showToast(Context context, int resId) {
        if (context != null && resId != 0) {
            showToast(context, context.getString(resId));
        }
    }

    /** The message with the error code after it, e.g. "Login failed(101013)"; code 0 shows no code. */
    public static void showToast(Context context, int resId, int errorCode) {
        if (context != null) {
            showToast(context, getErrorText(context, resId, errorCode));
        }
    }

    /** Shows the text briefly; may be called from any thread. Empty text shows nothing. */
    public static void showToast(final Context context, final CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (currentToast != null) {
                    currentToast.cancel();
                }
                currentToast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
                currentToast.show();
            }
        });
    }

    /** Shows the view as a toast whose top-left corner is at x, y in the window. */
    public static void showViewToast(final Context context, final int x, final int y, final View view) {
        if (context == null || view == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(context);
                toast.setView(view);
                toast.setGravity(Gravity.TOP | Gravity.START, x, y);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /** The message text followed by the error code in brackets; code 0 gives the text alone. */
    public static String getErrorText(Context context, int resId, int errorCode) {
        String text = resId != 0 ? context.getString(resId) : "";
        return errorCode != 0 ? text + "(" + errorCode + ")" : text;
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler().post(task);
        }
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    // ---- sizes and windows ----

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Pixels to scaled (text) pixels. */
    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * The screen size: without the navigation bar while it is shown, the whole display when it
     * is hidden.
     */
    public static DisplayMetrics getDisplayMetrics(Context context, boolean navBarShown) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            metrics.setTo(context.getResources().getDisplayMetrics());
        } else if (navBarShown) {
            wm.getDefaultDisplay().getMetrics(metrics);
        } else {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        }
        return metrics;
    }

    /** Form screens: the keyboard stays closed until a field is touched, and the layout shrinks for it. */
    public static void initWindow(Window window) {
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    // ---- values ----

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Null-safe equals. */
    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** True for a literal IPv4 address such as "10.0.0.5" (no name lookup is made). */
    public static boolean isIpv4Address(String host) {
        if (host == null) {
            return false;
        }
        Matcher m = IPV4.matcher(host.trim());
        if (!m.matches()) {
            return false;
        }
        for (int i = 1; i <= 4; i++) {
            if (Integer.parseInt(m.group(i)) > 255) {
                return false;
            }
        }
        return true;
    }

    /** True for a port number 1-65535 written in digits. */
    public static boolean isValidPort(String port) {
        if (port == null || !port.trim().matches("\\d{1,5}")) {
            return false;
        }
        int value = Integer.parseInt(port.trim());
        return value > 0 && value <= 65535;
    }

    /** A server time in milliseconds as "yyyy-MM-dd HH:mm" in the phone's time zone. */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    // ---- app facts ----

    /** The app's version name, or "" when it cannot be read. */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** A meta-data value of the application from the manifest as text, or null when missing. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            if (data == null || !data.containsKey(key)) {
                return null;
            }
            Object value = data.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The name of the process with this id, or null when it cannot be found. */
    public static String getProcessName(int pid) {
        if (pid == Process.myPid()) {
            return Application.getProcessName();
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/" + pid + "/cmdline");
            String cmdline = IOUtil.readStream(in);
            int end = cmdline.indexOf('\0');
            String name = (end >= 0 ? cmdline.substring(0, end) : cmdline).trim();
            return name.length() == 0 ? null : name;
        } catch (IOException e) {
            return null;
        } finally {
            IOUtil.closeQuietly(in);
        }
    }

    /** The server's code for the phone's language (1 English, 2 Chinese, ...; others count as English). */
    public static int getLanguageCode() {
        String language = Locale.getDefault().getLanguage();
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equals(language)) {
                return i + 1;
            }
        }
        return 1;
    }

    // ---- launch and account state ----

    /** Records whether this start is a normal one (true) or came from a notification (false). */
    public static void setNormalLaunch(boolean normal) {
        normalLaunch = normal;
    }

    /** After a login typed on the login screens: the app counts as normally started. */
    public static void onLoginSuccess() {
        setNormalLaunch(true);
    }

    /**
     * Whether a screen can go on to the next one: false when the context is an activity that is
     * finishing or already destroyed.
     */
    public static boolean checkAppState(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    /**
     * Logs the result of reaching a device directly: error code 0 is a success, loginMode tells
     * how the device session was got (0 new login, 1 failed, 2 existing session).
     */
    public static void updateDeviceLink(DeviceInfoEx deviceInfo, int errorCode, int loginMode) {
        LogUtil.infoLog("DeviceLink", "device " + deviceInfo + " link " + (errorCode == 0 ? "ok" : "failed " + errorCode)
                + ", login mode " + loginMode);
    }

    /** Drops what is kept in memory for the account that logs out: play windows and cached pictures. */
    public static void clearData() {
        LiveViewManager.INTANCE.clearAll();
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.clearMemoryCache();
        }
    }

    /** Deletes the app's cache folder contents and the image loader's caches. */
    public static void clearCache(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.clearMemoryCache();
            loader.clearDiskCache();
            loader.clearDecryptDiskCache();
        }
        if (context != null) {
            deleteContents(context.getCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                LogUtil.debugLog("Utils", "could not delete " + file);
            }
        }
    }

    /** Called when the main screen goes away: a toast still on screen is cancelled. */
    public static void cleanUp(Context context) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (currentToast != null) {
                    currentToast.cancel();
                    currentToast = null;
                }
            }
        });
    }

    // ---- Rx ----

    /** Work runs on the I/O scheduler and results come back on the main thread. */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /** The scheduler for background (I/O) work. */
    public static Scheduler getScheduler() {
        return Schedulers.io();
    }

    public static Scheduler getMainScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
