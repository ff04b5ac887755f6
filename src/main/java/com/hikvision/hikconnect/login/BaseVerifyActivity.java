/*
 * Provides the shared screen for entering a security code. It inflates the page, listens for
 * incoming SMS so a received code can be filled in, and enables the next button only while the
 * field holds text. Subclasses supply handleBackAction, submitVerifyCode and resendVerifyCode.
 * They drive the resend countdown by posting what 5 and what 6 messages to the shared handler,
 * usually from a Timer stored in the timer field. onCreate registers the SMS receiver and
 * onDestroy cancels any timer and unregisters it, so the two must stay paired.
 */
package com.hikvision.hikconnect.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.password.SMSReceiver;
import com.videogo.main.RootActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.widget.TitleBar;

import java.util.Timer;

public abstract class BaseVerifyActivity extends RootActivity implements View.OnClickListener, SMSReceiver.OnCodeReceivedListener {
    /**
     * Resend link, package-visible so subclasses can make it unclickable while a countdown runs;
     * the handler makes it clickable again on what 6.
     */
    TextView regetCodeView;

    private TextView helpView;
    private TextView tipView;

    EditText codeInput;
    Button deleteButton, nextButton;
    /**
     * Set by subclasses when a countdown starts; onDestroy cancels it so no further ticks are
     * scheduled after the activity goes.
     */
    Timer timer;
    private SMSReceiver smsReceiver;
    /**
     * Created in onCreate on the main thread, so messages posted from a Timer thread update the
     * views on the UI thread.
     */
    Handler handler;
    private TitleBar titleBar;
    private TextView titleRightView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_verifycode_page);
        this.smsReceiver = new SMSReceiver(this);
        // The receiver calls back into fillVerifyCode with a code; onDestroy unregisters it, and
        // each registration here needs that matching unregister.
        registerReceiver(this.smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));

        this.handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    case 5:
                        // countdown tick: arg1 holds the remaining seconds
                        BaseVerifyActivity.this.regetCodeView.setTextColor(Color.GRAY);
                        // With arg1 = 59 the label reads the resend text followed by （59）, in
                        // full-width parentheses.
                        BaseVerifyActivity.this.regetCodeView.setText(getString(R.string.register_reget_verify_code) + "（" + msg.arg1 + "）");
                        break;
                    case 6:
                        // countdown finished
                        BaseVerifyActivity.this.regetCodeView.setClickable(true);
                        BaseVerifyActivity.this.regetCodeView.setTextColor(getResources().getColor(R.color.c1));
                        BaseVerifyActivity.this.regetCodeView.setText(getString(R.string.register_reget_verify_code));
                        break;
                    default:
                        break;
                }
            }
        };
        this.titleBar = (TitleBar) findViewById(R.id.title_bar);
        this.titleRightView = this.titleBar.setTitle(R.string.input_security_code);
        this.titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                handleBackAction();
            }
        });
        this.tipView = (TextView) findViewById(R.id.verify_code_tip_tv);
        this.codeInput = (EditText) findViewById(R.id.verify_code_et);
        this.deleteButton = (Button) findViewById(R.id.del_verify_bt);
        this.nextButton = (Button) findViewById(R.id.next_btn);
        this.regetCodeView = (TextView) findViewById(R.id.reget_verify_code_tv);
        this.helpView = (TextView) findViewById(R.id.help);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // Any non-empty text, even one digit, shows the delete button and makes next
                // clickable; the four-digit minimum is checked only in onClick.
                if (s.toString().length() > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                    nextButton.setClickable(true);
                } else {
                    deleteButton.setVisibility(View.GONE);
                    nextButton.setClickable(false);
                }
            }
        });
        this.helpView.setOnClickListener(this);
        // Starts unclickable because the field is empty; afterTextChanged flips it as soon as text
        // arrives.
        this.nextButton.setClickable(false);
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE; flags 0 asks for the
        // keyboard without forcing it.
        InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
        imm.showSoftInput(this.codeInput, 0);
    }

    @Override
    public final void fillVerifyCode(String code) {
        // setText fires afterTextChanged, so a filled code also shows the delete button and
        // enables next; the cursor then moves past the last character. code must be non-null
        // because its length is read.
        this.codeInput.setText(code);
        this.codeInput.setSelection(code.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                String codeStr = this.codeInput.getText().toString();
                // For example "123" only shows the four-digit toast, while "1234" or a longer code
                // goes on to submitVerifyCode.
                if (codeStr.length() < 4) {
                    showToast(R.string.verify_sms_code_must_4);
                    return;
                } else {
                    submitVerifyCode();
                    return;
                }
            case R.id.del_verify_bt:
                // Clearing the text runs afterTextChanged, which hides the delete button and makes
                // next unclickable again.
                this.codeInput.setText("");
                return;
            case R.id.reget_verify_code_tv:
                AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
                alertDlg.setMessage(getString(R.string.retrieve_reget_sms_dialog_content));
                alertDlg.setPositiveButton(getString(R.string.wait), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Dismiss is skipped once the activity is finishing, since its windows are
                        // being torn down with it.
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                });
                alertDlg.setNegativeButton(getString(R.string.reacquire), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int id) {
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        // The network is checked after the dialog closes, so with no connection
                        // only a toast appears and resendVerifyCode is not called.
                        if (!ConnectionDetector.isNetworkAvailable(BaseVerifyActivity.this)) {
                            showToast(R.string.hardware_fail_network_exception);
                            return;
                        } else {
                            resendVerifyCode();
                            return;
                        }
                    }
                });
                alertDlg.create().show();
                return;
            default:
                return;
        }
    }


    protected abstract void handleBackAction();

    public abstract void submitVerifyCode();

    public abstract void resendVerifyCode();

    /**
     * Lets subclasses set the hint above the input, such as where the code was sent.
     */
    protected final void setTipText(CharSequence text) {
        this.tipView.setText(text);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled and cleared before super.onDestroy so no new countdown tick is
        // scheduled during teardown.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        super.onDestroy();
        unregisterReceiver(this.smsReceiver);
    }
}
