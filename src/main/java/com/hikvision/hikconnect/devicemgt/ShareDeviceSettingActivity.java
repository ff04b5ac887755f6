package com.hikvision.hikconnect.devicemgt;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.domain.IGetDomainBiz;
import com.videogo.pre.model.domain.ShareDeviceInfo;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

import unnamed.ChannelInfo;
import unnamed.DeviceInfoManager;

/**
 * Settings screen of a device shared with this account (serial in com.videogo.EXTRA_DEVICE_ID),
 * read-only: its name, serial, who shares it (as the cloud lists the devices shared with the
 * account) and, per camera, whether its recordings may be played back. A serial not in the device
 * cache closes it.
 */
public class ShareDeviceSettingActivity extends RootActivity {
    /** Shared devices asked for in one page, as the device list pages. */
    private static final int PAGE_SIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_device_setting_page);
        final String serial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        final DeviceInfoEx device = DeviceInfoManager.getInstance().getDeviceInfoEx(serial);
        if (device == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.device_name_tv)).setText(device.getName());
        ((TextView) findViewById(R.id.device_serial_tv)).setText(getString(R.string.share_device_serial, serial));
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (ChannelInfo channel : device.getChannelList()) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("name", channel.getName());
            row.put("playback", getString(((CameraInfoEx) channel).getPermission(1) == 1
                    ? R.string.share_playback_allowed : R.string.no_playback_permission));
            rows.add(row);
        }
        ((ListView) findViewById(R.id.camera_list)).setAdapter(new SimpleAdapter(this, rows,
                android.R.layout.simple_list_item_2, new String[] {"name", "playback"},
                new int[] {android.R.id.text1, android.R.id.text2}));
        // The owner the cloud lists for the device; the item's owner when it lists none or fails.
        BizFactory.create(IGetDomainBiz.class).getSharedDevice(0, PAGE_SIZE)
                .compose(Utils.<List<ShareDeviceInfo>>applySchedulers()).subscribe(new Subscriber<List<ShareDeviceInfo>>() {
            private String owner = device.getSharerName();

            @Override
            public void onCompleted() {
                showOwner(owner);
            }

            @Override
            public void onError(Throwable e) {
                showOwner(owner);
            }

            @Override
            public void onNext(List<ShareDeviceInfo> devices) {
                for (ShareDeviceInfo shared : devices) {
                    if (serial.equals(shared.deviceSerial)) {
                        owner = shared.owner;
                    }
                }
            }
        });
    }

    private void showOwner(String owner) {
        ((TextView) findViewById(R.id.share_owner_tv)).setText(getString(R.string.from) + owner);
    }
}
