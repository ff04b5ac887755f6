package com.hikvision.hikconnect.devicelist;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;

import unnamed.ActivityRegistry;
import unnamed.AddDeviceSession;

/**
 * Wi-Fi setup of a device being added, or of a listed device (extras "SerialNo", "support_net_work",
 * "FromPage" true from its settings): the Wi-Fi name and password, or a network cable where the
 * device has one. Next goes on to connecting, with the extras it was given.
 */
public class AutoWifiNetConfigActivity extends RootActivity {
    private EditText ssidView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().putActivity(AutoWifiNetConfigActivity.class.getName(), this);
        setContentView(R.layout.auto_wifi_net_config);
        ssidView = (EditText) findViewById(R.id.wifi_ssid_et);
        View wired = findViewById(R.id.wired_btn);
        wired.setVisibility(getIntent().getBooleanExtra("support_net_work", false) ? View.VISIBLE : View.GONE);
        wired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connect(1);
            }
        });
        findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connect(0);
            }
        });
    }

    /** Goes on to connecting: configMode 0 through the Wi-Fi entered, 1 by cable. */
    private void connect(int configMode) {
        AddDeviceSession.getInstance().configMode = configMode;
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        extras.putString("SSID", ssidView.getText().toString().trim());
        launchActivity(AutoWifiConnectingActivity.class, extras, false);
    }
}
