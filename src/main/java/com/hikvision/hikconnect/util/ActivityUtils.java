package com.hikvision.hikconnect.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.filesmgt.ImagesManagerActivity;
import com.hikvision.hikconnect.login.LoginActivity;
import com.hikvision.hikconnect.login.VerifyCodeActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.message.MessageActivity;

import java.util.List;

import unnamed.AccountManager;
import unnamed.ChannelInfo;

/**
 * Static navigation helpers shared by the screens and presenters.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Opens the main tab screen. An existing one is brought to the front and the screens above it
     * are closed.
     */
    public static void goToMainTab(Context context) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }

    /**
     * Opens the login screen.
     */
    public static void goToLogin(Context context) {
        start(context, new Intent(context, LoginActivity.class));
    }

    /**
     * The server asks for this terminal to be verified (error 106002). The user counts as logged
     * out until the verification code screen has confirmed the terminal. extras (may be null)
     * carries "account"/"password" and the notification extras on to that screen.
     */
    public static void goToHardwareVerify(Context context, Bundle extras) {
        AccountManager.getInstance().setLoggedIn(false);
        Intent intent = new Intent(context, VerifyCodeActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        start(context, intent);
    }

    /**
     * The session has expired (error 99997): the user is logged out, told so and sent to the
     * login screen.
     */
    public static void handleSessionException(Activity activity) {
        AccountManager.getInstance().setLoggedIn(false);
        Toast.makeText(activity, R.string.session_expired, Toast.LENGTH_LONG).show();
        goToLogin(activity);
    }

    /**
     * Offers the text to the apps that can send plain text.
     */
    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Explains how to set up port mapping on the router.
     */
    public static void showPortMappingHelp(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.port_mapping_help)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Opens the alarm message list for the given cameras. The first camera (a ChannelInfo) is
     * passed as device serial and channel number.
     */
    public static void startAlarmMessageActivity(Activity activity, List<?> cameras) {
        Intent intent = new Intent(activity, MessageActivity.class);
        if (cameras != null && !cameras.isEmpty() && cameras.get(0) instanceof ChannelInfo) {
            ChannelInfo camera = (ChannelInfo) cameras.get(0);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", camera.getDeviceSerial());
            intent.putExtra("com.videogo.EXTRA_CHANNEL_NO", camera.getChannelNo());
        }
        activity.startActivity(intent);
    }

    /**
     * Opens the local pictures and recordings.
     */
    public static void startLocalFileActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ImagesManagerActivity.class));
    }

    /** Outside an activity the new screen needs its own task. */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
