/*
 * Reads an intercom volume from the device, shows it on a 0–100 seek bar, and writes it back when
 * the user releases the bar. The type extra chooses the title and which response field is shown,
 * and it is sent as the channel on updates. While loading or after a failure, a state label is
 * shown that reloads on a tap. The volume field keeps the last confirmed value, so a failed set
 * can move the bar back.
 */
package com.hikvision.hikconnect.pre.doorbell;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;
import com.videogo.widget.TitleBar;

import unnamed.MicphoneVoicePresenter;

/**
 * One volume of an intercom, read from and set on the device: the microphone (extra
 * com.videogo.EXTRA_BEEL_VOICE_TYPE 0) or the loudspeaker / chime (1). Opened from the device
 * settings with the serial in com.videogo.EXTRA_DEVICE_ID.
 */
public class MicphoneVoiceActivity extends BaseActivity<MicphoneVoiceActivityContract.Presenter>
        implements MicphoneVoiceActivityContract.View {

    private MicphoneVoicePresenter presenter;
    private String serial;
    private int type;
    /** The volume the device holds. */
    private int volume;

    private SeekBar seekBar;
    private TextView valueView;
    private TextView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.micphone_voice_page);
        serial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // 0 means microphone. Any other value means loudspeaker, both for the title and for which
        // response field is read.
        type = getIntent().getIntExtra("com.videogo.EXTRA_BEEL_VOICE_TYPE", 0);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(type == 0 ? R.string.micphone_voice_title : R.string.loudspeaker_voice_title);
        titleBar.addBackButton();
        seekBar = (SeekBar) findViewById(R.id.voice_seekbar);
        valueView = (TextView) findViewById(R.id.voice_value_tv);
        stateView = (TextView) findViewById(R.id.load_state_tv);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Also runs on programmatic setProgress calls, so the number follows the bar after
                // a load or a failed set.
                valueView.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Sends one request per drag, at release, with the final position.
                presenter.updateBeelVoice(serial, type, bar.getProgress());
            }
        });
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label reloads whether it shows loading or failure; once loaded, the
                // label is hidden.
                presenter.loadBeelVoice(serial);
            }
        });
        // Created after the listeners are set. The listeners read this field only when they fire,
        // which is after this line.
        presenter = new MicphoneVoicePresenter(this);
        presenter.loadBeelVoice(serial);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public void showLoadState(int state) {
        // Only state 1 enables the bar and hides the label, so no update can be sent before a
        // value is known. Any state other than 0 shows the failure text.
        seekBar.setEnabled(state == 1);
        stateView.setVisibility(state == 1 ? View.GONE : View.VISIBLE);
        stateView.setText(state == 0 ? R.string.loading : R.string.micphone_voice_load_fail);
    }

    @Override
    public void showBeelVoice(GetBeelVoiceResp resp) {
        // Type 0 takes micVolume and any other type takes speakerVolume. With type 1 and
        // speakerVolume 40, the bar and the label show 40.
        volume = type == 0 ? resp.micVolume : resp.speakerVolume;
        seekBar.setProgress(volume);
        valueView.setText(String.valueOf(volume));
    }

    @Override
    public void onSetBeelVoiceSuccess(int value) {
        // Records the confirmed value, so a later failure returns the bar here.
        volume = value;
    }

    /** The device kept its volume: the bar goes back to it. */
    @Override
    public void onSetBeelVoiceFail() {
        showToast(R.string.micphone_voice_set_fail);
        seekBar.setProgress(volume);
    }
}
