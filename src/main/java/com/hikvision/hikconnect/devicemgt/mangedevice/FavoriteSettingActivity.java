/*
 * Manages one favourite group: its name, its channel list, and deleting it. The group is found by
 * id in FavoriteManager, and every change goes through saveGroup. saveGroup stores the group,
 * redraws the list and posts RefreshChannelListViewEvent. Adding channels is a round trip through
 * CameraFragmentActivity that shares state through the static selectedChannels. This screen fills
 * it with the group's current channels before starting the picker, and reads it back in
 * onActivityResult when the picker returns RESULT_OK. The list shown is rebuilt from the group on
 * every change, and its positions match group.getChannels() one to one.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.CameraFragmentActivity;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragmentPresent;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.hikvision.hikconnect.util.CameraListUtils;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.main.RootActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelInfo;
import unnamed.CustomDialog;
import unnamed.DeviceChannel;
import unnamed.DeviceGroup;
import unnamed.FavoriteManager;

/**
 * Settings of a favourite group (favorite_id): its name and channels. Channels are added through
 * the channel list in its managing mode, which hides the channels kept in {@link #selectedChannels}
 * (the group's) and appends those picked to it; a tapped channel is removed after a confirm; the
 * group is renamed (an empty or taken name is refused) or deleted. The home list is told of each
 * change.
 */
public class FavoriteSettingActivity extends RootActivity {
    /**
     * Static and shared with the picker. This screen fills it before the picker starts, and the
     * picker appends to it.
     */
    public static List<ChannelInfo> selectedChannels = new ArrayList<ChannelInfo>();

    private static final int REQUEST_ADD_CHANNELS = 1;

    private DeviceGroup group;
    private EditText nameView;
    private ListView channelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_setting_page);
        // The id defaults to 0 when the extra is absent.
        group = FavoriteManager.getInstance().findGroup(getIntent().getLongExtra("favorite_id", 0));
        nameView = (EditText) findViewById(R.id.device_name_et);
        nameView.setText(group.name);
        channelView = (ListView) findViewById(R.id.channel_list);
        showChannels();
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameView.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast(R.string.kErrorFavoriteNameNull);
                } else if (!name.equals(group.name)
                        && !FavoriteManager.getInstance().checkGroupName(new DeviceGroup(name))) {
                    showToast(R.string.kErrorFavoriteNameExist);
                } else {
                    group.name = name;
                    saveGroup();
                    showToast(R.string.param_success);
                }
            }
        });
        findViewById(R.id.add_channel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refilled on each tap from the group's current channels. Null entries, whose
                // device is gone, are skipped.
                selectedChannels.clear();
                for (ChannelInfo channel : channelInfos()) {
                    if (channel != null) {
                        selectedChannels.add(channel);
                    }
                }
                Intent intent = new Intent(FavoriteSettingActivity.this, CameraFragmentActivity.class);
                intent.putExtra("com.videogo.EXTRA_FAVORITE_MANAGER_MODE",
                        ChannelListFragmentPresent.ChannelListManagerEnum.MANAGER_FAVORITE);
                intent.putExtra("com.videogo.EXTRA_FAVORITE_ID", group.id);
                startActivityForResult(intent, REQUEST_ADD_CHANNELS);
            }
        });
        findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group is removed without a confirm, and the home list is told before the
                // screen closes.
                FavoriteManager.getInstance().removeGroup(group.id);
                EventBus.getDefault().post(new RefreshChannelListViewEvent());
                finish();
            }
        });
        channelView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A list position indexes group.getChannels() directly, because showChannels
                // builds exactly one row per channel in the same order.
                final DeviceChannel channel = group.getChannels().get(position);
                CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(
                        FavoriteSettingActivity.this);
                // The message shows the row's displayed text, which is the channel's name or its
                // device's serial.
                builder.message = getString(R.string.favorite_remove_channel, parent.getItemAtPosition(position));
                builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The channel is removed by object, not by position, so the item captured
                        // when the dialog opened is the one removed.
                        group.getChannels().remove(channel);
                        saveGroup();
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.create().show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker started by the add button is handled.
        if (requestCode != REQUEST_ADD_CHANNELS || resultCode != RESULT_OK) {
            return;
        }
        // The picker appended the picked channels to selectedChannels.
        switch (FavoriteManager.getInstance().addChannels(group.id, selectedChannels)) {
            // 0 stores and shows the group, 1 shows the too-many toast, and any other value shows
            // the at-least-one toast.
            case 0:
                saveGroup();
                break;
            case 1:
                showToast(R.string.kSelectTooManyChannels);
                break;
            default:
                showToast(R.string.kSelectAtLeastOneChannel);
                break;
        }
    }

    /** Stores the changed group, shows it and has the home list show it. */
    private void saveGroup() {
        // saveGroup stores the group and redraws the list before telling the home list. Any edit
        // that needs to reach the store and the home list must go through it.
        FavoriteManager.getInstance().saveGroup(group);
        showChannels();
        EventBus.getDefault().post(new RefreshChannelListViewEvent());
    }

    /** The group's channels as the device lists hold them; null for one whose device is gone. */
    private List<ChannelInfo> channelInfos() {
        List<ChannelInfo> channels = new ArrayList<ChannelInfo>();
        for (BaseDmInfo info : CameraListUtils.toDmInfoList(group.getChannels())) {
            // convertICameraInfo yields null when the channel's device is no longer in the device
            // lists.
            channels.add(info.convertICameraInfo());
        }
        return channels;
    }

    /** Lists the channels by name (a channel whose device is gone by its device's serial). */
    private void showChannels() {
        List<String> names = new ArrayList<String>();
        List<ChannelInfo> channels = channelInfos();
        // Index i pairs each converted entry with group.getChannels(), so a null entry falls back
        // to that channel's device serial.
        for (int i = 0; i < channels.size(); i++) {
            names.add(channels.get(i) != null ? channels.get(i).getName() : group.getChannels().get(i).deviceSerial);
        }
        channelView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }
}
