/* Stand-in for the usage-statistics SDK (analytics): does nothing outward. */
package com.videogo.stat;

import android.content.Context;

/** Usage statistics: events and page visits are accepted and dropped. */
public final class HikStat {

    private HikStat() {
    }

    public static void onEvent(Context context, HikAction action) {
    }

    public static void onPageResume(int pageId) {
    }

    public static void onPagePause(int pageId) {
    }
}
