/*
 * Keeps one page of leave messages, shows them through LeaveAdapter, and sends every cloud action
 * through MessageTabActivity.request with a failure message and a success runnable. load fills
 * messages and counts rows with status 0 as unread. Opening an unread message, replying and
 * deleting each end by calling load again, so the list and count are rebuilt from the server
 * rather than edited in place. Selection state lives in the selecting flag and the checkedIds set;
 * setSelecting clears the set on every switch, and the adapter reads it to draw check boxes.
 */
package com.hikvision.hikconnect.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AccountManager;
import unnamed.CloudApiClient;
import unnamed.MessageManager;

/**
 * List of leave messages: the notes left at the account's devices and the replies sent to them, newest first, with
 * the unread count. Extras: "NOTIFICATION_MESSAGE", "NOTIFICATION_EXT". A tap opens a message: it is marked read
 * and shown with a reply button. Edit turns on selection; the checked messages can then be deleted.
 */
public class LeaveMessageListActivity extends RootActivity implements AdapterView.OnItemClickListener {

    /** Sender type asked for in the list: every sender. */
    private static final int ALL_SENDERS = 0;
    /** Sender type of a reply: the app's user. */
    private static final int USER_SENDER = 2;
    /**
     * Number of messages asked for in the single load call; no later page is requested.
     */
    private static final int PAGE_SIZE = 15;

