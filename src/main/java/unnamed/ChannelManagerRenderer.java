/*
 * Draws device and channel rows for the channel-management list, where each channel row has a
 * checkbox bound to its favorite flag. A device's children are its channel list minus any channel
 * matching an entry of the list given to setChannels, by channel number and device serial.
 * getCount, getItem, hasCheckedChild and the divider check each rebuild that filtered list on
 * every call. getView picks the device row's mark, checkbox, loading bar and retry arrow from
 * channel counts and load state, and bindChannelView fills a channel row. Clicks go to the
 * listener from setListener and are dropped while it is null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.mcu.PeopleFu.R;
import com.videogo.device.DeviceModel;
import com.videogo.device.IDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Strategy for rendering devices in the ChannelManager list type.
 */
public final class ChannelManagerRenderer implements CameraListDelegate {

    /**
     * Set through setListener; every click handler here checks it for null first.
     */
    ChannelListAdapter.ChannelListCallback listener;
    /**
     * Null means every channel is shown. Otherwise channels matching these entries are left out.
     */
    private List<ChannelInfo> channelFilter;
    private Context context;

    public ChannelManagerRenderer(Context context) {
        this.context = context;
    }

    @Override
    public int getCount(IDeviceInfo info) {
        int result = 0;
        // Example: an IPC with one remaining channel gives 0, so it has no children, while any
        // other model with one gives 1. Any device with two or more gives that count, and a null
        // device gives 0.
        if(info != null && (getFilteredChannels(info).size() > 1 || info.getDeviceModel() != DeviceModel.IPC)) {
            result = getFilteredChannels(info).size();
        }
        return result;
    }

    @Override
    public Object getItem(IDeviceInfo info, int position) {
        Object result = null;
        if(info != null) {
            info.getChannelList();
            // Positions past the filtered list yield null, which bindChannelView treats as nothing
            // to draw.
            if(position < getFilteredChannels(info).size()) {
                result = getFilteredChannels(info).get(position);
            }
        }
        return result;
    }

    @Override
    public void setChannels(List<ChannelInfo> channels) {
        this.channelFilter = channels;
    }

