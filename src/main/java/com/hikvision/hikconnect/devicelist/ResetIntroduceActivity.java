/*
 * Tells the user the device must be reset before its Wi-Fi can be configured, in one of two modes
 * picked by the boolean extra under EXTRA_FROM_PAGE. In offline mode the button reads Next and
 * starts AutoWifiNetConfigActivity, forwarding the serial number, Wi-Fi and network support, and
 * the mode flag. Otherwise the button reads already reset and just closes the screen. Device info
 * is fetched from DeviceInfoManager by the SerialNo extra when the screen opens.
 */
package com.hikvision.hikconnect.devicelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.cameralist.CameraUtil;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;

import unnamed.ActivityRegistry;
import unnamed.DeviceInfoManager;

public class ResetIntroduceActivity extends RootActivity {
	/**
	 * Intent key for the offline-mode flag; the same key passes the flag on to the next screen.
	 */
	public static String EXTRA_FROM_PAGE = "FromPage";
	private String serialNo;
	DeviceInfoEx deviceInfo;
	private boolean offlineMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityRegistry.getInstance().putActivity(ResetIntroduceActivity.class.getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_wifi_reset_introduce);
		View back = findViewById(R.id.btnBack);
		TextView title = (TextView)findViewById(R.id.tvTitle);
		TextView resetBtn = (TextView)findViewById(R.id.btnReset);
		resetBtn.setText(R.string.already_reset);
		serialNo = getIntent().getStringExtra("SerialNo");
		TextView tvTip = (TextView)findViewById(R.id.tvTip);
		deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(serialNo);
		// A missing extra defaults to false, which selects the normal reset mode.
		offlineMode = getIntent().getBooleanExtra(EXTRA_FROM_PAGE, false);

		if (offlineMode) {
			title.setText(R.string.reset_device_offline);
			tvTip.setText(R.string.set_device_wifi_network_need_reset_the_device);
			resetBtn.setText(R.string.next_button_txt);
		} else {
			title.setText(R.string.reset_device);
			tvTip.setText(R.string.set_device_wifi_network_need_reset_the_device);
			resetBtn.setText(R.string.already_reset);
		}

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		resetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (offlineMode) {
					Intent intent = new Intent(ResetIntroduceActivity.this, AutoWifiNetConfigActivity.class);
					intent.putExtra("SerialNo", serialNo);
					// Wi-Fi support is always sent as true here, while wired network support comes
					// from the device's capability value.
					intent.putExtra("support_Wifi", true);
					intent.putExtra("support_net_work", CameraUtil.isNetworkSupported(deviceInfo.getNetworkCapability()));
					intent.putExtra(EXTRA_FROM_PAGE, offlineMode);
					startActivity(intent);
				} else
					finish();
			}
		});
	}
}
