/*
 * Lets the user rename a device. The name is sent to the cloud through IDeviceBiz.batchUpdateName,
 * with a waiting dialog shown during the call. On success the cached DeviceInfoEx takes the name
 * and the screen returns RESULT_OK; on error it shows a toast and stays open. Subclasses swap the
 * layout through getLayoutId, and that layout must still hold device_name_et and save_btn.
 */
package com.hikvision.hikconnect.devicemgt;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.util.Utils;

import rx.Observable;
import rx.Subscriber;

import unnamed.DeviceInfoManager;

/**
 * Renaming a device (serial in com.videogo.EXTRA_DEVICE_ID): the name is saved on the cloud, then
 * in the cached device, and the screen closes with RESULT_OK.
 */
public class ModifyDeviceNameActivity extends RootActivity {
    /** batchUpdateName's type for the device's own name. */
    private static final String NAME_TYPE_DEVICE = "0";

    /**
     * The name field; onCreate fills it with the cached name when the device is known.
     */
    private EditText nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from getLayoutId, which a subclass can override, before any
        // findViewById runs, so the lookups below search the subclass's layout.
        setContentView(getLayoutId());
        final String serial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        final DeviceInfoEx device = DeviceInfoManager.getInstance().getDeviceInfoEx(serial);
        nameView = (EditText) findViewById(R.id.device_name_et);
        // device is null when the serial is not in DeviceInfoManager's cache; the field then
        // starts empty, and the rename still goes to the cloud.
        if (device != null) {
            nameView.setText(device.getName());
        }
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = nameView.getText().toString().trim();
                showWaitingDialog();
                BizFactory.create(IDeviceBiz.class).batchUpdateName(serial, name, NAME_TYPE_DEVICE)
                                .compose(Utils.<Void>applySchedulers()).subscribe(new Subscriber<Void>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissWaitingDialog();
                                showToast(R.string.detail_modify_fail);
                            }

                            @Override
                            public void onNext(Void nothing) {
                                dismissWaitingDialog();
                                if (device != null) {
                                    // Only the cached object is updated, so other screens that
                                    // read DeviceInfoManager see the new name without reloading.
                                    device.name = name;
                                }
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
            }
        });
    }

    /** The screen's layout; it holds device_name_et and save_btn. */
    int getLayoutId() {
        return R.layout.modify_device_name_page;
    }
}
