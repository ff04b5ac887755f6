package com.hikvision.hikconnect.cameralist;

import android.os.Bundle;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragment;
import com.videogo.main.RootActivity;

import java.util.List;

import unnamed.ChannelInfo;
import unnamed.FavoriteListView;

/**
 * Hosts the channel list when channels are picked for a favourite group. The intent's extras
 * (com.videogo.EXTRA_FAVORITE_MANAGER_MODE, com.videogo.EXTRA_FAVORITE_ID) become the list's
 * arguments; the list's presenter finishes this screen when the group is made.
 */
public class CameraFragmentActivity extends RootActivity implements FavoriteListView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_fragment_page);
        ChannelListFragment fragment = new ChannelListFragment();
        fragment.presenterView = this;
        fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
        getFragmentManager().beginTransaction().replace(R.id.camera_list_content, fragment).commit();
    }

    /**
     * Managing a group: the group's channels with those picked added (the list
     * FavoriteSettingActivity shares) are handed back; the picker closes.
     */
    @Override
    public void filterItems(List<ChannelInfo> channels) {
        setResult(RESULT_OK);
        finish();
    }
}
