/*
 * Adds, finds and removes home-screen shortcuts that launch an activity of this app. Each public
 * method branches on API 26. From API 26, the pinned shortcuts of ShortcutManager are matched by
 * label through findPinnedIds. Below it, the launcher is driven by broadcasts and read through its
 * favorites providers. launchIntent builds the same intent for creating and for deleting, so an
 * older launcher can match the two.
 */
package com.hikvision.hikconnect.util;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen shortcuts of the app. From Android 8 the launcher is asked through ShortcutManager
 * (pinned shortcuts can then only be disabled, not removed); older launchers take the install /
 * uninstall broadcasts and list their shortcuts in their "favorites" provider.
 */
public final class ShortcutUtils {

    private static final String ACTION_INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final String ACTION_UNINSTALL = "com.android.launcher.action.UNINSTALL_SHORTCUT";
    /**
     * Tried in this order by hasShortcut; a launcher that is absent or refuses the query is
     * skipped and the next one is asked.
     */
    private static final String[] LAUNCHER_PROVIDERS = {
            "content://com.android.launcher3.settings/favorites?notify=true",
            "content://com.android.launcher2.settings/favorites?notify=true",
            "content://com.android.launcher.settings/favorites?notify=true"};

    private ShortcutUtils() {
    }

    /**
     * Whether the launcher holds a shortcut titled name.
     */
    public static boolean hasShortcut(Context context, String name) {
        // A null name matches nothing, and findPinnedIds needs a non-null name to compare labels.
        if (name == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            return !findPinnedIds(context, name).isEmpty();
        }
        ContentResolver resolver = context.getContentResolver();
        for (String provider : LAUNCHER_PROVIDERS) {
            Cursor cursor = null;
            try {
                // Asks only for rows whose title equals name; a single row is enough to answer
                // true.
                cursor = resolver.query(Uri.parse(provider), new String[]{"title"}, "title=?",
                        new String[]{name}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    return true;
                }
            } catch (RuntimeException e) {
                // This launcher is not installed, or does not let the app read its shortcuts.
            } finally {
                // Runs also on the early return, so each cursor that was opened is closed.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    /**
     * Removes the shortcut titled name that starts className.
     */
    public static void deleteShortcut(Context context, String name, String className) {
        if (Build.VERSION.SDK_INT >= 26) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            // Every pinned shortcut whose label equals name is disabled, whatever activity it
            // starts; className is only used below API 26.
            List<String> ids = findPinnedIds(context, name);
            if (manager != null && !ids.isEmpty()) {
                manager.disableShortcuts(ids);
            }
            return;
        }
        Intent broadcast = new Intent(ACTION_UNINSTALL);
        broadcast.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // Built by launchIntent just as in createShortcut, so the launcher can match this request
        // to the shortcut it installed.
        broadcast.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent(context, className));
        context.sendBroadcast(broadcast);
    }

    /**
     * Adds a shortcut under the app's name and icon that starts className.
     */
    public static void createShortcut(Context context, String className) {
        // The shortcut's title is the app label, so hasShortcut and deleteShortcut must be given
        // that label to find it.
        String name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        int iconRes = context.getApplicationInfo().icon;
        if (Build.VERSION.SDK_INT >= 26) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            // Without a manager or a launcher that supports pinning, nothing is created and the
            // caller is not told.
            if (manager == null || !manager.isRequestPinShortcutSupported()) {
                return;
            }
            // An app without an icon resource (0) falls back to the system default app icon.
            Icon icon = iconRes != 0 ? Icon.createWithResource(context, iconRes)
                    : Icon.createWithResource("android", android.R.drawable.sym_def_app_icon);
            // className is the shortcut id, so repeated requests for one activity reuse one id.
            ShortcutInfo info = new ShortcutInfo.Builder(context, className)
                    .setShortLabel(name)
                    .setIcon(icon)
                    .setIntent(launchIntent(context, className))
                    .build();
            // With a null callback the app is not told whether the user confirmed the pin.
            manager.requestPinShortcut(info, null);
            return;
        }
        Intent broadcast = new Intent(ACTION_INSTALL);
        broadcast.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        broadcast.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent(context, className));
        // Asks the older launcher not to add a second shortcut with the same name and intent.
        broadcast.putExtra("duplicate", false);
        if (iconRes != 0) {
            broadcast.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(context, iconRes));
        }
        context.sendBroadcast(broadcast);
    }

    /** Ids of the app's pinned shortcuts whose label is name (Android 8 and later). */
    private static List<String> findPinnedIds(Context context, String name) {
        List<String> ids = new ArrayList<>();
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return ids;
        }
        for (ShortcutInfo info : manager.getPinnedShortcuts()) {
            CharSequence label = info.getShortLabel();
            // contentEquals compares the characters of the label, whatever CharSequence type it
            // is.
            if (label != null && name.contentEquals(label)) {
                ids.add(info.getId());
            }
        }
        return ids;
    }

    private static Intent launchIntent(Context context, String className) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(context.getPackageName(), className));
        return intent;
    }
}
