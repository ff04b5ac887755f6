/*
 * Binds rows of the main device list, where a device row swipes open to reveal settings and share
 * buttons and expands into one row per channel. getCount and getItem read the device's full
 * channel list, since setChannels ignores its argument here. getView resets the shared holder,
 * then layers on the channel loading state, share hints, tap handlers and device-type-specific
 * badges, with later steps overriding earlier ones. bindChannelView draws channel rows with
 * swiping turned off. Every tap goes to the callback set through setListener and is dropped when
 * none is set.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Toast;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.cameralist.channellistfragment.BaseCameraListAdapter;
import com.hikvision.hikconnect.pre.alarmhost.activity.AlarmMainActivity;
import com.mcu.iVMS.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.device.IDeviceInfo;
import com.videogo.widget.SwipeDragLayout;

import java.util.List;

public final class DeviceItemAdapter implements CameraListDelegate {

    /**
     * Source of colours and strings, and the starting point for the alarm screen and the toast.
     */
    Context context;
    ChannelListAdapter.ChannelListCallback listener;
    private BaseCameraListAdapter adapter;

    public DeviceItemAdapter(Context context, BaseCameraListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public int getCount(final IDeviceInfo device) {
    	// An IPC with exactly one channel gets no child rows, and every other device lists all its
    	// channels. For example, an IPC with 3 channels gives 3.
    	if (device.getDeviceModel() == DeviceModel.IPC&& device.getChannelList().size() == 1) {
			return 0;
		} else {
			return device.getChannelList().size();
		}
    }

    @Override
    public Object getItem(final IDeviceInfo device, int position) {
    	// Returns null for a null device or for a position at or past the channel list size.
    	Object item = null;
        if( device != null ) {
            if(position < device.getChannelList().size()) {
                item = device.getChannelList().get(position);
            }
        }
        return item;
    }

    @Override
    public void setChannels(List<ChannelInfo> channels) {

    }

    @Override
    public void getView(final View view, final IDeviceInfo device, final int position, final boolean expanded, final ChannelListAdapter.ViewHolder holder) {
    	// GONE here, so a device without channels to expand frees the arrow's space. Non-IPC cloud
    	// devices show the arrow from one channel up.
    	holder.rightArrow.setVisibility(device.getChannelCount() > 1 ? View.VISIBLE : View.GONE);
        if (device.getGroupType() == IDeviceInfo.GroupTypeEnum.CLOUDDEVICE && device.getDeviceModel() != DeviceModel.IPC) {
            holder.rightArrow.setVisibility(device.getChannelCount() > 0 ? View.VISIBLE : View.GONE);
        }
        AbsListView.LayoutParams lparams = new AbsListView.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        holder.swipeLayout.setLayoutParams(lparams);
        // Highlighted devices get a tinted background. The fields below are reset first so a
        // reused holder keeps nothing from its last row.
        holder.itemLayout.setBackgroundColor(context.getResources().getColor(device.isHighlighted() ? R.color.c9 : com.mcu.PeopleFu.R.color.white));
        holder.nameText.setVisibility(View.VISIBLE);
        holder.nameText.setText(device.getName());
        // The arrow points up when expanded and down when collapsed.
        holder.rightArrow.setBackgroundResource(expanded ? com.videogosdk.R.drawable.camera_arrow_up : com.videogosdk.R.drawable.camera_arrow_down);
        holder.redDotIcon.setVisibility(View.GONE);
		holder.deviceIcon.setVisibility(View.VISIBLE);
        holder.dividerText.setVisibility(View.VISIBLE);
        holder.statusText.setOnClickListener(null);
        holder.statusText.setVisibility(View.GONE);
        holder.shareHintText.setVisibility(View.GONE);
        holder.loadingBar.setVisibility(View.GONE);
        holder.selectBox.setVisibility(View.GONE);
        holder.nameText.setTextColor(context.getResources().getColor(com.videogosdk.R.color.c4));
        holder.nameText.setTextSize(14);
        holder.swipeLayout.setSwipeEnable(true);
        holder.swipeClickLayout.setVisibility(View.VISIBLE);
		holder.deviceIcon.setBackgroundResource(device.getIconRes(device.isOnline()));
        holder.nameText.setTextColor(context.getResources().getColor(device.isOnline() ? R.color.text_black : R.color.c5));
        // The mark icon follows BaseCameraListAdapter.shouldShowDevice for this device.
        holder.markIcon.setVisibility(BaseCameraListAdapter.shouldShowDevice(device) ? View.VISIBLE : View.GONE);
        // The empty branch covers devices with at most one supported channel or with at least two
        // loaded. Only the rest, such as support 4 with one loaded, show a loading or failed
        // state.
        if (device.getSupportChannelNum() <= 1 || device.getChannelCount() >= 2) {
            // no channel loading state to show
        } else if (device.getChannelLoadState() == 2) {// loading
            holder.statusText.setVisibility(View.GONE);
            holder.loadingBar.setVisibility(View.VISIBLE);
        } else if (device.getChannelLoadState() == 1) {// failed
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setBackgroundResource(com.mcu.PeopleFu.R.drawable.camera_getchannelfail_selector);
            holder.loadingBar.setVisibility(View.GONE);
            // A failed load turns the status icon into a button that reports the device through
            // onDeviceSettingsClicked.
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
        } else if (device.getChannelLoadState() == -1 && device.getGroupType() == IDeviceInfo.GroupTypeEnum.CLOUDDEVICE && device.getDeviceModel() != DeviceModel.IPC) {// no channel
            holder.statusText.setVisibility(View.GONE);
        }
        if (device.isSharing() && device.getSupportChannelNum() == 1) {
            holder.shareHintText.setText(com.mcu.PeopleFu.R.string.sharing);
            holder.shareHintText.setVisibility(View.VISIBLE);
        }
        if (device.isShared() && !TextUtils.isEmpty(device.getSharerName())) {
            holder.shareHintText.setText(context.getResources().getText(com.mcu.PeopleFu.R.string.message_come_from_tip) + device.getSharerName());
            holder.shareHintText.setVisibility(View.VISIBLE);
        }
        // Passes the expanded flag as it was at bind time, so the callback gets the state before
        // the tap and decides the toggle.
        holder.expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGroupToggled(position,expanded);
                }
            }
        });

        // Each swipe button closes the swipe layout without animation before reporting, so the row
        // returns to its closed position.
        holder.settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    holder.swipeLayout.close(false);
                    listener.onItemClicked(device);
                }
            }
        });
        // The share button appears only for shareable devices.
        if(device.isShareable()){
            holder.shareIcon.setVisibility(View.VISIBLE);
            holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        holder.swipeLayout.close(false);
                        listener.onItemShareClicked(device);
                    }
                }
            });
        } else {
            holder.shareIcon.setVisibility(View.GONE);
        }
        // Replaces the holder's swipe listener on each bind, so events refer to this row's device.
        // A swipe only logs an event, while a tap on the row reports the row view and the device
        // through onItemLongClicked.
        holder.swipeLayout.swipeListener = new SwipeDragLayout.SwipeListener() {
            @Override
            public void onSwipe() {
            	OblatixLog.log(new LogEvent(100018));
            }

            @Override
            public void onClick(SwipeDragLayout layout) {
                if (listener != null) {
                    listener.onItemLongClicked(view, device);
                }
            }
        };

        // Comes after the generic icon and colour steps, so devices of this type always get the
        // online icon and black name text, whatever isOnline returns.
        if(device.getDeviceType() != null && device.getDeviceType().equals("pyronix")) {
			holder.statusText.setBackgroundResource(R.drawable.camera_arrow_right);
			holder.statusText.setVisibility(View.GONE);
			holder.selectBox.setVisibility(View.GONE);
			holder.deviceIcon.setBackgroundResource(device.getIconRes(true));
			holder.nameText.setTextColor(context.getResources().getColor(R.color.text_black));
		}

        // 报警主机
        if (device.getDeviceType() != null && device.getDeviceType().equals("SCP")) {
			// For this type the badge shows the arm state from the extended device info, looked up
			// by serial. It is hidden when the device is offline, is shared to this user, or has
			// no extended info.
			final DeviceInfoEx deviceInfoEx = DeviceInfoManager.getInstance().getDeviceInfoEx(device.getDeviceSerial());
			holder.redDotIcon.setVisibility(View.VISIBLE);
			holder.redDotIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v){
					// Only user mode 1 opens the alarm screen, after storing the device serial in
					// the account manager. Other modes show a hint toast instead.
					if (AppSettings.userMode.get().intValue() == 1){
						AccountManager.getInstance().deviceSerial=device.getDeviceSerial();
					context.startActivity(new Intent(context, AlarmMainActivity.class));
					} else {
						Toast.makeText(context,context.getResources().getString(com.mcu.PeopleFu.R.string.defence_hint_terminal), Toast.LENGTH_SHORT).show();
					}

				}
			});
			if (device.isOnline() && !device.isShared()
		     && deviceInfoEx != null) {
				holder.redDotIcon.setBackgroundResource(!deviceInfoEx.isDefenceOn() ? R.drawable.host_alarm_disarming_selector : R.drawable.host_alarm_defensive_selector);
			}
			else {
				holder.redDotIcon.setVisibility(View.GONE);
			}
		}

		// 门锁
		DeviceInfoEx deviceInfoEx = DeviceInfoManager.getInstance().getDeviceInfoEx(device.getDeviceSerial());
		if (deviceInfoEx != null && ("DS-K".equals(device.getDeviceType()) && deviceInfoEx.lockStatus != null )){
			int selectPos = deviceInfoEx.lockStatus.state;
			holder.redDotIcon.setVisibility(View.VISIBLE);
            if (selectPos == 1) {//如果是关闭就显示关闭门，否则显示开门
                holder.redDotIcon.setBackgroundResource(com.mcu.PeopleFu.R.drawable.closedoor_list_selector);
            } else {
                holder.redDotIcon.setBackgroundResource(com.mcu.PeopleFu.R.drawable.opendoor_list_selector);
            }
            // Tapping the lock badge reports the device through onDeviceShareClicked.
            holder.redDotIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeviceShareClicked(device);
                    }
                }
            });
        }
    }

	@Override
	public void bindChannelView(ChannelListAdapter.ViewHolder holder, final ChannelInfo
											   channel,final IDeviceInfo device,final int position) {
    	// A null channel binds nothing, leaving the holder as it was.
    	if(channel!=null) {
			AbsListView.LayoutParams lparams = new AbsListView.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			holder.swipeLayout.setLayoutParams(lparams);
			holder.rightArrow.setVisibility(View.GONE);
			holder.nameText.setText(channel.getName());
			holder.statusText.setVisibility(View.GONE);
			holder.loadingBar.setVisibility(View.GONE);
			holder.redDotIcon.setVisibility(View.GONE);
			holder.selectBox.setVisibility(View.GONE);
			// Channel rows cannot swipe, so their hidden buttons stay closed.
			holder.swipeLayout.setSwipeEnable(false);
			if (channel.isHighlighted()) {
				holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.c9));
			} else {
				holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.c6));
			}
			// Compares against getChannelCount rather than the list size. With a count of 4, only
			// position 3 shows the divider.
			if (position == device.getChannelCount() - 1) {
				holder.dividerText.setVisibility(View.VISIBLE);
			} else {
				holder.dividerText.setVisibility(View.GONE);
			}
			holder.shareHintText.setVisibility(View.GONE);
			// Black text and the online icon need both the device and the channel online. Channel
			// zero uses its own icons in either state.
			if (device.isOnline() && channel.isOnline()) {
				holder.nameText.setTextColor(context.getResources().getColor(R.color.text_black));
				if (channel.isChannelZero()) {
					holder.deviceIcon.setBackgroundResource(R.drawable.home_channel0);
				} else {
					holder.deviceIcon.setBackgroundResource(R.drawable.home_channel);
				}
			} else {
				holder.nameText.setTextColor(context.getResources().getColor(R.color.c5));
				if (channel.isChannelZero()) {
					holder.deviceIcon.setBackgroundResource(R.drawable.home_channel0_offline);
				} else {
					holder.deviceIcon.setBackgroundResource(R.drawable.home_channel_offline);
				}
			}
			if (channel.isSharing()) {
				holder.shareHintText.setText(com.mcu.PeopleFu.R.string.sharing);
				holder.shareHintText.setVisibility(View.VISIBLE);
			}
			// Overwrites any device-row swipe listener this holder carried. A tap reports the
			// channel's position and device through onItemChecked, and a swipe does nothing.
			holder.swipeLayout.swipeListener = new SwipeDragLayout.SwipeListener() {
				@Override
				public void onSwipe() {
				}

				@Override
				public void onClick(SwipeDragLayout layout) {
					if (listener != null) {
						listener.onItemChecked(position, device);
					}
				}
			};
		}
	}

	@Override
	public void setListener(ChannelListAdapter.ChannelListCallback listener) {
		this.listener=listener;
	}
}
