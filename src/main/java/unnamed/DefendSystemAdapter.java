/*
 * List adapter for the inputs of one selected alarm area. Each row shows the input's status, its
 * bypass state and an armed or disarmed icon. update copies the area's inputs and keeps the panel
 * info, which getView then needs to decide whether an input is armed by looking up every area the
 * input belongs to. Taps on a row's setting and bypass icons go to the optional OperateListener
 * with that row's input. In display mode 0 only the first three inputs are shown.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mcu.PeopleFu.R;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyronixInfo;

import java.util.ArrayList;
import java.util.List;

public final class DefendSystemAdapter extends BaseAdapter {

    /**
     * Receives the row taps; each call carries the input bean of the row that was tapped.
     */
    public interface OperateListener {

        void onArmClick(PyroInputBean paramPyroInputBean);

        void onBypassClick(PyroInputBean paramPyroInputBean);
    }

    final class ViewHolder {

        TextView nameView;

        TextView stateOneView;

        TextView stateTwoView;

        ImageView settingView;

        ImageView bypassView;

        ImageView defendStateView;
    }

    /**
     * Replaced as a whole by update, so later changes to the area's own list are not seen until
     * the next update.
     */
    private List<PyroInputBean> inputs = new ArrayList();

    private Context context;

    /**
     * Optional; while null, taps on the setting and bypass icons do nothing.
     */
    public OperateListener listener;

    /**
     * Used by isArmed to resolve area ids; getCount stays 0 until update fills the inputs, so
     * getView is only reached after this is set.
     */
    private PyronixInfo info;

    private PyroAreaBean selectedArea;

    /**
     * Set from the constructor's type; 0 caps the row count at three, any other value shows every
     * input.
     */
    private int displayMode = 0;

    public DefendSystemAdapter(Context context, int type) {
        this.context = context;
        displayMode = type;
    }

    /**
     * Requires a non-null area with a non-null input list; clearing first makes a second call
     * replace the rows rather than append to them.
     */
    public void update(PyronixInfo info, PyroAreaBean area) {
        inputs.clear();
        inputs.addAll(area.inputs);
        selectedArea = area;
        this.info = info;
        notifyDataSetChanged();
    }

    public int getCount() {
        if (displayMode == 0) {
            // Example: 5 inputs give 3 rows, 2 inputs give 2.
            return inputs.size() > 3 ? 3 : inputs.size();
        }
        return inputs.size();
    }

    public Object getItem(int position) {
        return inputs.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final PyroInputBean input = this.inputs.get(position);
        // A view is inflated only when none is offered for reuse; its child views are looked up
        // once and cached in a ViewHolder kept as the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.defend_system_list_item, parent, false);
            holder.nameView = ((TextView) convertView.findViewById(R.id.defend_name));
            holder.stateOneView = ((TextView) convertView.findViewById(R.id.state_one_tv));
            holder.stateTwoView = ((TextView) convertView.findViewById(R.id.state_two_tv));
            holder.settingView = ((ImageView) convertView.findViewById(R.id.defend_setting));
            holder.bypassView = ((ImageView) convertView.findViewById(R.id.bypass_iv));
            holder.defendStateView = ((ImageView) convertView.findViewById(R.id.single_defend_state));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Status 0, 1 and 2 each set their own label and left-hand icon (the offline, normal and
        // fault resources).
        if (input.status == 0) {
            holder.stateOneView.setText(this.context.getResources().getString(R.string.offline_text));
            holder.stateOneView.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.state_offline), null, null, null);
        } else if (input.status == 1) {
            holder.stateOneView.setText(this.context.getResources().getString(R.string.normal));
            holder.stateOneView.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.defend_state_normal), null, null, null);
        } else if (input.status == 2) {
            holder.stateOneView.setText(this.context.getResources().getString(R.string.host_break_down));
            holder.stateOneView.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.defend_state_fault), null, null, null);
        }
        // Bypass state 0 hides the second state text and shows the link icon; 1 shows the bypass
        // label with its icon and the bypass image.
        if (input.bypassState == 0) {
            holder.stateTwoView.setVisibility(View.GONE);
            holder.bypassView.setBackgroundResource(R.drawable.pyro_link);
        } else if (input.bypassState == 1) {
            holder.stateTwoView.setText(this.context.getResources().getString(R.string.host_bypass));
            holder.bypassView.setBackgroundResource(R.drawable.pyro_bypass);
            holder.stateTwoView.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.defend_state_disarming), null, null, null);
            holder.stateTwoView.setVisibility(View.VISIBLE);
        }
        // The bypass button is offered only for inputs that are online (status not 0) and belong
        // to no armed area.
        if ((!isArmed(input)) && (input.status != 0)) {
            holder.bypassView.setVisibility(View.VISIBLE);
        } else {
            holder.bypassView.setVisibility(View.GONE);
        }
        holder.nameView.setText(input.name);
        // Listeners are set anew on every bind so a recycled row reports its current input, not
        // the one it was first built for.
        holder.settingView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onArmClick(input);
                }
            }
        });
        holder.bypassView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBypassClick(input);
                }
            }
        });
        holder.defendStateView.setBackgroundResource(isArmed(input) ? R.drawable.pyro_arming : R.drawable.pyro_disarm);
        return convertView;
    }

    /**
     * Returns true as soon as any area the input belongs to has arm state 1, 2 or 6, and false
     * when none does or the input has no area ids. Example: areas with states 0 and 2 give true.
     * Each id must resolve to an area in info, since the looked-up area is dereferenced.
     */
    private boolean isArmed(PyroInputBean input) {
        boolean isArmed = false;
        List<Integer> ids = input.areaGroup.areaIds;
        for (int j = 0; j < ids.size(); j++) {
            Integer id = ids.get(j);
            PyroAreaBean areaBean = this.info.getArea(id.intValue());
            if ((areaBean.armState == 1) || (areaBean.armState == 2) || (areaBean.armState == 6)) {
                return true;
            }
        }
        return isArmed;
    }

}
