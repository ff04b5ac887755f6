package com.hikvision.hikconnect.widget;

import android.view.LayoutInflater;
import android.view.View;

import com.hikvision.hikconnect.R;

import unnamed.AccountManager;

/**
 * Keeps one inflated live view page ready, so the live view screen opens without inflating its
 * large layout again.
 */
public enum RealPlayerViewCacheQueue {
    INSTANCE;

    private View cachedPage;

    /** The page inflated beforehand, null when none; a page is handed out once. */
    public synchronized View getRealPlayerPage() {
        View page = cachedPage;
        cachedPage = null;
        return page;
    }

    /** Inflates a page for the next live view screen (on the UI thread). */
    public synchronized void preInflateView() {
        if (cachedPage == null && AccountManager.getInstance().context != null) {
            cachedPage = LayoutInflater.from(AccountManager.getInstance().context).inflate(R.layout.activity_live_view, null);
        }
    }
}
