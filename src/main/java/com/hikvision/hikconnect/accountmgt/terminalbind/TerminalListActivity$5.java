package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.widget.CompoundButton;

import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;

/**
 * Edit toggle of the terminal list. Checked enters edit mode (rows can be picked for deletion);
 * unchecked leaves it and drops the selection.
 */
public final class TerminalListActivity$5 implements CompoundButton.OnCheckedChangeListener {
    final TerminalListActivity activity;

    public TerminalListActivity$5(TerminalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.isEditMode = isChecked;
        if (!isChecked) {
            for (TerminalBindDeviceInfo device : activity.deviceList) {
                device.setSelected(false);
            }
            activity.selectedDevices.clear();
        }
        activity.updateDeleteButton(activity.deviceList.size(), activity.isEditMode, activity.selectedDevices.size());
    }
}
