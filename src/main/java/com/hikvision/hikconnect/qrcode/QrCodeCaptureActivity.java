package com.hikvision.hikconnect.qrcode;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicelist.SelectDeviceTypeActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;

import unnamed.AccountManager;
import unnamed.AddDeviceSession;
import unnamed.CameraChannelManager;
import unnamed.CloudApiClient;
import unnamed.DeviceInfoManager;
import unnamed.DeviceRemoteService;

/**
 * QR code scanner for adding a device: reads the serial and verification code from the code on a
 * device's label in the camera's picture and adds the device to the account. A device that is not
 * online goes on to the device kinds, to have its Wi-Fi configured.
 */
public class QrCodeCaptureActivity extends RootActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final QRCodeReader reader = new QRCodeReader();
    Camera camera;
    /** A code read is being added; pictures are not read meanwhile. */
    private boolean adding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_capture_page);
        ((SurfaceView) findViewById(R.id.preview_sv)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        camera.setPreviewCallback(this);
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_sv)).getHolder();
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            surfaceCreated(holder);
        }
    }

    @Override
    protected void onPause() {
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                showToast(R.string.qrcode_camera_fail);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /** Reads a code in the picture (NV21, whose first plane is the brightness); none: the next picture. */
    @Override
    public void onPreviewFrame(byte[] data, Camera from) {
        if (adding) {
            return;
        }
        Camera.Size size = from.getParameters().getPreviewSize();
        String text;
        try {
            text = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
                    size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
        } catch (ReaderException e) {
            return;
        }
        String[] device = parseDeviceCode(text);
        if (device == null) {
            showToast(R.string.qrcode_not_device);
            return;
        }
        adding = true;
        addDevice(device[0], device[1]);
    }

    /** The serial (the first line of nine letters or digits) and the verification code (the line after it), or null. */
    static String[] parseDeviceCode(String text) {
        String[] lines = text.trim().split("\\s*[\\r\\n]+\\s*");
        for (int i = 0; i + 1 < lines.length; i++) {
            if (lines[i].matches("[A-Za-z0-9]{9}")) {
                return new String[] {lines[i], lines[i + 1]};
            }
        }
        return null;
    }

    /** Adds the device to the account and to the device list, which then shows it. */
    private void addDevice(final String serial, final String validateCode) {
        showWaitingDialog();
        Observable.fromCallable(new Callable<DeviceInfoEx>() {
            @Override
            public DeviceInfoEx call() throws VideoGoNetSDKException {
                return addToAccount(serial, validateCode);
            }
        }).compose(Utils.<DeviceInfoEx>applySchedulers()).subscribe(new Subscriber<DeviceInfoEx>() {
            @Override
            public void onNext(DeviceInfoEx device) {
                showToast(R.string.qrcode_device_added);
                finish();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissWaitingDialog();
                adding = false;
                int code = e instanceof VideoGoNetSDKException ? ((VideoGoNetSDKException) e).getErrorCode() : 0;
                if (code == 102003) {
                    AddDeviceSession.getInstance().deviceSerial = serial;
                    AddDeviceSession.getInstance().validateCode = validateCode;
                    launchActivity(SelectDeviceTypeActivity.class, null, true);
                } else {
                    showRefused(QrCodeCaptureActivity.this, code);
                }
            }
        });
    }

    /**
     * Adds the device to the account and to the device list, which then shows it first (off the main
     * thread). An offline device answers 102003.
     */
    public static DeviceInfoEx addToAccount(String serial, String validateCode) throws VideoGoNetSDKException {
        List<CameraInfoEx> cameras = new ArrayList<CameraInfoEx>();
        List<DeviceInfoEx> devices = new ArrayList<DeviceInfoEx>();
        CloudApiClient.getInstance().addDevice(serial, validateCode, 0, cameras, devices);
        DeviceRemoteService.saveDevicesAndCameras(cameras, devices);
        CameraChannelManager.getInstance().saveCameras(cameras);
        DeviceInfoManager.getInstance().addDevice(devices.get(0), true);
        AccountManager.getInstance().pendingSelection = serial;
        EventBus.getDefault().post(new RefreshChannelListViewEvent());
        return devices.get(0);
    }

    /** Tells why the cloud refused the add: an unknown serial, a wrong code, a device already listed, else the code. */
    public static void showRefused(RootActivity page, int code) {
        if (code == 102000) {
            page.showToast(R.string.qrcode_device_not_exist);
        } else if (code == 101011) {
            page.showToast(R.string.qrcode_wrong_verify_code);
        } else if (code == 102030) {
            page.showToast(R.string.qrcode_device_added_already);
        } else {
            page.showToast(R.string.add_device_fail, code);
        }
    }
}
