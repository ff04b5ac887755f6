package com.hikvision.hikconnect.devicelist;

import android.content.Intent;

import com.hikvision.hikconnect.widget.timepiker.TimeFormatPicker;
import com.hikvision.hikconnect.widget.timepiker.TimePaternData;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the device's time format; the current format's number comes in "current_select_index",
 * the pick goes back as the TimePaternData "pattern_data".
 */
public class ChooseTimeActivity extends ChoiceListActivity {

    @Override
    List<String> choices() {
        List<String> patterns = new ArrayList<String>();
        for (int format = 0; format < TimeFormatPicker.patternCount(); format++) {
            patterns.add(TimeFormatPicker.formatPattern(format));
        }
        return patterns;
    }

    @Override
    int current() {
        return getIntent().getIntExtra("current_select_index", -1);
    }

    @Override
    Intent result(int position) {
        return new Intent().putExtra("pattern_data",
                new TimePaternData(position, TimeFormatPicker.formatPattern(position)));
    }
}
