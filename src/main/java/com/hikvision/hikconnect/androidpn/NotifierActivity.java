/*
 * Lists the pending alarms held in AlarmLogManager's shared alarmList and redraws whenever the
 * alarm-list change broadcast arrives. The receiver registered in onCreate is removed in
 * onDestroy, so those two calls must stay paired.
 */
package com.hikvision.hikconnect.androidpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.message.MessageActivity;
import com.videogo.main.RootActivity;

import unnamed.AlarmLogManager;
import unnamed.MessageListAdapter;

/**
 * New alarms, opened by the main tab after an alarm was pushed: the alarms not yet looked at
 * ({@link AlarmLogManager#alarmList}: camera, time, kind), following the list's change broadcast. A tap opens
 * the alarm list, where they are looked at.
 */
public class NotifierActivity extends RootActivity implements MessageListAdapter.MessageListListener {

    private MessageListAdapter adapter;

    /**
     * Hands the adapter the shared alarmList again on each broadcast and redraws, so the screen
     * follows whatever AlarmLogManager now holds.
     */
    private final BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.setItems(AlarmLogManager.getInstance().alarmList);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifier_page);
        adapter = new MessageListAdapter(this, AlarmLogManager.getInstance().alarmList);
        adapter.listener = this;
        adapter.contextMenuDisabled = true;
        ((ListView) findViewById(R.id.notifier_list)).setAdapter(adapter);
        registerReceiver(changeReceiver, new IntentFilter("com.vedeogo.action.NOTIFIER_ALARM_LIST_CHANGE_ACTION"));
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps the receiver from outliving the activity.
        unregisterReceiver(changeReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseAdapter adapter, int position) {
        // Any tap clears the whole shared list, whatever the position, so every pending alarm
        // counts as seen before the message screen opens.
        AlarmLogManager.getInstance().alarmList.clear();
        startActivity(new Intent(this, MessageActivity.class));
        finish();
    }

    /**
     * The listener interface requires these callbacks; this screen's adapter disables its context
     * menu, so nothing happens here.
     */
    @Override
    public void onItemMenu(int position) {
    }

    @Override
    public void onSelectionChanged() {
    }
}
