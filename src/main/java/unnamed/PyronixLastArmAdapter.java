/*
 * Adapter listing each area's last arm and last disarm records, with the operator and time of each
 * next to the area name. The caller sets the public info and areas fields before the list is
 * shown. For each row, info's record filter, checked through the area's own match methods, decides
 * whether the arm pair and the disarm pair of views are visible. Rows are recycled through a
 * holder kept in the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mcu.PeopleFu.R;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyronixInfo;

import java.util.ArrayList;
import java.util.List;

public final class PyronixLastArmAdapter extends BaseAdapter {

    /**
     * Must be set before any row is bound, since getView reads its record filter for every row.
     */
    public PyronixInfo info;
    private Context context;

    public PyronixLastArmAdapter(Context context) {
        this.context = context;
    }

    /**
     * Filled directly by the caller; the adapter never notifies itself, so callers call
     * notifyDataSetChanged after changing the list.
     */
    public List<PyroAreaBean> areas = new ArrayList<>();

    public int getCount() {
        return areas.size();
    }

    public Object getItem(int position) {
        return areas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LastArmViewHolder holder;
        final PyroAreaBean area = areas.get(position);
        if (convertView == null) {
            holder = new LastArmViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.pyronix_lastarm_item, null);
            holder.armOperateView = ((TextView) convertView.findViewById(R.id.arm_operate_tv));
            holder.armTimeView = ((TextView) convertView.findViewById(R.id.arm_time_tv));
            holder.disarmOperateView = ((TextView) convertView.findViewById(R.id.disarm_operate_tv));
            holder.disarmTimeView = ((TextView) convertView.findViewById(R.id.disarm_time_tv));
            holder.armNameView = ((TextView) convertView.findViewById(R.id.arm_name_tv));
            convertView.setTag(holder);
        } else {
            holder = (LastArmViewHolder) convertView.getTag();
        }
        // Every area needs non-null lastArm and lastDisarm records, because both are read before
        // any filtering.
        holder.armOperateView.setText(area.lastArm.operator);
        holder.armTimeView.setText(area.lastArm.time);
        holder.disarmTimeView.setText(area.lastDisarm.time);
        holder.disarmOperateView.setText(area.lastDisarm.operator);
        holder.armNameView.setText(area.name);
        // Both branches set the visibility, so a recycled row never keeps the visibility of the
        // area it last showed; the texts are set above either way.
        if (area.matchesArmFilter(info.recordFilter.armFilter)) {
            holder.armOperateView.setVisibility(View.VISIBLE);
            holder.armTimeView.setVisibility(View.VISIBLE);
        } else {
            holder.armOperateView.setVisibility(View.GONE);
            holder.armTimeView.setVisibility(View.GONE);
        }
        if (area.matchesDisarmFilter(info.recordFilter.disarmFilter)) {
            holder.disarmTimeView.setVisibility(View.VISIBLE);
            holder.disarmOperateView.setVisibility(View.VISIBLE);
        } else {
            holder.disarmTimeView.setVisibility(View.GONE);
            holder.disarmOperateView.setVisibility(View.GONE);
        }
        return convertView;
    }

    final class LastArmViewHolder {

        TextView armTimeView;

        TextView disarmTimeView;

        TextView armOperateView;

        TextView disarmOperateView;

        TextView armNameView;
    }
}
