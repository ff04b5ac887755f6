package com.hikvision.hikconnect.devicemgt.mangedevice;

import com.videogo.main.RootActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelInfo;

/**
 * Settings of a favourite group (favorite_id). The channels picked for the group are kept in
 * {@link #selectedChannels}, shared with the channel list that picks them.
 */
public class FavoriteSettingActivity extends RootActivity {
    public static List<ChannelInfo> selectedChannels = new ArrayList<ChannelInfo>();
}
