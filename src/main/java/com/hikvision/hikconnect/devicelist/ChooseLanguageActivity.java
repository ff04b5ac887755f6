package com.hikvision.hikconnect.devicelist;

import android.content.Intent;

import java.util.Arrays;
import java.util.List;

/**
 * Picks the device's language among the ones it supports ("language": the list, comma separated);
 * the pick goes back as "language". The caller does not say which one is in use, so none is marked.
 */
public class ChooseLanguageActivity extends ChoiceListActivity {

    @Override
    List<String> choices() {
        return Arrays.asList(getIntent().getStringExtra("language").split(","));
    }

    @Override
    int current() {
        return -1;
    }

    @Override
    Intent result(int position) {
        return new Intent().putExtra("language", choices().get(position));
    }
}