    /**
     * Backing list for the adapter; only load's success runnable replaces its contents, and it
     * replaces them wholesale.
     */
    private final List<LeaveMessageItem> messages = new ArrayList<LeaveMessageItem>();
    /**
     * Checks are kept by message id rather than position, so a check stays with its message; a
     * duplicate id collapses to one entry.
     */
    private final Set<String> checkedIds = new HashSet<String>();
    private final LeaveAdapter adapter = new LeaveAdapter();
    private TextView unreadText;
    private Button editButton;
    private View selectBar;
    private boolean selecting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_tab_page);
        unreadText = (TextView) findViewById(R.id.message_unread_tv);
        editButton = (Button) findViewById(R.id.message_edit_btn);
        selectBar = findViewById(R.id.message_select_bar);
        ListView list = (ListView) findViewById(R.id.message_list);
        list.setEmptyView(findViewById(R.id.message_empty_tv));
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelecting(!selecting);
            }
        });
        findViewById(R.id.message_select_all_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle: with every row checked it leaves the set empty, otherwise the
                // loop checks all rows. With 3 of 5 checked the result is all 5; with 5 of 5 it is
                // none. An empty list counts as all checked and stays empty.
                boolean allChecked = checkedIds.size() == messages.size();
                checkedIds.clear();
                for (int i = 0; !allChecked && i < messages.size(); i++) {
                    checkedIds.add(messages.get(i).getMessageId());
                }
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.message_delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy of the set is passed, so the ids sent don't change if the selection
                // changes while the request is pending; delete returns at once when nothing is
                // checked.
                delete(new ArrayList<String>(checkedIds));
            }
        });
        load();
    }

    /**
     * Every change of mode clears the checks, so entering or leaving selection never carries old
     * checks over.
     */
    private void setSelecting(boolean selecting) {
        this.selecting = selecting;
        checkedIds.clear();
        adapter.notifyDataSetChanged();
        selectBar.setVisibility(selecting ? View.VISIBLE : View.GONE);
        editButton.setText(selecting ? android.R.string.cancel : R.string.message_edit);
    }

    /** Loads the newest leave messages, then shows them with the number still unread. */
    private void load() {
        // Results gather in a local list and are copied into messages only in the success
        // runnable, so the shown list changes only when that runnable runs.
        final List<LeaveMessageItem> loaded = new ArrayList<LeaveMessageItem>();
        MessageTabActivity.request(this, new MessageTabActivity.CloudCall() {
            @Override
            public void run() throws VideoGoNetSDKException {
                loaded.addAll(CloudApiClient.getInstance().getLeaveMessages("", PAGE_SIZE, ALL_SENDERS));
            }
        }, R.string.message_load_fail, new Runnable() {
            @Override
            public void run() {
                messages.clear();
                messages.addAll(loaded);
                adapter.notifyDataSetChanged();
                // Status 0 marks an unread message: 15 messages of which 4 have status 0 show an
                // unread count of 4.
                int unread = 0;
                for (LeaveMessageItem message : messages) {
                    unread += message.getStatus() == 0 ? 1 : 0;
                }
                unreadText.setText(getString(R.string.message_unread_count, unread));
            }
        });
    }

    private void delete(final List<String> ids) {
        if (ids.isEmpty()) {
            return;
        }
        MessageTabActivity.request(this, new MessageTabActivity.CloudCall() {
            @Override
            public void run() throws VideoGoNetSDKException {
                MessageManager.getInstance().deleteCachedAlarms(ids);
            }
        }, R.string.message_delete_fail, new Runnable() {
            @Override
            public void run() {
                // Once deletion succeeds, selection mode closes and the list reloads, so the
                // deleted rows vanish when the fresh list arrives.
                setSelecting(false);
                load();
            }
        });
    }

    /** In selection mode a tap checks the row; otherwise it opens the message, marking it read. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final LeaveMessageItem message = messages.get(position);
        if (selecting) {
            // remove returns false when the id was not checked, and only then is it added, so each
            // tap flips that row's check.
            if (!checkedIds.remove(message.getMessageId())) {
                checkedIds.add(message.getMessageId());
            }
            adapter.notifyDataSetChanged();
            return;
        }
        // The detail dialog opens at once, while the mark-read request goes out alongside it; its
        // reply button passes this message to reply.
        new AlertDialog.Builder(this)
                .setTitle(message.getDeviceName())
                .setMessage(getString(R.string.leave_message_detail, message.getSenderName(),
                        message.getCreateTime(), message.getDuration()))
                .setPositiveButton(R.string.leave_reply, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reply(message);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // Only unread messages are marked read. On success, MessageManager's leave count is
        // decremented and the list reloads, so the row loses its unread mark and the count drops
        // by one.
        if (message.getStatus() == 0) {
            MessageTabActivity.request(this, new MessageTabActivity.CloudCall() {
                @Override
                public void run() throws VideoGoNetSDKException {
                    CloudApiClient.getInstance().markLeaveRead(message.getMessageId());
                }
            }, R.string.leave_read_fail, new Runnable() {
                @Override
                public void run() {
                    MessageManager.getInstance().decrementLeaveCount(LeaveMessageListActivity.this);
                    load();
                }
            });
        }
    }

    /** Sends the user's reply to the message's device. */
    private void reply(LeaveMessageItem message) {
        // The reply copies the original's message id, device serial and content type, and goes out
        // as USER_SENDER under the logged-in user's name.
        final LeaveMessageItem reply = new LeaveMessageItem();
        reply.setMessageId(message.getMessageId());
        reply.setDeviceSerial(message.getDeviceSerial());
        reply.setContentType(message.getContentType());
        reply.setSenderName(AccountManager.getUserName());
        reply.setSenderType(USER_SENDER);
        MessageTabActivity.request(this, new MessageTabActivity.CloudCall() {
            @Override
            public void run() throws VideoGoNetSDKException {
                CloudApiClient.getInstance().saveLeaveReply(reply);
            }
        }, R.string.leave_reply_fail, new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    /** Rows of the message list: sender, device, time, length and the unread mark. */
    private final class LeaveAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, since rows are found by messages.get(position).
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(LeaveMessageListActivity.this).inflate(R.layout.message_list_item, parent, false);
            LeaveMessageItem message = messages.get(position);
            CheckBox check = (CheckBox) row.findViewById(R.id.message_check);
            // The check box takes no taps itself, so a tap reaches onItemClick, which toggles
            // checkedIds and redraws the rows.
            check.setClickable(false);
            check.setVisibility(selecting ? View.VISIBLE : View.GONE);
            check.setChecked(checkedIds.contains(message.getMessageId()));
            // The row layout's progress view is always hidden in this list.
            row.findViewById(R.id.message_image_progress).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.message_type)).setText(message.getSenderName());
            ((TextView) row.findViewById(R.id.message_from)).setText(message.getDeviceName());
            ((TextView) row.findViewById(R.id.message_time)).setText(message.getCreateTime());
            ((TextView) row.findViewById(R.id.message_duration)).setText(getString(R.string.leave_duration,
                    message.getDuration()));
            // INVISIBLE rather than GONE keeps the mark's space, so read and unread rows lay out
            // the same.
            row.findViewById(R.id.message_unread).setVisibility(message.getStatus() == 0 ? View.VISIBLE : View.INVISIBLE);
            return row;
        }
    }
}
