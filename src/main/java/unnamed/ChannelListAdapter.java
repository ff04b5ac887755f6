/*
 * Backs an expandable list whose groups are a mixed list of objects: section headers, a
 * recent-live entry, device groups and devices, with each device's channels as its children. The
 * list type passed to the constructor picks a CameraListDelegate strategy once. Child counts,
 * child items, device rows and channel rows are then all handed to that strategy, while headers,
 * the recent entry and device groups are drawn here directly. Row views are recycled through a
 * ViewHolder kept as the view's tag. Two group view types keep header and device layouts apart
 * when rows are recycled.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hikvision.hikconnect.cameralist.channellistfragment.BaseCameraListAdapter;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragmentPresent;
import com.mcu.PeopleFu.R;
import com.videogo.device.IDeviceInfo;
import com.videogo.device.RecentDeviceInfo;
import com.videogo.widget.SwipeDragLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel list adapter that renders device groups and their channels.
 * Delegates rendering to a CameraListDelegate implementation.
 */
public final class ChannelListAdapter extends BaseExpandableListAdapter {

    /**
     * Group entries in display order, filled by callers directly. Each entry's runtime class
     * decides how getGroupView draws it and whether getChildrenCount asks the strategy for
     * children. The constructor leaves it empty, so the adapter reports zero groups until it is
     * filled.
     */
    public List<Object/*Group Item*/> items = null;

    /**
     * ViewHolder to save views
     */
    final class ViewHolder {
        /**
         * Header rows fill only lineNameText and leftLineView, while device and channel rows fill
         * the other fields. A holder that lacks lineNameText or itemLayout therefore shows which
         * layout a recycled view was built from.
         */
        TextView statusText;
        TextView nameText;
        ImageView deviceIcon;
        ImageView markIcon;
        TextView lineNameText;
        LinearLayout itemLayout;
        ProgressBar loadingBar;
        CheckBox selectBox;
        ImageView redDotIcon;
        TextView dividerText;
        LinearLayout expandLayout;
        ImageView rightArrow;
        TextView shareHintText;
        SwipeDragLayout swipeLayout;
        LinearLayout swipeClickLayout;
        ImageView shareIcon;
        ImageView settingIcon;
        View leftLineView;
    }

    /**
     * Context
     */
    private Context context;

    /**
     * List type
     */
    private ChannelListFragmentPresent.ChannelListEnum listType;

    /**
     * the adapter for device list
     */
    private BaseCameraListAdapter cameraAdapter = null;

    /**
     * Adapter callback event
     */
    public interface ChannelListCallback {
        /**
         * call back with item expanded
         * @param groupPosition
         * @param expanded
         */
        void onGroupToggled(int groupPosition, boolean expanded);

        /**
         * call back with item click
         */
        void onItemClicked(Object item);

        /**
         * call back with item checked
         */
        boolean onItemChecked(int position, Object item);

        /**
         * call back with swipe layout click
         * @param item
         */
        boolean onItemLongClicked(View view, Object item);

        /**
         * call back with group share click
         */
        void onItemShareClicked(Object item);

        /**
         * call back with device check box click
         * @param device
         */
        void onDeviceClicked(IDeviceInfo device);

        /**
         * call back with device click on right item
         * @param device
         */
        void onDeviceSettingsClicked(IDeviceInfo device);

        /**
         * call back with device share click
         * @param device
         */
        void onDeviceShareClicked(IDeviceInfo device);
    }

    /**
     * Rendering strategy chosen by the list type
     */
    public CameraListDelegate strategy;

    /**
     * Callback
     */
    public ChannelListAdapter.ChannelListCallback listener;

    /**
     * Constructor with context and type.
     *
     * @param context
     * @param type
     */
    public ChannelListAdapter(Context context, ChannelListFragmentPresent.ChannelListEnum type) {
        this.context = context;
        this.listType = type;

        // Created here so getGroupCount and getGroupType work before callers add any entries.
        this.items = new ArrayList<Object>();

        // Shared with DeviceItemAdapter below; the other strategies are built without it.
        cameraAdapter = new BaseCameraListAdapter();

        // Playback and first-playback lists get CheckableDeviceItemAdapter and channel management
        // gets ChannelManagerRenderer. Every other type, the home page included, gets
        // DeviceItemAdapter. The choice is fixed for the adapter's life, since strategy is set
        // only here.
        if (this.listType == ChannelListFragmentPresent.ChannelListEnum.PLAYBACK_ENUM ||
                this.listType == ChannelListFragmentPresent.ChannelListEnum.FIRST_PLAYBACK_ENUM) {
            // 回放
            strategy = new CheckableDeviceItemAdapter(context);
        } else if (this.listType == ChannelListFragmentPresent.ChannelListEnum.CHANNELMANAGER_ENUM) {
            // 通道管理
            strategy = new ChannelManagerRenderer(context);
        } else {
            strategy = new DeviceItemAdapter(context,cameraAdapter);
        }
    }

