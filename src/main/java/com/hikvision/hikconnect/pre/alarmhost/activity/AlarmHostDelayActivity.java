/*
 * Shows a subsystem's entry and exit delay in seconds, read from the SubSystemInfo passed in the
 * launch intent. Tapping either row opens SystemDelayTimeActivity with the same info plus a type
 * flag. Changes come back as a DelayTimeChangedEvent on EventBus and are written into the shared
 * SubSystemInfo. onResume then repaints both values when the user returns. The activity registers
 * for events in onCreate and unregisters in onDestroy.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import de.greenrobot.event.EventBus;

import unnamed.DelayTimeChangedEvent;

/**
 * Comment: 进入延时&退出延时
 */
public class AlarmHostDelayActivity extends BaseActivity {

  @BindView(R.id.title_bar) TitleBar mTitleBar;
  @BindView(R.id.enter_delay_layout)GroupLayout mEnterDelayLayout;
  @BindView(R.id.exit_delay_layout)GroupLayout mExitDelayLayout;
  @BindView(R.id.enter_delay_value_tv) TextView mEnterDelayValueTv;
  @BindView(R.id.exit_delay_value_tv) TextView mExitDelayValueTv;

  private SubSystemInfo systemInfo;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_alarmhost_delay);
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    systemInfo = getIntent().getExtras().getParcelable("com.videogo.EXTRA_SYSTEM_INFO");
    // With no info passed, both rows show "0s". With an entry delay of 30, the text becomes "30s".
    mEnterDelayValueTv.setText((systemInfo != null ? systemInfo.getInDelayTime() : 0 )+"s");
    mExitDelayValueTv.setText((systemInfo != null ? systemInfo.getOutDelayTime() : 0 )+"s");

    mTitleBar.addBackButton();
    mTitleBar.setTitle(R.string.subsystem_delay_title);

  }

  @Override protected void onResume() {
    super.onResume();
    // Repaints on every return, because the event handler only updates the model, not the text
    // views.
    if(systemInfo != null) {
      mEnterDelayValueTv.setText(systemInfo.getInDelayTime() + "s");
      mExitDelayValueTv.setText(systemInfo.getOutDelayTime() + "s");
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * The greenrobot EventBus calls this method by its name, on the main thread. It writes the new
   * values into systemInfo, and onResume shows them.
   */
  public void onEventMainThread(DelayTimeChangedEvent event){
    systemInfo.setInDelayTime(event.inDelayTime);
    systemInfo.setOutDelayTime(event.outDelayTime);
  }

  @OnClick
    public void onClick(View v){
        // The same SubSystemInfo goes into both launches. Flag 0 selects the entry delay and 1
        // selects the exit delay.
        Bundle b = new Bundle();
        b.putParcelable("com.videogo.EXTRA_SYSTEM_INFO", systemInfo);
        switch (v.getId()){
            case R.id.enter_delay_layout:
                b.putInt("com.videogo.EXTRA_DELAY_TIME_TYPE", 0);
                launchActivity(SystemDelayTimeActivity.class, b, false);
                break;
            case R.id.exit_delay_layout:
                b.putInt("com.videogo.EXTRA_DELAY_TIME_TYPE", 1);
                launchActivity(SystemDelayTimeActivity.class, b, false);
                break;
        }
    }
}
