/*
 * Binds device rows and channel rows for a list where the user ticks channels, leaving out
 * channels already given through setChannels. Every count, item lookup, checked-state test and
 * divider decision runs through filterChannels. That method drops from the device's channel list
 * each channel whose number and device serial match an entry of the stored list. getView draws the
 * device row and picks a loading bar, a failure icon, an arrow button or a checkbox from the
 * device's channel support and load state; bindChannelView draws each channel row. Taps go to the
 * callback given to setListener, and with none set they do nothing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.mcu.PeopleFu.R;
import com.videogo.device.DeviceModel;
import com.videogo.device.IDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 可勾选设备展示
 */
public final class CheckableDeviceItemAdapter implements CameraListDelegate {


    /**
     * Used only for resources: row and text colours, and the prefix text of the shared-from hint.
     */
    private Context context;
    /**
     * Channels to leave out of the list. Null means no filtering, and an empty list also leaves
     * every channel in.
     */
    private List<ChannelInfo> channels;
    /**
     * Read when a tap happens rather than when a row is bound, so a listener set after binding
     * still receives later taps.
     */
    ChannelListAdapter.ChannelListCallback listener;

    public CheckableDeviceItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount(final IDeviceInfo device) {
    	device.getChannelList();
        // An IPC whose filtered list holds exactly one channel gets no child rows; any other
        // device gets one row per filtered channel. For example, an IPC with channels 1 and 2,
        // where 2 is in the stored list, yields 0, while a non-IPC device with the same channels
        // yields 1.
        return filterChannels(device).size() == 1&& device.getDeviceModel() == DeviceModel.IPC ? 0 : filterChannels(device).size();
    }

    @Override
    public Object getItem(final IDeviceInfo device, int position) {
        // Returns null for a null device or for a position at or past the filtered size. The
        // position indexes the filtered list, the same list getCount measures.
        Object item = null;
        if( device != null ) {
            device.getChannelList();
            if(position < filterChannels(device).size()) {
                item = filterChannels(device).get(position);
            }
        }
        return item;
    }

    @Override
    public void setChannels(List<ChannelInfo> channels) {
        // Kept by reference and read again on each later call, so changes to the caller's list
        // show on the next count or bind.
        this.channels = channels;
    }
    
