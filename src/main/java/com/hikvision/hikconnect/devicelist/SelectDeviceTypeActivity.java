/*
 * Lets the user choose the kind of device to add from a grid filled by
 * AddDeviceType.getDeviceTypeList(). The nested adapter draws each type's small image and name,
 * reusing rows through a ViewHolder kept as the row view's tag. A tap stores the chosen type in
 * the AddDeviceSession singleton, where later screens such as ResetDoorBellWifiActiviy read it.
 * Wi-Fi-capable types then open ResetDeviceHintActivity; other types set configMode to 1 and open
 * AutoWifiConnectingActivity.
 */
package com.hikvision.hikconnect.devicelist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.devicemgt.AddDeviceType;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityRegistry;
import unnamed.AddDeviceSession;

public class SelectDeviceTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.device_type_gv)
    GridView mDeviceTypeGv;

    /**
     * onItemClick indexes this list directly, which works because the adapter was filled from it
     * in the same order, so grid position 3 is deviceTypes.get(3).
     */
    public List<AddDeviceType> deviceTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().putActivity(SelectDeviceTypeActivity.class.getName(), this);
        setContentView(R.layout.activity_select_device_type);
        ButterKnife.bind(this);
        mTitleBar.addBackButton();
        mTitleBar.setTitle(R.string.title_select_device_type);

        deviceTypes = AddDeviceType.getDeviceTypeList();
        DeviceTypeAdapter adapter = new DeviceTypeAdapter(this);
        mDeviceTypeGv.setAdapter(adapter);
        List<AddDeviceType> newItems = deviceTypes;
        // The adapter copies the element references into its own list rather than sharing this
        // list, so later changes to deviceTypes reach the grid only if the adapter is filled
        // again.
        adapter.items.clear();
        adapter.items.addAll(newItems);
        // Makes the grid ask getCount and getView again now that the list has items.
        adapter.notifyDataSetChanged();
        mDeviceTypeGv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddDeviceType deviceType = deviceTypes.get(position);
        // Must be stored before launching, because the next screens read the type from the session
        // rather than from an intent extra.
        AddDeviceSession.getInstance().deviceType = deviceType;
        if (deviceType.getIsSupportWifi()) {
            launchActivity(ResetDeviceHintActivity.class);
        } else {
            // configMode is set only on this branch, so the Wi-Fi branch leaves whatever value the
            // session already held.
            AddDeviceSession.getInstance().configMode = 1;
            launchActivity(AutoWifiConnectingActivity.class);
        }
    }


    final class DeviceTypeAdapter extends BaseAdapter {

        public Context context;

        List<AddDeviceType> items = null;

        DeviceTypeAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The id is simply the position, so the third item has id 2.
            return (long) position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means no recycled row is available, so one is inflated and its
            // child views cached in a holder; recycled rows take the holder from the tag and skip
            // the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                // With a null parent, the layout_ attributes on the item's root element are not
                // applied against the grid.
                convertView = LayoutInflater.from(context).inflate(R.layout.device_type_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.device_image_iv);
                holder.nameView = (TextView) convertView.findViewById(R.id.device_name_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AddDeviceType item = items.get(position);
            // Both views are set on every call, including for recycled rows, so a reused row never
            // keeps the previous item's image or name.
            holder.imageView.setBackgroundResource(item.getSmallDeviceImage());
            holder.nameView.setText(item.getDeviceTypeName());
            return convertView;
        }
    }

    final class ViewHolder {
        ImageView imageView;
        TextView nameView;

        ViewHolder() {
        }
    }
}
