/*
 * Binds a mixed List<Object> into two row kinds: GroupHeaderItem rows show only a title, and every
 * other item uses one card layout. getView first resets each reusable part of a recycled card,
 * then branches on the item's type: RecentDeviceInfo, then DeviceGroup, then IDeviceInfo. An item
 * that matches an earlier branch is bound there, and an item that matches none keeps the blank
 * card. Taps reach only the public listener field.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.mcu.iVMS.entity.MemoryChannel;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.device.RecentDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The device list as cards: section titles, the recent live view card, favourite group cards and
 * one card per device with its channels as tiles.
 */
public final class CardChannelAdapter extends BaseAdapter {

    /** What a tap on a card or one of its parts asks for. */
    public interface OnItemActionListener {
        /** A channel tile: live view of it. */
        void onChannelClick(ChannelInfo channel);

        /** The settings icon of a device card. */
        void onDeviceClick(IDeviceInfo device);

        /** The settings icon of a favourite group card. */
        void onGroupClick(DeviceGroup group);

        /** A third-party panel card: its messages (after the user check). */
        void onDeviceMessageClick(IDeviceInfo device);

        /** Retry of a device whose channels failed to load. */
        void onDeviceAddClick(IDeviceInfo device);

        /** A favourite group card: live view of its channels. */
        void onChannelsClick(List<DeviceChannel> channels);

        /** The recent card: live view of the recent channels. */
        void onMemoryChannelsClick(List<MemoryChannel> channels);

        /** A door station card: its main screen. */
        void onDeviceInfoClick(DeviceInfoEx device);

        /** The door button of a door station card. */
        void onDeviceInfoAddClick(DeviceInfoEx device);
    }

    private final Context context;
    /**
     * The list is never null: the constructor and setData both put in an empty list, so getCount
     * and getView need no null checks.
     */
    private List<Object> items;
    /**
     * May be null. Each click handler reads it when the tap happens, not at bind time, so it can
     * be set or changed after rows are bound.
     */
    public OnItemActionListener listener;

