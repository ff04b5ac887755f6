package com.hikvision.hikconnect.devicelist;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import unnamed.TimeZoneManager;

/**
 * Picks the device's time zone among the zones the app knows; the current zone's code comes in
 * "tzcoce", the pick goes back as the TimeZoneData "timeZone".
 */
public class ChooseTimeZoneActivity extends ChoiceListActivity {
    private final List<TimeZoneData> zones = TimeZoneManager.getInstance().getTimeZones();

    @Override
    List<String> choices() {
        List<String> texts = new ArrayList<String>();
        for (TimeZoneData zone : zones) {
            texts.add(zone.getTzValue());
        }
        return texts;
    }

    @Override
    int current() {
        int code = getIntent().getIntExtra("tzcoce", -1);
        for (int i = 0; i < zones.size(); i++) {
            if (zones.get(i).getTzCode() == code) {
                return i;
            }
        }
        return -1;
    }

    @Override
    Intent result(int position) {
        return new Intent().putExtra("timeZone", zones.get(position));
    }
}