    /*
     * 列表是否有选中的通道
     */
    private boolean hasCheckedChannel(final IDeviceInfo device) {
        for (ChannelInfo channel : filterChannels(device)) {
            if (channel.isChecked()) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    public void getView(View view, final IDeviceInfo device, final int position, final boolean expanded, final ChannelListAdapter.ViewHolder holder) {
        // INVISIBLE rather than GONE, so the arrow keeps its space. Non-IPC cloud devices also
        // show it with a single channel: a count of 1 hides it on this line but shows it after the
        // next check.
        holder.rightArrow.setVisibility(device.getChannelCount() > 1 ? View.VISIBLE : View.INVISIBLE);
        if (device.getGroupType() == IDeviceInfo.GroupTypeEnum.CLOUDDEVICE && device.getDeviceModel() != DeviceModel.IPC) {
            holder.rightArrow.setVisibility(device.getChannelCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        AbsListView.LayoutParams lparams = new AbsListView.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        holder.itemLayout.setLayoutParams(lparams);
        holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.nameText.setVisibility(View.VISIBLE);
        holder.nameText.setText(device.getName());
        // The down arrow marks an expanded device and the right arrow a collapsed one.
        holder.rightArrow.setBackgroundResource(expanded ? com.videogosdk.R.drawable.camera_arrow_down : com.mcu.iVMS.R.drawable.camera_arrow_right);
        holder.selectBox.setChecked(hasCheckedChannel(device));
        holder.redDotIcon.setVisibility(View.GONE);
		holder.deviceIcon.setVisibility(View.VISIBLE);
        holder.dividerText.setVisibility(View.VISIBLE);
        // Clears a tap handler left from an earlier binding of this holder, since only some
        // branches below set a new one.
        holder.statusText.setOnClickListener(null);
        holder.shareHintText.setVisibility(View.GONE);
        holder.loadingBar.setVisibility(View.GONE);
        // Load state matters only for a device that supports several channels but has fewer than
        // two loaded. For example, with support 4, one loaded channel and state 0, the checkbox
        // shows; with none loaded it is INVISIBLE.
        if (device.getSupportChannelNum() > 1 && device.getChannelCount() < 2) {
            if (device.getChannelLoadState() == 2) {// loading
                holder.statusText.setVisibility(View.GONE);
                holder.loadingBar.setVisibility(View.VISIBLE);
                holder.selectBox.setVisibility(View.GONE);
            } else if (device.getChannelLoadState() == 1) {// failed
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setBackgroundResource(R.drawable.camera_getchannelfail_selector);
                holder.loadingBar.setVisibility(View.GONE);
                holder.selectBox.setVisibility(View.GONE);
                // In the failed state the status icon becomes a button that reports the device
                // through onDeviceSettingsClicked.
                holder.statusText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDeviceSettingsClicked(device);
                        }
                    }
                });
            } else if (device.getChannelLoadState() == 0) {// success
                holder.statusText.setVisibility(View.GONE);
                holder.loadingBar.setVisibility(View.GONE);
                holder.selectBox.setVisibility( device.getChannelCount() == 1?View.VISIBLE:View.INVISIBLE );
            } else if (device.getChannelLoadState() == -1 && device.getGroupType() == IDeviceInfo.GroupTypeEnum.CLOUDDEVICE && device.getDeviceModel() != DeviceModel.IPC) {// no channel
                if (device.getChannelCount() > 0) {
                    holder.selectBox.setVisibility(View.VISIBLE);
                    holder.statusText.setVisibility(View.GONE);
                } else {
                    holder.selectBox.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.GONE);
                }
            }
        } else if(device.getSupportChannelNum() == 0) {
            holder.statusText.setBackgroundResource(com.mcu.iVMS.R.drawable.camera_arrow_right);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.loadingBar.setVisibility(View.GONE);
            holder.selectBox.setVisibility(View.GONE);
            holder.statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClicked(device);
                    }
                }
            });
        }else{
            holder.statusText.setVisibility(View.GONE);
            holder.loadingBar.setVisibility(View.GONE);
            holder.selectBox.setVisibility(View.VISIBLE);
        }
		// The icon and the name colour follow online state, and offline names use the muted
		// colour.
		holder.deviceIcon.setBackgroundResource(device.getIconRes(device.isOnline()));
        holder.nameText.setTextColor(context.getResources().getColor(device.isOnline() ? com.mcu.iVMS.R.color.text_black : com.mcu.iVMS.R.color.c5));
        if (device.isSharing() && device.getSupportChannelNum() == 1) {
            holder.shareHintText.setText(R.string.sharing);
            holder.shareHintText.setVisibility(View.VISIBLE);
        }
        // Runs after the sharing check, so a shared device with a sharer name shows the
        // shared-from text even if the sharing hint was just set.
        if (device.isShared() && !TextUtils.isEmpty(device.getSharerName())) {
            holder.shareHintText.setText(context.getResources().getText(R.string.message_come_from_tip) + device.getSharerName());
            holder.shareHintText.setVisibility(View.VISIBLE);
        }
        holder.selectBox.setClickable(true);
        // A tap on the device checkbox reports the whole device, whereas channel checkboxes report
        // a position.
        holder.selectBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeviceClicked(device);
                }
            }
        });
    }

    @Override
    public void bindChannelView(ChannelListAdapter.ViewHolder holder, final ChannelInfo channel, final IDeviceInfo device, final int position) {
    	// A null channel binds nothing and leaves the holder's previous content in place.
    	if(channel!=null) {
			AbsListView.LayoutParams lparams = new AbsListView.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			holder.itemLayout.setLayoutParams(lparams);
			holder.rightArrow.setVisibility(View.INVISIBLE);
			holder.nameText.setText(channel.getName());
			holder.statusText.setVisibility(View.GONE);
			holder.loadingBar.setVisibility(View.GONE);
			holder.redDotIcon.setVisibility(View.GONE);
			holder.selectBox.setVisibility(View.VISIBLE);
			holder.selectBox.setChecked(channel.isChecked());

			// Zero-based against the filtered channel count, so with four shown channels only position 3
			// draws the separator.
			if (position == filterChannels(device).size() - 1) {
				holder.dividerText.setVisibility(View.VISIBLE);
			} else {
				holder.dividerText.setVisibility(View.GONE);
			}
			holder.shareHintText.setVisibility(View.GONE);
			holder.itemLayout.setBackgroundColor(context.getResources().getColor(com.mcu.iVMS.R.color.c6));
			// The online colour and icon need both the device and the channel online. Channel zero
			// has its own pair of icons.
			if (device.isOnline() && channel.isOnline()) {
				holder.nameText.setTextColor(context.getResources().getColor(com.mcu.iVMS.R.color.text_black));
				if (channel.isChannelZero()) {
					holder.deviceIcon.setBackgroundResource(com.mcu.iVMS.R.drawable.home_channel0);
				} else {
					holder.deviceIcon.setBackgroundResource(com.mcu.iVMS.R.drawable.home_channel);
				}

			} else {
				holder.nameText.setTextColor(context.getResources().getColor(com.mcu.iVMS.R.color.c5));
				if (channel.isChannelZero()) {
					holder.deviceIcon.setBackgroundResource(com.mcu.iVMS.R.drawable.home_channel0_offline);
				} else {
					holder.deviceIcon.setBackgroundResource(com.mcu.iVMS.R.drawable.home_channel_offline);
				}
			}
			if (channel.isSharing()) {
				holder.shareHintText.setText(R.string.sharing);
				holder.shareHintText.setVisibility(View.VISIBLE);
			}

			// The position here indexes the filtered list that getItem reads, not the device's
			// full channel list.
			holder.selectBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemChecked(position, device);
					}
				}
			});

		}
	}

	@Override
	public void setListener(ChannelListAdapter.ChannelListCallback listener) {
		this.listener=listener;
	}

	/**
	 * Keeps the device's channel order and drops each channel whose number and device serial both
	 * equal an entry of the stored list. For example, device channels 1, 2 and 3 against a stored
	 * channel 2 with the same serial give 1 and 3, while channel 2 of another serial excludes
	 * nothing. With no stored list the device's own list is returned; otherwise a new list is
	 * built on each call.
	 */
	private List<ChannelInfo> filterChannels(IDeviceInfo device) {
        List<ChannelInfo> channelInfos = device.getChannelList();
        if (channels != null) {
            List<ChannelInfo> channels2 = new ArrayList<ChannelInfo>();
            for (ChannelInfo channel : channelInfos) {
                boolean exist = false;
                for (ChannelInfo item : channels) {
                    if (item.getChannelNo() == channel.getChannelNo() && item.getDeviceSerial().equals(channel.getDeviceSerial())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    channels2.add(channel);
                }
            }
            channelInfos = channels2;
        }
        return channelInfos;
    }

}
