/*
 * Fills a list with one row per alarm-host zone. A row shows the zone name, its alarm and power
 * state, an optional armed or disarmed state, and play and settings buttons. The owner sets the
 * public zones, showGuard and listener fields directly. getCount follows zones, and getView binds
 * a row from zones.get(position), reusing recycled rows through a ViewHolder stored as the view's
 * tag. Clicks go to OnZoneActionListener, which is read at click time, so it may be set after rows
 * are bound. Nothing here calls notifyDataSetChanged, so after changing zones or showGuard the
 * owner must refresh the list itself.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mcu.PeopleFu.R;
import com.videogo.pre.model.device.alarmhost.ZoneStatus;

import java.util.List;

/**
 * 报警主机详情布防、撤防和旁路状态的adapter
 */
public final class ZoneStatusAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and to load every string and drawable.
     */
    private Context context;
    
    /**
     * While this is null, every click on a row is ignored.
     */
    public OnZoneActionListener listener = null;
    /**
     * getCount treats null as an empty list.
     */
    public List<ZoneStatus> zones;
    /**
     * When true, every row shows the guard icon and the armed or disarmed text; when false, both
     * are hidden.
     */
    public boolean showGuard;

    /**
     * onGuardClick receives the zone index and the requested guard type, which is the opposite of
     * the current one: 0 when the current type is 1, otherwise 1.
     */
    public interface OnZoneActionListener {
        void onGuardClick(int zoneIndex, int guardType);

        void onPlayClick(ZoneStatus zoneStatus);

        void onSettingClick(ZoneStatus zoneStatus);
    }

    /**
     * Caches a row's child views so findViewById runs only once, when the row is inflated.
     */
    final class ViewHolder {
        ImageView guardIconView;
        TextView nameView;
        ImageView playView;
        ImageView settingView;
        TextView stateGuardView;
        TextView stateOneView;
        TextView stateTwoView;

        ViewHolder() {
        }
    }

    public ZoneStatusAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        // Returns 0 for a null list, so no row is requested before zones is set.
        return this.zones == null ? 0 : this.zones.size();
    }

    @Override
    public final Object getItem(int i) {
        // Always null; callers must read rows from zones instead.
        return null;
    }

    @Override
    public final long getItemId(int i) {
        // The id is simply the position.
        return (long) i;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // zones is non-null here, because Android asks for a view only at positions below
        // getCount, which is 0 while zones is null.
        final ZoneStatus zoneStatus = this.zones.get(i);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The parent is given only for its layout params; attachToRoot is false, so ListView
            // adds the row itself.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.defend_system_list_item, viewGroup, false);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.defend_name);
            viewHolder.stateOneView = (TextView) convertView.findViewById(R.id.state_one_tv);
            viewHolder.stateGuardView = (TextView) convertView.findViewById(R.id.state_guard);
            viewHolder.stateTwoView = (TextView) convertView.findViewById(R.id.state_two_tv);
            viewHolder.settingView = (ImageView) convertView.findViewById(R.id.defend_setting);
            viewHolder.playView = (ImageView) convertView.findViewById(R.id.defend_play);
            viewHolder.guardIconView = (ImageView) convertView.findViewById(R.id.single_defend_state);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row keeps the holder set when it was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Four cases on zoneAlarm and zonePower. The first two take every case where alarm is 0:
        // power 0 shows normal, and power non-zero shows low battery. So the third branch runs
        // only when both are non-zero, and the final else when alarm is non-zero and power is 0.
        if (zoneStatus.getZoneAlarm() == 0 && zoneStatus.getZonePower() == 0) {
            // Hidden explicitly, because a recycled row may still show a second line from another
            // zone.
            viewHolder.stateTwoView.setVisibility(View.GONE);
            viewHolder.stateOneView.setText(this.context.getResources().getString(R.string.normal));
            viewHolder.stateOneView.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.defend_state_normal), null, null, null);
        } else if (zoneStatus.getZoneAlarm() == 0 && zoneStatus.getZonePower() != 0) {
            viewHolder.stateOneView.setText(this.context.getResources().getString(R.string.host_electricity_low));
            viewHolder.stateOneView.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.defend_state_lowpower), null, null, null);
            viewHolder.stateTwoView.setVisibility(View.GONE);
        } else if (zoneStatus.getZoneAlarm() == 0 || zoneStatus.getZonePower() != 0) {
            String string;
            Drawable drawable;
            // Alarm codes: 1 alarm, 2 bypass, 3 fault, 4 offline. Any other code, for example 5,
            // leaves the text and icon null.
            if (zoneStatus.getZoneAlarm() == 1) {
                string = this.context.getResources().getString(R.string.host_alarm);
                drawable = this.context.getResources().getDrawable(R.drawable.defend_state_alarm);
            } else if (zoneStatus.getZoneAlarm() == 2) {
                string = this.context.getResources().getString(R.string.host_bypass);
                drawable = this.context.getResources().getDrawable(R.drawable.defend_state_disarming);
            } else if (zoneStatus.getZoneAlarm() == 3) {
                string = this.context.getResources().getString(R.string.host_break_down);
                drawable = this.context.getResources().getDrawable(R.drawable.defend_state_fault);
            } else if (zoneStatus.getZoneAlarm() == 4) {
                string = this.context.getResources().getString(R.string.offline_text);
                drawable = this.context.getResources().getDrawable(R.drawable.state_offline);
            } else {
                drawable = null;
                string = null;
            }
            viewHolder.stateOneView.setText(this.context.getResources().getString(R.string.host_electricity_low));
            viewHolder.stateOneView.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.defend_state_lowpower), null, null, null);
            viewHolder.stateTwoView.setVisibility(View.VISIBLE);
            // A null string shows as empty text, and a null drawable removes the icon.
            viewHolder.stateTwoView.setText(string);
            viewHolder.stateTwoView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            String string;
            Drawable drawable;
            if (zoneStatus.getZoneAlarm() == 1) {
                string = this.context.getResources().getString(R.string.host_alarm);
                drawable = this.context.getResources().getDrawable(R.drawable.defend_state_alarm);
            } else if (zoneStatus.getZoneAlarm() == 2) {
                string = this.context.getResources().getString(R.string.host_bypass);
                drawable = this.context.getResources().getDrawable(R.drawable.defend_state_disarming);
            } else if (zoneStatus.getZoneAlarm() == 3) {
                string = this.context.getResources().getString(R.string.host_break_down);
                drawable = this.context.getResources().getDrawable(R.drawable.defend_state_fault);
            } else if (zoneStatus.getZoneAlarm() == 4) {
                string = this.context.getResources().getString(R.string.offline_text);
                drawable = this.context.getResources().getDrawable(R.drawable.state_offline);
            } else {
                drawable = null;
                string = null;
            }
            viewHolder.stateOneView.setText(string);
            viewHolder.stateOneView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            viewHolder.stateTwoView.setVisibility(View.GONE);
        }
        if (this.showGuard) {
            viewHolder.guardIconView.setVisibility(View.VISIBLE);
            // The icon is on only for guard type 1; any other value shows it off.
            viewHolder.guardIconView.setBackgroundResource(zoneStatus.getZoneGuardType() == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
            viewHolder.stateGuardView.setVisibility(View.VISIBLE);
            // The text reads disarmed only for 0 and armed for every other value.
            if (zoneStatus.getZoneGuardType() == 0) {
                viewHolder.stateGuardView.setText(R.string.defend_disarming);
                viewHolder.stateGuardView.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.defend_disarming), null, null, null);
            } else {
                viewHolder.stateGuardView.setText(R.string.host_organizedefence);
                viewHolder.stateGuardView.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.defend_arming), null, null, null);
            }
        } else {
            // Hidden explicitly, so a recycled row cannot keep the guard state of another zone.
            viewHolder.guardIconView.setVisibility(View.GONE);
            viewHolder.stateGuardView.setVisibility(View.GONE);
        }
        // The play button shows only when the camera lookup for the zone's channel serial and
        // channel index returns non-null.
        if (CameraChannelManager.getInstance().getCamera(zoneStatus.getChanSerialNo(), zoneStatus.getChanIdx()) == null) {
            viewHolder.playView.setVisibility(View.GONE);
        } else {
            viewHolder.playView.setVisibility(View.VISIBLE);
        }
        viewHolder.nameView.setText(zoneStatus.getZoneName());
        // The listeners are replaced on every bind and capture this row's zoneStatus, so a
        // recycled view never reports the zone it showed before.
        viewHolder.settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (ZoneStatusAdapter.this.listener != null) {
                    ZoneStatusAdapter.this.listener.onSettingClick(zoneStatus);
                }
            }
        });
        viewHolder.playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (ZoneStatusAdapter.this.listener != null) {
                    ZoneStatusAdapter.this.listener.onPlayClick(zoneStatus);
                }
            }
        });
        viewHolder.guardIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (ZoneStatusAdapter.this.listener != null) {
                    // Toggles the guard type: a current 1 requests 0; a current 0, or any other
                    // value, requests 1.
                    ZoneStatusAdapter.this.listener.onGuardClick(zoneStatus.getZoneIdx(), zoneStatus.getZoneGuardType() == 1 ? 0 : 1);
                }
            }
        });
        return convertView;
    }
}
