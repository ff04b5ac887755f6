/*
 * Shows an alarm host's sub-systems and the zones of the chosen one, and sends arm, disarm,
 * clear-alarm and per-zone guard changes through the presenter. Two pieces of state tie it
 * together. subSystemAdapter.selectedIndex holds the wanted sub-system index, and current holds
 * the matching SubSystemInfo from the last result. load sets the index and asks the presenter.
 * showSubSystems then finds current by that index and fills the zone list, the guard text and the
 * optional buttons. onResume and every arm or disarm reload from the presenter, while a zone's
 * guard change only updates the local copy.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.hikvision.hikconnect.util.CameraListUtils;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;
import com.videogo.pre.model.device.alarmhost.ZoneStatus;

import java.util.List;

import unnamed.AccountManager;
import unnamed.CameraChannelManager;
import unnamed.SubSystemAdapter;
import unnamed.SubSystemPresenter;
import unnamed.ZoneStatusAdapter;

/**
 * The alarm host's main screen, opened from the host's row in the device list (the serial is
 * {@link AccountManager#deviceSerial}): its sub-systems, the zones of the chosen one, and
 * arming, disarming and clearing the alarm of that sub-system.
 */
public class AlarmMainActivity extends BaseActivity implements AlarmMainActivityContract.View,
        View.OnClickListener, ZoneStatusAdapter.OnZoneActionListener {

    /** Operate/guard values of a sub-system. */
    public static final int DISARM = 0;
    /**
     * These values are sent through updateSubSystemStatus and compared against getGuardType in
     * showGuard.
     */
    public static final int ARM = 1;

    private AlarmMainActivityContract.Presenter presenter;
    /**
     * Read once in onCreate, so a later change to AccountManager.deviceSerial does not reach this
     * screen.
     */
    private String deviceSerial;
    private SubSystemAdapter subSystemAdapter;
    private ZoneStatusAdapter zoneAdapter;
    /**
     * Null until a result holds a sub-system with the selected index, and null again whenever a
     * result lacks it.
     */
    private SubSystemInfo current;
    private TextView stateView;
    private TextView guardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_main);
        deviceSerial = AccountManager.getInstance().deviceSerial;
        presenter = new SubSystemPresenter(this);
        stateView = (TextView) findViewById(R.id.alarm_state_tv);
        guardView = (TextView) findViewById(R.id.system_guard_tv);

        subSystemAdapter = new SubSystemAdapter(this);
        ListView systemList = (ListView) findViewById(R.id.system_list);
        systemList.setAdapter(subSystemAdapter);
        systemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap reloads with that row's sub-system index instead of only switching the
                // selection locally.
                load(subSystemAdapter.subSystems.get(position).getSubsysIdx());
            }
        });
        zoneAdapter = new ZoneStatusAdapter(this);
        zoneAdapter.listener = this;
        ((ListView) findViewById(R.id.zone_list)).setAdapter(zoneAdapter);

        // All six buttons share onClick, which tells them apart by view id.
        for (int id : new int[] {R.id.arm_btn, R.id.disarm_btn, R.id.clear_alarm_btn, R.id.add_zone_btn, R.id.delay_btn,
                R.id.host_setting_btn}) {
            findViewById(id).setOnClickListener(this);
        }
        // onResume follows onCreate, so the first load asks for sub-system index 1; if no
        // sub-system has that index, current stays null and the zone list is empty.
        subSystemAdapter.selectedIndex = 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also on coming back from a zone, delay or settings screen.
        load(subSystemAdapter.selectedIndex);
    }

    private void load(int subsysIdx) {
        // The index is set before the request so that showSubSystems matches against the newly
        // chosen sub-system when the result arrives.
        subSystemAdapter.selectedIndex = subsysIdx;
        presenter.loadSubSystems(deviceSerial, subsysIdx);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Settings opens whether or not a sub-system is chosen; the click then falls through but
        // matches no later branch.
        if (id == R.id.host_setting_btn) {
            launchActivity(AlarmHostSettingActivity.class);
        }
        // The other buttons all act on a chosen sub-system, so with none chosen they do nothing.
        if (current == null) {
            return;
        }
        if (id == R.id.arm_btn) {
            presenter.updateSubSystemStatus(deviceSerial, current.getSubsysIdx(), ARM);
        } else if (id == R.id.disarm_btn) {
            presenter.updateSubSystemStatus(deviceSerial, current.getSubsysIdx(), DISARM);
        } else if (id == R.id.clear_alarm_btn) {
            presenter.deleteSubSystemAlarm(deviceSerial, current.getSubsysIdx());
        } else if (id == R.id.add_zone_btn) {
            startActivity(new Intent(this, SearchDefendResultActivity.class)
                    .putExtra(SearchDefendResultActivity.EXTRA_SUBSYS_INDEX, current.getSubsysIdx()));
        } else if (id == R.id.delay_btn) {
            startActivity(new Intent(this, AlarmHostDelayActivity.class)
                    .putExtra("com.videogo.EXTRA_SYSTEM_INFO", current));
        }
    }

    @Override
    public void updateLoadingStatus(int status) {
        // Status 0 shows loading and 2 shows the failure text; any other value, for example 1,
        // shows normal.
        stateView.setText(status == 0 ? R.string.loading : status == 2 ? R.string.load_fail : R.string.normal);
    }

    @Override
    public void showSubSystems(List subSystems) {
        // The list arrives as a raw List and is cast, so each element must be a SubSystemInfo or
        // the loop below throws a ClassCastException.
        subSystemAdapter.subSystems = (List<SubSystemInfo>) subSystems;
        current = null;
        // The loop does not stop at the first match, so if two entries share the selected index,
        // the last one becomes current.
        for (SubSystemInfo info : subSystemAdapter.subSystems) {
            if (info.getSubsysIdx() == subSystemAdapter.selectedIndex) {
                current = info;
            }
        }
        subSystemAdapter.notifyDataSetChanged();
        zoneAdapter.zones = current == null ? null : current.getZoneStatusList();
        // Per-zone guard controls appear only when the sub-system reports getSingleZoneEnable() ==
        // 1.
        zoneAdapter.showGuard = current != null && current.getSingleZoneEnable() == 1;
        zoneAdapter.notifyDataSetChanged();
        showGuard();
        // Add zone is shown only for getZoneAddEnable() == 1, and delay only when isSupportDelay()
        // is true; with no current both are hidden.
        findViewById(R.id.add_zone_btn).setVisibility(current != null && current.getZoneAddEnable() == 1
                ? View.VISIBLE : View.GONE);
        findViewById(R.id.delay_btn).setVisibility(current != null && current.isSupportDelay()
                ? View.VISIBLE : View.GONE);
    }

    private void showGuard() {
        // Any guard type other than DISARM (0), for example 1, shows the armed text.
        guardView.setText(current == null ? "" : getString(current.getGuardType() == DISARM
                ? R.string.defend_disarming : R.string.host_organizedefence));
    }

    @Override
    public void onSubSystemStatusChanged(int status) {
        // current is updated at once, so the guard text changes before the reload below returns.
        current.setGuardType(status);
        showGuard();
        // Arming or disarming a sub-system does the same to its zones: show them anew.
        load(current.getSubsysIdx());
    }

    @Override
    public void showSetSubSystemStatusFailure() {
        showToast(R.string.host_set_fail);
    }

    @Override
    public void showDeleteAlarmFailure() {
        showToast(R.string.host_set_fail);
    }

    @Override
    public void onDefendTypeChanged(int zoneIdx, int guardType) {
        // Every zone with the matching index gets the new guard type locally; no reload is made.
        for (ZoneStatus zone : current.getZoneStatusList()) {
            if (zone.getZoneIdx() == zoneIdx) {
                zone.setZoneGuardType(guardType);
            }
        }
        zoneAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSetDefendTypeFailure() {
        showToast(R.string.host_set_fail);
    }

    @Override
    public void onGuardClick(int zoneIndex, int guardType) {
        // Only the zone index is sent, without the sub-system index.
        presenter.updateDefendType(deviceSerial, zoneIndex, guardType);
    }

    @Override
    public void onPlayClick(ZoneStatus zoneStatus) {
        // The camera to play is looked up by the zone's channel serial and channel index.
        CameraListUtils.startChannelLiveView(this,
                CameraChannelManager.getInstance().getCamera(zoneStatus.getChanSerialNo(), zoneStatus.getChanIdx()));
    }

    @Override
    public void onSettingClick(ZoneStatus zoneStatus) {
        startActivity(new Intent(this, DefendSettingActivity.class)
                .putExtra(DefendSettingActivity.EXTRA_ZONE_INDEX, zoneStatus.getZoneIdx()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the superclass's onDestroy.
        presenter.release();
    }
}
