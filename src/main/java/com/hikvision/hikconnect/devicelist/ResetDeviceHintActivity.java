package com.hikvision.hikconnect.devicelist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;

import unnamed.ActivityRegistry;
import unnamed.AddDeviceSession;

/**
 * Step of adding a Wi-Fi device: how to reset it before its Wi-Fi is configured. Next goes on to
 * the doorbell's Wi-Fi step for a doorbell, else to the Wi-Fi setup.
 */
public class ResetDeviceHintActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().putActivity(ResetDeviceHintActivity.class.getName(), this);
        setContentView(R.layout.auto_wifi_reset_introduce);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.reset_device);
        ((TextView) findViewById(R.id.tvTip)).setText(R.string.set_device_wifi_network_need_reset_the_device);
        TextView next = (TextView) findViewById(R.id.btnReset);
        next.setText(R.string.next_button_txt);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean doorbell = AddDeviceSession.getInstance().deviceType.getDeviceTypeName()
                        == R.string.add_device_type_doorbell;
                launchActivity(doorbell ? ResetDoorBellWifiActiviy.class : AutoWifiNetConfigActivity.class);
            }
        });
    }
}
