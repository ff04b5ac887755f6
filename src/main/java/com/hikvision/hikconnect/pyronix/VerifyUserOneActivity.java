package com.hikvision.hikconnect.pyronix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;

/**
 * Asks for the panel user's name and code, opened from the panel's row in the device list (extra
 * com.videogo.EXTRA_DEVICE_ID: the serial), and opens the panel with them; the panel checks them
 * at login, and a refused login comes back here.
 */
public class VerifyUserOneActivity extends RootActivity implements View.OnClickListener {

    private EditText nameView;
    private EditText passwordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_user_one);
        nameView = (EditText) findViewById(R.id.user_name_et);
        passwordView = (EditText) findViewById(R.id.password_et);
        findViewById(R.id.verify_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, PyronixMainActivity.class)
                .putExtra(PyronixMainActivity.EXTRA_DEVICE_ID, getIntent().getStringExtra(PyronixMainActivity.EXTRA_DEVICE_ID))
                .putExtra(PyronixMainActivity.EXTRA_USER_NAME, nameView.getText().toString())
                .putExtra(PyronixMainActivity.EXTRA_PASSWORD, passwordView.getText().toString()));
    }
}