    @Override
    public int getGroupCount() {
        // One group per entry in items, headers and other non-device entries included.
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only IDeviceInfo groups can have children, and the strategy decides how many. Headers
        // and other entries report zero, so they never expand into child rows.
        int result = 0;
        Object item = items.get(groupPosition);
        if(item instanceof IDeviceInfo) {
            IDeviceInfo deviceInfo = (IDeviceInfo) item;
            result = strategy.getCount(deviceInfo);
        }

        return result;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Stays null for non-device groups. getChildView relies on children existing only under
        // device groups, which getChildrenCount ensures.
        Object result = null;
        Object item = getGroup(groupPosition);
        if(item instanceof IDeviceInfo) {
            IDeviceInfo deviceInfo = (IDeviceInfo) item;
            result = strategy.getItem(deviceInfo, childPosition);
        }

        return result;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false: an id follows the
        // position, not the entry, when items changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;

        final Object groupItem = getGroup(groupPosition);

        switch (getGroupType(groupPosition)) {
            case 0:
                // For header rows a recycled view is reused only when its holder carries
                // lineNameText. A null tag, or a holder built for a device row, makes it inflate a
                // fresh header layout instead.
                if (convertView == null) {
                    holder = new ViewHolder();
                    rowView = LayoutInflater.from(context)
                            .inflate(R.layout.cardlist_line_item, parent, false);
                    initGroupViewHolder(rowView, holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                    if (holder == null || holder.lineNameText == null) {
                        holder = new ViewHolder();
                        rowView = LayoutInflater.from(context).inflate(R.layout.cardlist_line_item,
                                parent, false);
                        initGroupViewHolder(rowView, holder);
                    }
                }
                break;
            default:
                if (convertView == null) {
                    holder = new ViewHolder();
                    // Non-header rows use the home-page layout on HOME_PAGE_ENUM and the plain
                    // camera layout otherwise. A recycled view is kept only when its holder has
                    // itemLayout, which rules out header rows.
                    if (this.listType == ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM) {
                        rowView = LayoutInflater.from(context).inflate(R.layout.camera_list_item_home,
                                parent, false);
                    } else {
                        rowView = LayoutInflater.from(context).inflate(R.layout.camera_list_item,
                                parent, false);
                    }
                    initChildViewHolder(holder, rowView);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                    if (holder == null || holder.itemLayout == null) {
                        holder = new ViewHolder();
                        if (this.listType == ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM) {
                            rowView = LayoutInflater.from(context).inflate(R.layout.camera_list_item_home,
                                    parent, false);
                        } else {
                            rowView = LayoutInflater.from(context).inflate(R.layout.camera_list_item,
                                    parent, false);
                        }

                        initChildViewHolder(holder, rowView);
                    }
                }
                break;
        }

        // 如果是SECTION类型渲染
        if(getGroupType(groupPosition) == 0) {
            // The cast holds because getGroupType returns 0 only for GroupHeaderItem.
            GroupHeaderItem section = (GroupHeaderItem) groupItem;
            holder.lineNameText.setText(section.title);
            holder.leftLineView.setVisibility(View.VISIBLE);
        } else {
            // RecentDeviceInfo is tested before the IDeviceInfo branch, so this entry never
            // reaches the strategy; it is styled only on the home page.
            if (groupItem instanceof RecentDeviceInfo) {
                if (this.listType == ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM) {
                    // Gives the swipe layout full width and content height each time the row is
                    // bound, as the device-group branch below also does.
                    AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    holder.swipeLayout.setLayoutParams(param);
                    holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.markIcon.setVisibility(View.GONE);
                    holder.deviceIcon.setBackgroundResource(R.drawable.live_recent);
                    holder.deviceIcon.setVisibility(View.VISIBLE);
                    holder.nameText.setVisibility(View.VISIBLE);
                    holder.nameText.setText(context.getString(R.string.recent_live));
                    holder.statusText.setVisibility(View.GONE);
                    holder.loadingBar.setVisibility(View.GONE);
                    holder.rightArrow.setVisibility(View.VISIBLE);
                    holder.dividerText.setVisibility(View.VISIBLE);
                    holder.shareHintText.setVisibility(View.GONE);
                    // Text color and size are set on every bind because the same views are reused
                    // for device rows whose strategy may style them differently.
                    holder.nameText.setTextColor(context.getResources().getColor(com.videogosdk.R.color.c4));
                    holder.nameText.setTextSize(14);

                    holder.rightArrow
                            .setBackgroundResource(com.mcu.iVMS.R.drawable.camera_arrow_right);

                    // Swiping is off and the swipe action area is hidden, so the recent-live row
                    // offers no share or settings icons. A tap still arrives through
                    // swipeListener.onClick.
                    holder.swipeLayout.setSwipeEnable(false);
                    holder.swipeClickLayout.setVisibility(View.GONE);

                    // rowView is reassigned above, so the anonymous listener cannot capture it;
                    // this final copy hands the row view to onItemLongClicked.
                    final View finalRowView1 = rowView;
                    holder.swipeLayout.swipeListener = new SwipeDragLayout.SwipeListener() {
                        @Override
                        public void onSwipe() {
                        }

                        @Override
                        public void onClick(SwipeDragLayout mDragLayout) {
                            // The listener is replaced on every bind, so a recycled swipe layout
                            // reports the entry currently shown, not the one it showed before.
                            listener.onItemLongClicked(finalRowView1, groupItem);
                        }
                    };
                }
            } else if (groupItem instanceof DeviceGroup) {
                if (this.listType == ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM) {
                    final DeviceGroup deviceGroup = (DeviceGroup) groupItem;
                    // holder is assigned in several branches and is not effectively final, so this
                    // copy lets the click handlers close the same row's swipe layout.
                    final ViewHolder groupHolder = holder;
                    AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    holder.swipeLayout.setLayoutParams(param);
                    holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.markIcon.setVisibility(View.GONE);
                    holder.deviceIcon.setBackgroundResource(R.drawable.home_favourite);
                    holder.deviceIcon.setVisibility(View.VISIBLE);
                    holder.nameText.setVisibility(View.VISIBLE);
                    holder.nameText.setText(deviceGroup.name);
                    holder.statusText.setVisibility(View.GONE);
                    holder.loadingBar.setVisibility(View.GONE);
                    holder.rightArrow.setVisibility(View.VISIBLE);

                    holder.rightArrow
                            .setBackgroundResource(com.mcu.iVMS.R.drawable.camera_arrow_right);

                    holder.dividerText.setVisibility(View.VISIBLE);
                    holder.shareHintText.setVisibility(View.GONE);
                    holder.nameText.setTextColor(context.getResources().getColor(com.videogosdk.R.color.c4));
                    holder.nameText.setTextSize(14);

                    // Device groups on the home page can be swiped open to reveal the share and
                    // settings icons. The share icon is shown and wired only when
                    // AppSettings.userMode holds 1, and is hidden otherwise.
                    holder.swipeLayout.setSwipeEnable(true);
                    holder.swipeClickLayout.setVisibility(View.VISIBLE);
                    if (AppSettings.userMode.get().intValue()==1){
                        holder.shareIcon.setVisibility(View.VISIBLE);
                        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != listener) {
                                    // Each action closes the swipe layout before reporting the
                                    // click. Nothing happens while listener is null.
                                    groupHolder.swipeLayout.close(false);
                                    listener.onItemShareClicked(deviceGroup);
                                }
                            }
                        });
                    }else{
                        holder.shareIcon.setVisibility(View.GONE);
                    }
                    holder.settingIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                groupHolder.swipeLayout.close(false);
                                // The settings icon reports the group through onItemClicked; there
                                // is no separate group-settings callback.
                                listener.onItemClicked(groupItem);
                            }
                        }
                    });
                    final View finalRowView2 = rowView;
                    // A tap on the row itself is reported as onItemLongClicked with the row view
                    // and the group, the same as for the recent-live row.
                    holder.swipeLayout.swipeListener = new SwipeDragLayout.SwipeListener() {
                        @Override
                        public void onSwipe() {
                        }

                        @Override
                        public void onClick(SwipeDragLayout mDragLayout) {
                            listener.onItemLongClicked(finalRowView2, groupItem);
                        }
                    };
                }
            } else if(groupItem instanceof IDeviceInfo) {
                final IDeviceInfo deviceInfo = (IDeviceInfo) groupItem;
                // Device rows are drawn entirely by the strategy. It receives the holder so it can
                // reuse the looked-up views, and isExpanded so it can show the expanded or
                // collapsed mark.
                strategy.getView(rowView, deviceInfo, groupPosition, isExpanded, holder);
            }
        }

        return rowView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
        View rowView = convertView;
        final ViewHolder holder;

        // Both casts rely on children existing only under IDeviceInfo groups and on the strategy's
        // child items being ChannelInfo.
        final IDeviceInfo deviceInfo = (IDeviceInfo) getGroup(groupPosition);
        final ChannelInfo channelInfo = (ChannelInfo) getChild(groupPosition, childPosition);

        if (convertView == null) {
            holder = new ViewHolder();
            if (this.listType == ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM) {
                rowView = LayoutInflater.from(context).inflate(R.layout.camera_list_item_home,
                        parent, false);
            } else {
                rowView = LayoutInflater.from(context).inflate(R.layout.camera_list_item,
                        parent, false);
            }

            initChildViewHolder(holder, rowView);
        } else {
            // A recycled child view is reused through its tag, without the layout check the group
            // path makes.
            holder = (ViewHolder) convertView.getTag();
        }

        // childPosition is passed on; ChannelManagerRenderer, for one, uses it to place the
        // divider under the last channel and to report which child was checked.
        strategy.bindChannelView(holder, channelInfo, deviceInfo, childPosition);

        return rowView;
    }

    /**
     * Looks up each device-row view once and stores the holder as the row's tag. lineNameText and
     * leftLineView stay null, which the group path uses to tell device rows from header rows.
     * Child rows use it too, so channels share the device row layouts.
     */
    private static void initChildViewHolder(ViewHolder holder, View rowView){
        holder.itemLayout = (LinearLayout)rowView.findViewById(R.id.camera_list_item);
        holder.swipeClickLayout = (LinearLayout) rowView.findViewById(R.id.swipe_click_layout);
        holder.swipeLayout = (SwipeDragLayout)rowView.findViewById(R.id.swipe_camera_list_item);
        holder.deviceIcon = (ImageView)rowView.findViewById(R.id.device_image_iv);
        holder.nameText = (TextView)rowView.findViewById(R.id.name_tv);
        holder.statusText = (TextView)rowView.findViewById(R.id.status_tv);
        holder.markIcon = (ImageView)rowView.findViewById(R.id.mark_iv);
        holder.rightArrow = (ImageView)rowView.findViewById(R.id.right_mark);
        holder.loadingBar = (ProgressBar)rowView.findViewById(R.id.get_camera_pb);
        holder.dividerText = (TextView)rowView.findViewById(com.mcu.iVMS.R.id.channel_list_group_divider);
        holder.shareHintText = (TextView)rowView.findViewById(R.id.share_hint);
        holder.expandLayout = (LinearLayout)rowView.findViewById(R.id.expand_layout);
        holder.selectBox = (CheckBox)rowView.findViewById(R.id.select_cb);
        holder.shareIcon = (ImageView) rowView.findViewById(R.id.share_iv);
        holder.settingIcon = (ImageView) rowView.findViewById(R.id.setting_iv);
        holder.redDotIcon = (ImageView)rowView.findViewById(R.id.red_dot_iv);
        rowView.setTag(holder);
    }

    /**
     * Fills only the two header views and tags the row. itemLayout stays null, marking the view as
     * a header row for the recycling checks.
     */
    private static void initGroupViewHolder(View rowView, ViewHolder holder){
        holder.lineNameText = (TextView) rowView.findViewById(R.id.line_name_tv);
        holder.leftLineView = rowView.findViewById(R.id.line_left_view);
        rowView.setTag(holder);
    }

    @Override
    public int getGroupType(int groupPosition) {
        Object item = getGroup(groupPosition);
        // 0 stands for a section header and 1 for every other entry, which fits the two types
        // declared by getGroupTypeCount.
        return (item instanceof GroupHeaderItem) ? 0 : 1;
    }

    @Override
    public int getGroupTypeCount() {
        // Two group view types keep header and device layouts in separate pools, so a header view
        // is not normally offered for a device row.
        return 2;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts clicks; what a click does is left to the list's own click
        // handling.
        return true;
    }

    /**
     * find group item position for a given device id
     * @param deviceID
     * @return group position
     */
    public int findGroupPosition(String deviceID){
        // Searches the whole items list, headers and other entries included, through
        // BaseCameraListAdapter.findDevicePosition.
        return BaseCameraListAdapter.findDevicePosition(deviceID, this.items);
    }
}
