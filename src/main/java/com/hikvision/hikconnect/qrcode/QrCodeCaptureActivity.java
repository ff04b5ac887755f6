package com.hikvision.hikconnect.qrcode;

import com.videogo.main.RootActivity;

/**
 * QR code scanner for adding a device.
 */
public class QrCodeCaptureActivity extends RootActivity {
}
