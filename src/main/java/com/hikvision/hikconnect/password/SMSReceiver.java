package com.hikvision.hikconnect.password;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an incoming SMS and hands the verification code in it (its first run of 4 to 6 digits) to
 * the screen waiting for it.
 */
public class SMSReceiver extends BroadcastReceiver {

    /** A screen with a verification code field. */
    public interface OnCodeReceivedListener {
        void fillVerifyCode(String code);
    }

    private static final Pattern CODE = Pattern.compile("(?<![0-9])[0-9]{4,6}(?![0-9])");

    private final OnCodeReceivedListener listener;

    public SMSReceiver(OnCodeReceivedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        Matcher matcher = CODE.matcher(body);
        if (matcher.find()) {
            listener.fillVerifyCode(matcher.group());
        }
    }
}
