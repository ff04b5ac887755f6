package com.mcu.iVMS.business.hikonline;

import android.content.Context;
import android.content.SharedPreferences;

import com.mcu.iVMS.app.CustomApplication;
import com.videogo.restful.bean.resp.AreaItem;

import unnamed.AreaLoader;

/**
 * The country whose DDNS server finds the LAN devices. The choice is kept in the app's
 * preferences; 0 means none.
 */
public final class HikOnlineBusiness {
    private static final String PREFS = "hik_online";
    private static final String KEY_COUNTRY = "country_id";

    private static HikOnlineBusiness instance;

    private int countryId;

    private HikOnlineBusiness() {
    }

    public static synchronized HikOnlineBusiness getInstance() {
        if (instance == null) {
            instance = new HikOnlineBusiness();
        }
        return instance;
    }

    /** Chooses the country and stores the choice. */
    public synchronized void setCountry(int countryId) {
        this.countryId = countryId;
        preferences().edit().putInt(KEY_COUNTRY, countryId).apply();
    }

    /** Reads back the stored choice. */
    public synchronized void loadCountry() {
        countryId = preferences().getInt(KEY_COUNTRY, 0);
    }

    public synchronized boolean isCountrySelected() {
        return countryId > 0;
    }

    /** Whether the chosen country is one of the known areas (assets/area.xml). */
    public synchronized boolean isCountryValid() {
        if (countryId <= 0) {
            return false;
        }
        for (AreaItem item : AreaLoader.getInstance(CustomApplication.getInstance()).areaItems) {
            if (item.getId() == countryId) {
                return true;
            }
        }
        return false;
    }

    private static SharedPreferences preferences() {
        return CustomApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
