/*
 * Lets the user add or edit a LAN device. onCreate prefills the form from the static localDevice,
 * or from a blank LocalDevice when none is set. On save, the address and port are checked, and a
 * new LocalDevice is built from the form. save then logs in to the device on a background thread
 * through DeviceCheckManager.queryDevice. On success it takes the serial and channel range from
 * the login reply, stores the device, clears localDevice, posts RefreshChannelListViewEvent and
 * finishes. On failure it shows a toast and leaves the form open.
 */
package com.hikvision.hikconnect.devicemgt.add;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.main.RootActivity;
import com.videogo.util.Utils;

import de.greenrobot.event.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;

import unnamed.DeviceCheckManager;
import unnamed.ErrorMessageHelper;
import unnamed.LocalDeviceManager;

/**
 * Adds a LAN device by its address (extra device_action_key 0), or edits the one set with
 * {@link #setLocalDevice} (1): name, IP address or domain, port, user and password. The device is
 * kept only when the device SDK logs in with them; it is then stored with its channels and the
 * device list shows it.
 */
public class AddDeiceHomeActivity extends RootActivity {
    /**
     * Static, so it outlives the screen. It is cleared only after a successful save, which means a
     * failed or abandoned edit is still set the next time the screen opens.
     */
    private static LocalDevice localDevice;

    private EditText nameEt;
    private EditText addressEt;
    private EditText portEt;
    private EditText userEt;
    private EditText passwordEt;

    /** The LAN device the next opening of this screen edits. */
    public static void setLocalDevice(LocalDevice device) {
        localDevice = device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device_home_page);
        nameEt = (EditText) findViewById(R.id.device_name_et);
        addressEt = (EditText) findViewById(R.id.address_et);
        portEt = (EditText) findViewById(R.id.port_et);
        userEt = (EditText) findViewById(R.id.user_name_et);
        passwordEt = (EditText) findViewById(R.id.password_et);
        // With no device set, the fields below show a blank LocalDevice's defaults, such as its
        // default port.
        final LocalDevice device = localDevice != null ? localDevice : new LocalDevice();
        // Only the name is prefilled just in edit mode. Address, port, user and password come from
        // a set localDevice even when adding.
        final boolean edit = getIntent().getIntExtra("device_action_key", 0) == 1;
        if (edit) {
            nameEt.setText(device.getName());
        }
        addressEt.setText(device.getAddress());
        portEt.setText(String.valueOf(device.getPort()));
        userEt.setText(device.getUserName());
        passwordEt.setText(device.getPassword());
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = addressEt.getText().toString().trim();
                String port = portEt.getText().toString();
                // A blank address or a port that Utils.isValidPort rejects stops here with one
                // shared toast.
                if (address.isEmpty() || !Utils.isValidPort(port)) {
                    showToast(R.string.lan_device_address_empty);
                    return;
                }
                LocalDevice changed = new LocalDevice();
                // Editing keeps the stored device's id, so the save applies to that entry. Adding
                // takes a fresh id from the store.
                changed.setDbId(edit ? device.getDbId() : LocalDeviceManager.getStore().nextId());
                changed.regMode = device.regMode;
                changed.setName(nameEt.getText().toString().trim());
                changed.setAddress(address);
                // The port is trimmed before parsing, so a value with surrounding spaces parses.
                changed.setPort(Integer.parseInt(port.trim()));
                changed.setUserName(userEt.getText().toString());
                changed.setPassword(passwordEt.getText().toString());
                save(changed);
            }
        });
    }

    /** Logs in to the device; it is stored with the channels the login tells, or the error shows. */
    private void save(final LocalDevice device) {
        showWaitingDialog();
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A null reply means the login failed. The code then returns false, and the toast
                // shows ErrorMessageHelper's last error.
                NET_DVR_DEVICEINFO_V30 info = DeviceCheckManager.getInstance().queryDevice(device);
                if (info == null) {
                    return false;
                }
                // The serial bytes are decoded as UTF-8, and trim drops every leading and trailing
                // char up to U+0020. That includes the NUL padding after the serial.
                String serial = new String(info.sSerialNumber, StandardCharsets.UTF_8).trim();
                device.setDeviceSerial(serial);
                device.n = info.byStartChan;
                List<LocalChannel> channels = new ArrayList<LocalChannel>();
                // Channel numbers run from byStartChan for byChanNum channels. For example, a
                // start of 1 and a count of 4 give channels 1, 2, 3 and 4, each named with its
                // number.
                for (int i = 0; i < info.byChanNum; i++) {
                    int channelNo = info.byStartChan + i;
                    channels.add(new LocalChannel(device.getDbId(), serial, 0, channelNo,
                            getString(R.string.lan_channel_name, channelNo)));
                }
                device.setChannels(channels);
                // The device is stored on the background thread, with the channels just built
                // attached to it.
                LocalDeviceManager.getInstance().saveDevice(device);
                return true;
            }
        }).compose(Utils.<Boolean>applySchedulers()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onNext(Boolean saved) {
                dismissWaitingDialog();
                if (!saved) {
                    showToast(ErrorMessageHelper.getInstance().getErrorMessage(
                            ErrorMessageHelper.getInstance().getLastError()));
                    return;
                }
                // The edited device is cleared so the next opening starts from a blank form.
                localDevice = null;
                EventBus.getDefault().post(new RefreshChannelListViewEvent());
                finish();
            }

            @Override
            public void onCompleted() {
            }

            // Reached when the callable throws, for example from the store; it shows a generic
            // failure instead of the SDK error.
            @Override
            public void onError(Throwable e) {
                dismissWaitingDialog();
                showToast(R.string.add_device_fail);
            }
        });
    }
}