    /**
     * The device box shows checked as soon as one filtered channel is a favorite. An empty list
     * leaves it unchecked.
     */
    private boolean hasCheckedChild(IDeviceInfo deviceInfo) {
        boolean result = false;
        for(ChannelInfo channel : getFilteredChannels(deviceInfo)) {
            if(channel.isFavoriteChecked()) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void getView(View convertView, final IDeviceInfo deviceInfo, final int position, boolean isExpanded, ChannelListAdapter.ViewHolder holder) {
        // The mark shows only for more than one channel. For cloud devices other than IPC, any
        // channel at all is enough, and the next check overrides this one.
        if(deviceInfo.getChannelCount() > 1) {
            holder.markIcon.setVisibility(View.VISIBLE);
        }else{
            holder.markIcon.setVisibility(View.INVISIBLE);
        }

        if(deviceInfo.getGroupType() == IDeviceInfo.GroupTypeEnum.CLOUDDEVICE && deviceInfo.getDeviceModel() != DeviceModel.IPC) {
            if(deviceInfo.getChannelCount() > 0) {
                holder.markIcon.setVisibility(View.VISIBLE);
            } else {
                holder.markIcon.setVisibility(View.INVISIBLE);
            }
        }

        AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.itemLayout.setLayoutParams(param);
        holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));

        holder.nameText.setVisibility(View.VISIBLE);
        holder.nameText.setText(deviceInfo.getName());

        if(isExpanded) {
            holder.markIcon.setBackgroundResource(com.videogosdk.R.drawable.camera_arrow_down);
        } else {
            holder.markIcon.setBackgroundResource(com.mcu.iVMS.R.drawable.camera_arrow_right);
        }
        // The device checkbox is recomputed from its channels on each bind, not kept from a
        // previous click.
        holder.selectBox.setChecked(hasCheckedChild(deviceInfo));

        holder.statusText.setVisibility(View.GONE);
        holder.deviceIcon.setVisibility(View.VISIBLE);
        holder.dividerText.setVisibility(View.VISIBLE);

        // Clears the arrow's click handler, the share hint and the loading bar first, so a
        // recycled row does not keep another device's state.
        holder.rightArrow.setOnClickListener(null);
        holder.shareHintText.setVisibility(View.GONE);
        holder.loadingBar.setVisibility(View.GONE);

        // Example: a device that supports 4 channels, has 1 loaded and load state 0 shows only the
        // checkbox. With 0 loaded, the checkbox turns invisible but still takes its space. Load
        // state 1 turns the arrow into a retry button that reports onDeviceSettingsClicked.
        if((deviceInfo.getSupportChannelNum() > 1 )&& (deviceInfo.getChannelCount() < 2)) {
            if (deviceInfo.getChannelLoadState() == 2) {
                //正在获取通道
                holder.rightArrow.setVisibility(View.GONE);
                holder.loadingBar.setVisibility(View.VISIBLE);
                holder.selectBox.setVisibility(View.GONE);
            } else if (deviceInfo.getChannelLoadState() == 1) {
                //获取通道失败
                holder.rightArrow.setVisibility(View.VISIBLE);
                holder.rightArrow.setBackgroundResource(R.drawable.camera_getchannelfail_selector);
                holder.loadingBar.setVisibility(View.GONE);
                holder.selectBox.setVisibility(View.GONE);
                holder.rightArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDeviceSettingsClicked(deviceInfo);
                        }
                    }
                });
            } else if (deviceInfo.getChannelLoadState() == 0) {
                //通道数正常
                holder.rightArrow.setVisibility(View.GONE);
                holder.loadingBar.setVisibility(View.GONE);
                holder.selectBox.setVisibility(deviceInfo.getChannelCount() == 1 ? View.VISIBLE : View.INVISIBLE);
            } else if (deviceInfo.getChannelLoadState() == -1) {
                if (deviceInfo.getGroupType() == IDeviceInfo.GroupTypeEnum.CLOUDDEVICE && deviceInfo.getDeviceModel() != DeviceModel.IPC) {
                    if(deviceInfo.getChannelCount() > 0) {
                        holder.selectBox.setVisibility(View.VISIBLE);
                        holder.rightArrow.setVisibility(View.GONE);
                    } else {
                        holder.selectBox.setVisibility(View.GONE);
                        holder.rightArrow.setVisibility(View.GONE);
                    }
                }
            }
        } else if(deviceInfo.getSupportChannelNum() == 0){
            // Devices that support no channels get a forward arrow reporting onItemClicked instead
            // of a checkbox.
            holder.rightArrow.setBackgroundResource(com.mcu.iVMS.R.drawable.camera_arrow_right);

            holder.rightArrow.setVisibility(View.VISIBLE);
            holder.loadingBar.setVisibility(View.GONE);
            holder.selectBox.setVisibility(View.GONE);
            holder.rightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClicked(deviceInfo);
                    }
                }
            });
        }else{
            // The remaining devices, those supporting one channel or already holding two or more,
            // show the checkbox alone.
            holder.rightArrow.setVisibility(View.GONE);
            holder.loadingBar.setVisibility(View.GONE);
            holder.selectBox.setVisibility(View.VISIBLE);
        }

        holder.deviceIcon.setBackgroundResource(deviceInfo.getIconRes(deviceInfo.isOnline()));
        holder.nameText.setTextColor(context.getResources().getColor(deviceInfo.isOnline() ? com.mcu.iVMS.R.color.text_black : com.mcu.iVMS.R.color.c5));

        if (deviceInfo.isSharing() && deviceInfo.getSupportChannelNum() == 1) {
            holder.shareHintText.setText(R.string.sharing);
            holder.shareHintText.setVisibility(View.VISIBLE);
        }

        // When both apply, the sharer text written here replaces the sharing hint set just above.
        if (deviceInfo.isShared() && !TextUtils.isEmpty(deviceInfo.getSharerName())) {
            holder.shareHintText
                    .setText(context.getResources().getText(R.string.message_come_from_tip)
                            + deviceInfo.getSharerName());
            holder.shareHintText.setVisibility(View.VISIBLE);
        }

        holder.selectBox.setClickable(true);
        // A click on the device box reports the whole device through onDeviceClicked; its checked
        // state is recomputed from the channels on the next bind.
        holder.selectBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onDeviceClicked(deviceInfo);
                }
            }
        });
    }

    @Override
    public void bindChannelView(ChannelListAdapter.ViewHolder holder, ChannelInfo channelInfo, final IDeviceInfo deviceInfo, final int position) {
        // A null channel returns at once and leaves the row's views as they were.
        if (channelInfo == null) {
            return;
        }

        AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.itemLayout.setLayoutParams(param);
        // Channel rows hide the mark, arrow, loading bar and status. They always show the
        // checkbox, set from the channel's favorite flag.
        holder.markIcon.setVisibility(View.INVISIBLE);
        holder.nameText.setText(channelInfo.getName());
        holder.rightArrow.setVisibility(View.GONE);
        holder.loadingBar.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.GONE);
        holder.selectBox.setVisibility(View.VISIBLE);
        holder.selectBox.setChecked(channelInfo.isFavoriteChecked());

        // The divider goes only under the last channel of the filtered list. For example,
        // with 4 channels it shows at position 3.
        if(position == (getFilteredChannels(deviceInfo).size() - 1)) {
            holder.dividerText.setVisibility(View.VISIBLE);
        } else {
            holder.dividerText.setVisibility(View.GONE);
        }

        holder.shareHintText.setVisibility(View.GONE);
        // Channel rows use a different background color from the white device rows.
        holder.itemLayout.setBackgroundColor(context.getResources().getColor(com.mcu.iVMS.R.color.c6));
        // The online look needs both the device and the channel online. Channel zero gets its own
        // pair of icons.
        if ((deviceInfo.isOnline() && channelInfo.isOnline())) {
            holder.nameText.setTextColor(context.getResources().getColor(com.mcu.iVMS.R.color.text_black));
            if (channelInfo.isChannelZero()) {
                holder.deviceIcon.setBackgroundResource(com.mcu.iVMS.R.drawable.home_channel0);
            } else {
                holder.deviceIcon.setBackgroundResource(com.mcu.iVMS.R.drawable.home_channel);
            }
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(com.mcu.iVMS.R.color.c5));
            if (channelInfo.isChannelZero()) {
                holder.deviceIcon.setBackgroundResource(com.mcu.iVMS.R.drawable.home_channel0_offline);
            } else {
                holder.deviceIcon.setBackgroundResource(com.mcu.iVMS.R.drawable.home_channel_offline);
            }
        }

        if (channelInfo.isSharing()) {
            holder.shareHintText.setText(R.string.sharing);
            holder.shareHintText.setVisibility(View.VISIBLE);
        }

        holder.selectBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the child position with the device, not the ChannelInfo; the
                    // position indexes the filtered list, as getItem does.
                    listener.onItemChecked(position,deviceInfo);
                }
            }
        });
    }

    @Override
    public void setListener(ChannelListAdapter.ChannelListCallback listener) {
        this.listener = listener;
    }

    /**
     * With no filter this returns the device's own list object. Otherwise it builds a new list in
     * the same order without the matching channels. Example: channels 1, 2 and 3 with a filter
     * holding channel 2 of the same serial give 1 and 3. Each call costs channels times filter
     * entries.
     */
    private List<ChannelInfo> getFilteredChannels(IDeviceInfo deviceInfo) {
        List<ChannelInfo> channels = deviceInfo.getChannelList();
        List<ChannelInfo> result = channels;
        if(channelFilter != null) {
            result = new ArrayList<ChannelInfo>();
            for (ChannelInfo channel : channels) {
                // 如果没有检索到
                boolean found = false;

                // 看看有没有
                for(ChannelInfo filterChannel : channelFilter) {
                    // Both number and serial must match, so the same channel number on another
                    // device is not left out.
                    if(filterChannel.getChannelNo() == channel.getChannelNo() && filterChannel.getDeviceSerial().equals(channel.getDeviceSerial())) {
                        found = true;
                        break;
                    }
                }

                // 如果没有就添加
                if(!found) {
                    result.add(channel);
                }
            }
        }
        return result;
    }
}
