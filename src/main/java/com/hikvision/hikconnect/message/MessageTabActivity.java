/*
 * Lists the account's alarm messages with an unread count, and handles reading, selecting and
 * deleting them. Both load and delete go through the static request helper. It runs a CloudCall on
 * a new thread and then, on the UI thread, either runs the follow-up Runnable or shows the failure
 * text. A successful delete leaves selection mode and reloads, so the list and count come back
 * from the cloud instead of being edited in place. Reading a message only changes local state:
 * readStatus flips and the manager's count drops, and this class makes no cloud request for it.
 * refreshReceiver lives from onCreate to onDestroy and starts a load on each matching broadcast.
 */
package com.hikvision.hikconnect.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.MessageListAdapter;
import unnamed.MessageManager;

/**
 * "Message" tab of the main screen: the account's alarm messages from the cloud, grouped by day,
 * with the unread count. A tap reads a message (its unread mark and the count drop). Edit, or More in
 * a row's long-press menu, turns on selection; the checked messages can then be deleted. The menu's
 * Delete deletes its row's message.
 * The list reloads when the main screen broadcasts a message refresh.
 */
public class MessageTabActivity extends RootActivity implements MessageListAdapter.MessageListListener {

    /**
     * Matched exactly by the IntentFilter built in onCreate, so a sender must use this same string
     * for the list to reload.
     */
    static final String REFRESH_ACTION = "com.vedeogo.action.MESSAGE_REFRESH_ACTION";

    private MessageListAdapter adapter;
    private TextView unreadText;
    private Button editButton;
    private View selectBar;
    /**
     * Changed only through setSelecting, which keeps this flag, the adapter's mode, the select bar
     * and the Edit button text in step.
     */
    private boolean selecting;
    /** The row whose long-press menu is open. */
    private int menuPosition;

    /**
     * Each broadcast starts its own load with its own list and thread, so two quick broadcasts run
     * two requests and show whichever finishes last.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_tab_page);
        unreadText = (TextView) findViewById(R.id.message_unread_tv);
        editButton = (Button) findViewById(R.id.message_edit_btn);
        selectBar = findViewById(R.id.message_select_bar);
        ListView list = (ListView) findViewById(R.id.message_list);
        // The empty text stays visible while the adapter has no rows, including after a failed
        // first load, which leaves the list empty and shows a toast.
        list.setEmptyView(findViewById(R.id.message_empty_tv));
        adapter = new MessageListAdapter(this, new ArrayList<Object>());
        // With the listener set, row taps, long-press menus and check changes call back into
        // onItemClick, onItemMenu and onSelectionChanged.
        adapter.listener = this;
        list.setAdapter(adapter);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelecting(!selecting);
            }
        });
        findViewById(R.id.message_select_all_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all is a toggle: if every row is checked it unchecks them all, otherwise
                // it checks all, so 3 of 5 checked becomes 5 of 5.
                if (adapter.isAllChecked()) {
                    adapter.clearChecked();
                } else {
                    adapter.checkAll();
                }
            }
        });
        findViewById(R.id.message_delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked, delete returns early and no request is made.
                delete(adapter.getCheckedIds());
            }
        });
        registerReceiver(refreshReceiver, new IntentFilter(REFRESH_ACTION));
        load();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    private void setSelecting(boolean selecting) {
        this.selecting = selecting;
        adapter.setSelectionMode(selecting);
        adapter.notifyDataSetChanged();
        selectBar.setVisibility(selecting ? View.VISIBLE : View.GONE);
        editButton.setText(selecting ? android.R.string.cancel : R.string.message_edit);
    }

    /** Loads the newest messages and the unread count off the main thread, then shows them. */
    private void load() {
        // A new list for each load; the worker fills it, and the done Runnable hands it to the
        // adapter only after call.run has returned, so the UI thread sees the finished list.
        final List<AlarmLogInfoEx> alarms = new ArrayList<AlarmLogInfoEx>();
        request(this, new CloudCall() {
            @Override
            public void run() throws VideoGoNetSDKException {
                MessageManager.getInstance().loadAlarmLogs(alarms, "");
                // This runs in the same worker call, after the logs: if loading the logs throws,
                // the count is not refreshed and nothing on screen changes.
                MessageManager.getInstance().refreshUnreadCount(MessageTabActivity.this);
            }
        }, R.string.message_load_fail, new Runnable() {
            @Override
            public void run() {
                // setItems swaps in the new rows, replacing those of the previous load.
                adapter.setItems(alarms);
                adapter.notifyDataSetChanged();
                showUnreadCount();
            }
        });
    }

    private void delete(final List<String> ids) {
        // An empty id list makes no request and shows no toast, and selection mode stays on.
        if (ids.isEmpty()) {
            return;
        }
        request(this, new CloudCall() {
            @Override
            public void run() throws VideoGoNetSDKException {
                MessageManager.getInstance().deleteAlarms(ids);
            }
        }, R.string.message_delete_fail, new Runnable() {
            @Override
            public void run() {
                // Selection ends only on success; on failure only the toast shows, and the checks
                // stay so the user can retry.
                setSelecting(false);
                load();
            }
        });
    }

    /** A cloud request made off the main thread. */
    interface CloudCall {
        void run() throws VideoGoNetSDKException;
    }

    /** Makes the request off the main thread; then, on the main thread, runs done or shows the failure. */
    static void request(final RootActivity page, final CloudCall call, final int failText, final Runnable done) {
        // Each request gets its own plain thread. Only VideoGoNetSDKException counts as a failure;
        // other exceptions from call.run are not caught here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean succeeded;
                try {
                    call.run();
                    succeeded = true;
                } catch (VideoGoNetSDKException e) {
                    succeeded = false;
                }
                // An anonymous class can capture only final or effectively final locals, and
                // succeeded is assigned in two branches, so its value is copied into ok.
                final boolean ok = succeeded;
                page.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            done.run();
                        } else {
                            page.showToast(failText);
                        }
                    }
                });
            }
        }).start();
    }

    private void showUnreadCount() {
        // The manager's count is refreshed by load and lowered by onItemClick, so with 5 unread,
        // reading one shows 4.
        int count = MessageManager.getInstance().getTotalUnreadCount(this);
        unreadText.setText(getString(R.string.message_unread_count, count));
    }

    @Override
    public void onItemMenu(int position) {
        // MenuItem here carries no row position, so the position is stored when the menu opens and
        // read later in onContextItemSelected.
        menuPosition = position;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Item ids 2 (delete this row's message by alarmLogId) and 3 (start selecting) must
            // match the ids the row menu uses; any other id goes to the superclass.
            case 2:
                delete(Collections.singletonList(((AlarmLogInfoEx) adapter.getItem(menuPosition)).alarmLogId));
                return true;
            case 3:
                setSelecting(true);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onItemClick(BaseAdapter adapter, int position) {
        // Uses the adapter passed in, which shadows the field of the same name.
        AlarmLogInfoEx alarm = (AlarmLogInfoEx) adapter.getItem(position);
        // Only unread messages (status 0) change, so tapping an already read message again does
        // not lower the count a second time.
        if (alarm.readStatus == 0) {
            alarm.readStatus = 1;
            MessageManager.getInstance().decrementAlarmCount(this);
            adapter.notifyDataSetChanged();
            showUnreadCount();
        }
    }

    /**
     * Nothing on this screen depends on how many rows are checked, so there is nothing to update
     * here.
     */
    @Override
    public void onSelectionChanged() {
    }
}
