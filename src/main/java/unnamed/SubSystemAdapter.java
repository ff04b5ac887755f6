/*
 * Lists an alarm host's subsystems by name and highlights the selected one in a different text
 * color. Callers fill the public subSystems list and set selectedIndex directly, then notify the
 * adapter. getView recycles rows through a view holder, and on each bind it resets both the text
 * and the color.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mcu.PeopleFu.R;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;

import java.util.ArrayList;
import java.util.List;

public final class SubSystemAdapter extends BaseAdapter {
    /**
     * Compared with each subsystem's own index from getSubsysIdx, not with the row position. It
     * defaults to 0, so a subsystem whose index is 0 is highlighted until this is set.
     */
    public int selectedIndex;
    /**
     * Public and changed in place by callers; the adapter shows whatever it holds at the next
     * notify.
     */
    public List<SubSystemInfo> subSystems = new ArrayList<>();
    private Context context = null;

    public SubSystemAdapter(Context context) {
        this.context = context;
    }

    public final int getCount() {
        return subSystems.size();
    }

    public final Object getItem(int i) {
        return subSystems.get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        SubSystemInfo subSystemInfo = subSystems.get(i);
        SubSystemViewHolder subSystemViewHolder;
        // Inflates and caches the views only when no recycled row is offered; otherwise the holder
        // stored in the tag is reused.
        if(view == null) {
            subSystemViewHolder = new SubSystemViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.system_list_item, viewGroup, false);
            subSystemViewHolder.nameView = (TextView) view.findViewById(R.id.system_tv);
            subSystemViewHolder.itemLayout = (LinearLayout) view.findViewById(R.id.system_item_layout);
            view.setTag(subSystemViewHolder);
        } else {
            subSystemViewHolder = (SubSystemViewHolder) view.getTag();
        }

        subSystemViewHolder.nameView.setText(subSystemInfo.getSubSystemName());
        // Both branches set a color, so a recycled row that was highlighted before loses the
        // highlight when it is bound to another subsystem.
        if(selectedIndex == subSystemInfo.getSubsysIdx()) {
            subSystemViewHolder.nameView.setTextColor(context.getResources().getColor(com.mcu.iVMS.R.color.c1));
        } else {
            subSystemViewHolder.nameView.setTextColor(context.getResources().getColor(com.videogosdk.R.color.c4));
        }

        return view;
    }

    final class SubSystemViewHolder
    {
        TextView nameView;
        LinearLayout itemLayout;
    }

}