    public CardChannelAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<Object>();
    }

    public void setData(List<Object> items) {
        // Only the reference changes. Nothing here calls notifyDataSetChanged, so the list view
        // redraws only when the caller asks it to.
        this.items = items != null ? items : new ArrayList<Object>();
    }

    /** Row of the device with this serial, 0 when it is not listed. */
    public int getPosition(String deviceSerial) {
        // Only IDeviceInfo rows with a non-null serial are compared, case-insensitively, and the
        // first match wins. A result of 0 therefore means either the device is in row 0 or it is
        // not listed.
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof IDeviceInfo && ((IDeviceInfo) item).getDeviceSerial() != null
                    && ((IDeviceInfo) item).getDeviceSerial().equalsIgnoreCase(deviceSerial)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Kept in step with getItemViewType (0 header, 1 card). ListView only recycles a view into
        // a row of the same type, so a header view never reaches the card binding below and the
        // casts on convertView hold.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof GroupHeaderItem ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Object item = items.get(position);
        if (item instanceof GroupHeaderItem) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.cardlist_line_item, parent, false);
            ((TextView) row.findViewById(R.id.line_name_tv)).setText(((GroupHeaderItem) item).title);
            return row;
        }
        View card = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.card_channel_item, parent, false);
        TextView nameText = (TextView) card.findViewById(R.id.card_name_tv);
        TextView tipText = (TextView) card.findViewById(R.id.card_tip_tv);
        ImageView iconView = (ImageView) card.findViewById(R.id.card_device_iv);
        View settingView = card.findViewById(R.id.card_setting_iv);
        View retryView = card.findViewById(R.id.card_retry_tv);
        View doorView = card.findViewById(R.id.card_door_iv);
        LinearLayout channelLayout = (LinearLayout) card.findViewById(R.id.card_channel_layout);
        // A recycled card may still carry another item's tiles, visible tip, retry or door views,
        // a hidden settings icon, grey name text and a card click. Everything is put back to its
        // default here before any branch runs. Without this, an offline device's grey name or a
        // door button would show up on the next card drawn into this view.
        channelLayout.removeAllViews();
        tipText.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        doorView.setVisibility(View.GONE);
        settingView.setVisibility(View.VISIBLE);
        nameText.setTextColor(context.getResources().getColor(R.color.text_black));
        // After this reset only recent, group, pyronix and DS-K cards set a whole-card click;
        // other device cards respond only through their icons and tiles.
        card.setOnClickListener(null);
        if (item instanceof RecentDeviceInfo) {
            nameText.setText(R.string.recent_live);
            iconView.setBackgroundResource(R.drawable.live_recent);
            settingView.setVisibility(View.GONE);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The recent channels are read from AccountHolder at tap time, so the list
                        // passed on is the one current when the user taps.
                        listener.onMemoryChannelsClick(AccountHolder.getInstance().getChannelInfos());
                    }
                }
            });
        } else if (item instanceof DeviceGroup) {
            final DeviceGroup group = (DeviceGroup) item;
            nameText.setText(group.name);
            iconView.setBackgroundResource(R.drawable.home_favourite);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getPlayableChannels is also called at tap time, not while binding.
                        listener.onChannelsClick(group.getPlayableChannels());
                    }
                }
            });
            settingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGroupClick(group);
                    }
                }
            });
        } else if (item instanceof IDeviceInfo) {
            bindDevice(card, (IDeviceInfo) item, nameText, tipText, iconView, settingView, retryView, doorView, channelLayout);
        }
        return card;
    }

    private void bindDevice(View card, final IDeviceInfo device, TextView nameText, TextView tipText, ImageView iconView,
                            View settingView, View retryView, View doorView, LinearLayout channelLayout) {
        nameText.setText(device.getName());
        // The icon and the name colour follow the device's online state: name colour text_black
        // when online, c5 when not.
        iconView.setBackgroundResource(device.getIconRes(device.isOnline()));
        nameText.setTextColor(context.getResources().getColor(device.isOnline() ? R.color.text_black : R.color.c5));
        if (device.isSharing()) {
            tipText.setText(R.string.sharing);
            tipText.setVisibility(View.VISIBLE);
        }
        // This runs after the sharing check, so when both apply the shared line wins. With
        // isSharing true, isShared true and sharer name "Ann", the tip ends as the
        // message_come_from_tip text followed by "Ann".
        if (device.isShared() && !TextUtils.isEmpty(device.getSharerName())) {
            tipText.setText(context.getResources().getText(R.string.message_come_from_tip) + device.getSharerName());
            tipText.setVisibility(View.VISIBLE);
        }
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeviceClick(device);
                }
            }
        });
        // The type is matched with case-sensitive equals, so only the exact string "pyronix" gets
        // the message click.
        if ("pyronix".equals(device.getDeviceType())) {
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeviceMessageClick(device);
                    }
                }
            });
        }
        // The door-station listener methods take DeviceInfoEx, so a "DS-K" device given only as
        // IDeviceInfo gets neither the card click nor the door button.
        final DeviceInfoEx deviceInfo = device instanceof DeviceInfoEx ? (DeviceInfoEx) device : null;
        if (deviceInfo != null && "DS-K".equals(device.getDeviceType())) {
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeviceInfoClick(deviceInfo);
                    }
                }
            });
            // The door button, reset to GONE above, shows only when doorInfo is present.
            if (deviceInfo.doorInfo != null) {
                doorView.setVisibility(View.VISIBLE);
                doorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDeviceInfoAddClick(deviceInfo);
                        }
                    }
                });
            }
        }
        // All three must hold: more than one supported channel, fewer than two loaded, and load
        // state 1. For example, support 4, count 1, state 1 shows Retry, while support 4 with
        // count 4 keeps it hidden.
        if (device.getSupportChannelNum() > 1 && device.getChannelCount() < 2 && device.getChannelLoadState() == 1) {
            retryView.setVisibility(View.VISIBLE);
            retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeviceAddClick(device);
                    }
                }
            });
        }
        // Tiles are inflated anew on each bind because channelLayout was emptied above. A tile is
        // enabled only when both the device and the channel are online.
        for (final ChannelInfo channel : device.getChannelList()) {
            TextView tile = (TextView) LayoutInflater.from(context).inflate(R.layout.card_channel_tile, channelLayout, false);
            tile.setText(channel.getName());
            tile.setEnabled(device.isOnline() && channel.isOnline());
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler checks isEnabled again, so a tap on a disabled tile never
                    // reaches onChannelClick.
                    if (listener != null && v.isEnabled()) {
                        listener.onChannelClick(channel);
                    }
                }
            });
            channelLayout.addView(tile);
        }
    }
}
